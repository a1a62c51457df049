/*
 * Pages a list of BasePager objects in a ViewPager, using each pager's root view as the page key.
 * instantiateItem attaches and returns that view, so isViewFromObject can match by identity, and
 * destroyItem removes the same view.
 */
package com.finance.ryhui.pepe.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.utils.BasePager;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

	private List<BasePager> viewPagers;
	
	public MyPagerAdapter( List<BasePager> viewPagers) {
		super();
		this.viewPagers = viewPagers;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return viewPagers!=null?viewPagers.size():0;
	}
	
	/**
	 * Only detaches the root view; the BasePager stays in the list and can be attached again
	 * later.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup)container).removeView(viewPagers.get(position).getRootView());
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		// detach the page from any previous parent before adding it again
		if (viewPagers.get(position).getRootView().getParent()!=null) {
			((ViewGroup)viewPagers.get(position).getRootView().getParent()).removeAllViews();
		}
		((ViewGroup)container).addView(viewPagers.get(position).getRootView(),0);
		return viewPagers.get(position).getRootView();
	}


}
