/*
 * Hosts three child pages in a ViewPager, with three clickable tab headers above it. onCreateView
 * inflates the layout. onActivityCreated then wires the tab headers and builds the pager, in that
 * order, because both click handling and recoloring call mPager. Clicking a tab and swiping to a
 * page both end in the same highlighting. The selected tab gets the "yes" background and text
 * colors, and the other two get the "no" colors. The pager index maps to the tabs as 0 =
 * commonnotice/left, 1 = redeemnotice/centre and 2 = ll_jilu/right.
 */
package com.android.ryhui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;

import java.util.ArrayList;

public class FragmentMyTouZi extends  Fragment implements View.OnClickListener{
	private LinearLayout commonnotice,redeemnotice,ll_jilu;
	/**
	 * Index of the selected page, 0 to 2, written both by tab clicks and by page changes.
	 */
	private int currentIndex;
	/**
	 * Pixel offset of the indicator for the last selected page, recomputed as lineWidth × position
	 * in onPageSelected.
	 */
	private int linePosition;
	private int lineWidth;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentsList;
	private View rootView;
	private TextView tab_left_txt,tab_centre_txt,tab_right_txt;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Kept so onActivityCreated can look up the tab and pager views after inflation.
		rootView = inflater.inflate(R.layout.new_my_touzi_fragment, container, false);
		return rootView;
	}

	public static FragmentMyTouZi getInstance(Bundle bundle) {
		FragmentMyTouZi fragmentMyTouZi = new FragmentMyTouZi();
		if (bundle != null) {
			fragmentMyTouZi.setArguments(bundle);
		}
		return fragmentMyTouZi;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Tabs are set up before the pager, and both need rootView from onCreateView.
		initTitleView(rootView);
		initViewPager(rootView);
	}
	private void initTitleView(View rootView) {
		commonnotice = (LinearLayout) rootView.findViewById(R.id.commonnotice);
		redeemnotice = (LinearLayout) rootView.findViewById(R.id.redeemnotice);
		ll_jilu = (LinearLayout) rootView.findViewById(R.id.ll_jilu);
		tab_left_txt = (TextView) rootView.findViewById(R.id.tab_left_txt);
		tab_centre_txt = (TextView) rootView.findViewById(R.id.tab_centre_txt);
		tab_right_txt = (TextView) rootView.findViewById(R.id.tab_right_txt);

		commonnotice.setOnClickListener(this);
		redeemnotice.setOnClickListener(this);
		ll_jilu.setOnClickListener(this);
	}

	private void initViewPager(View rootView) {
		fragmentsList = new ArrayList<Fragment>();
		// The insertion order here defines the page index that the tab click cases and
		// changTextColor rely on.
		Fragment fragment1 = FragmentHuiKuan.getInstance(null);
		Fragment fragment2 = FragmentTouBiao.getInstance(null);
		Fragment fragment3 = FragmentJieShu.getInstance(null);
		fragmentsList.add(fragment1);
		fragmentsList.add(fragment2);
		fragmentsList.add(fragment3);

		mPager = ((ViewPager) rootView.findViewById(R.id.vPager));
		// The child fragment manager is used because these pages are nested inside this fragment.
		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),fragmentsList));
		mPager.setCurrentItem(0);
		// A limit of 2 with three pages keeps every page attached whichever one is selected, so
		// switching tabs does not rebuild their views.
		mPager.setOffscreenPageLimit(2);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}
	@Override
	public void onClick(View v) {
		// Each case moves the pager and recolors the tabs directly. If the page actually changes,
		// ViewPager also calls onPageSelected, which applies the same colors again through
		// changTextColor.
		switch (v.getId()) {
		case R.id.commonnotice:
			currentIndex = 0;
			mPager.setCurrentItem(0);
			commonnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_text_yes));
			redeemnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_text_no));
			ll_jilu.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_text_no));
			tab_left_txt.setTextColor(getResources().getColor(R.color.xiangqing_text_color_yes));
			tab_centre_txt.setTextColor(getResources().getColor(R.color.xiangqing_text_color_no));
			tab_right_txt.setTextColor(getResources().getColor(R.color.xiangqing_text_color_no));
			break;
		case R.id.redeemnotice:
			currentIndex = 1;
			mPager.setCurrentItem(1);
			commonnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_text_no));
			redeemnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_text_yes));
			ll_jilu.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_text_no));
			tab_left_txt.setTextColor(getResources().getColor(R.color.xiangqing_text_color_no));
			tab_centre_txt.setTextColor(getResources().getColor(R.color.xiangqing_text_color_yes));
			tab_right_txt.setTextColor(getResources().getColor(R.color.xiangqing_text_color_no));
			break;
			case R.id.ll_jilu:
				currentIndex = 2;
				mPager.setCurrentItem(2);
				commonnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_text_no));
				redeemnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_text_no));
				ll_jilu.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_text_yes));
				tab_left_txt.setTextColor(getResources().getColor(R.color.xiangqing_text_color_no));
				tab_centre_txt.setTextColor(getResources().getColor(R.color.xiangqing_text_color_no));
				tab_right_txt.setTextColor(getResources().getColor(R.color.xiangqing_text_color_yes));
				break;
		default:
			break;
		}
	}
	/**
	 * Maps 0 to the left tab and 1 to the centre tab; any other value selects the right tab. When
	 * called from onPageSelected, the pager is already on that index.
	 */
	private void changTextColor(int current){
		if(current == 0){
			currentIndex = 0;
			mPager.setCurrentItem(0);
			commonnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_text_yes));
			redeemnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_text_no));
			ll_jilu.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_text_no));
			tab_left_txt.setTextColor(getResources().getColor(R.color.xiangqing_text_color_yes));
			tab_centre_txt.setTextColor(getResources().getColor(R.color.xiangqing_text_color_no));
			tab_right_txt.setTextColor(getResources().getColor(R.color.xiangqing_text_color_no));
		}else if(1 == current){
			currentIndex = 1;
			mPager.setCurrentItem(1);
			commonnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_text_no));
			redeemnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_text_yes));
			ll_jilu.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_text_no));
			tab_left_txt.setTextColor(getResources().getColor(R.color.xiangqing_text_color_no));
			tab_centre_txt.setTextColor(getResources().getColor(R.color.xiangqing_text_color_yes));
			tab_right_txt.setTextColor(getResources().getColor(R.color.xiangqing_text_color_no));
		}else {
			currentIndex = 2;
			mPager.setCurrentItem(2);
			commonnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_text_no));
			redeemnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_text_no));
			ll_jilu.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_text_yes));
			tab_left_txt.setTextColor(getResources().getColor(R.color.xiangqing_text_color_no));
			tab_centre_txt.setTextColor(getResources().getColor(R.color.xiangqing_text_color_no));
			tab_right_txt.setTextColor(getResources().getColor(R.color.xiangqing_text_color_yes));
		}
	}
	/**
	 * Keeps the tab highlighting in step with swipes, by routing every selected page through
	 * changTextColor.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			currentIndex = position;
			changTextColor(position);
			// The animation moves from the previous offset to lineWidth × position; with lineWidth
			// 360, selecting page 2 targets 720 px.
			Animation animation = new TranslateAnimation(linePosition, lineWidth* position, 0, 0);
			linePosition = lineWidth * position;
			animation.setFillAfter(true);
			animation.setDuration(300);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * Serves pages from the list given at construction; page count and order come straight from
	 * that list.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyFragmentPagerAdapter(FragmentManager fm,ArrayList<Fragment> list){
			super(fm);
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}
		@Override
		public int getItemPosition(Object object) {
			// Uses the superclass default, so existing pages are never repositioned or replaced
			// when the data set changes.
			return super.getItemPosition(object);
		}
	
	}

}
