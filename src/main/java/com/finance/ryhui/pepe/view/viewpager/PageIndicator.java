/*
 * Contract for an indicator that follows a ViewPager: it binds to the pager, optionally at a start
 * page, and forwards page changes.
 */
package com.finance.ryhui.pepe.view.viewpager;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void notifyDataSetChanged();

}
