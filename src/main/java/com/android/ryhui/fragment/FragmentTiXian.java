/*
 * Shows two child pages in a ViewPager under a title row of two text tabs, with a sliding
 * underline that spans half the screen width. onCreateView inflates the layout and issues a GET
 * request to Constants.NEW_WOKR_DATA. onActivityCreated sizes the underline, wires the tabs and
 * builds the pager. A tab click only moves the pager. The listener's onPageSelected then recolors
 * the titles by child index and slides the underline from linePosition to lineWidth × position.
 */
package com.android.ryhui.fragment;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

public class FragmentTiXian extends  Fragment implements View.OnClickListener{

	private TextView commonnotice,redeemnotice;
	private int currentIndex;
	private int linePosition;
	private int lineWidth;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentsList;
	private View rootView;
	private RelativeLayout line;
	private LinearLayout titleLayout;
	private Map<String, String> dataMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tixian, container, false);
		getWorkData();
		return rootView;
	}

	/**
	 * 标题
	 * @param rootView
	 */
	private void initTitleView(View rootView) {
		titleLayout = (LinearLayout) rootView.findViewById(R.id.titleLayout);
		commonnotice = (TextView) rootView.findViewById(R.id.commonnotice);
		redeemnotice = (TextView) rootView.findViewById(R.id.redeemnotice);
		commonnotice.setOnClickListener(this);
		redeemnotice.setOnClickListener(this);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The underline is sized first, because onPageSelected uses lineWidth and linePosition.
		// Tabs are wired before the pager is built.
		initLineView(rootView);
		initTitleView(rootView);
		initViewPager(rootView);
	}
	private void initViewPager(View rootView) {
		fragmentsList = new ArrayList<Fragment>();
		// Index 0 belongs to commonnotice and index 1 to redeemnotice, matching the onClick cases.
		Fragment fragment1 = FragmentTiXianShiShi.getInstance(null);
		Fragment fragment2 = FragmentTiXianDaE.getInstance(null);
		fragmentsList.add(fragment1);
		fragmentsList.add(fragment2);

		mPager = ((ViewPager) rootView.findViewById(R.id.vPager));
		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),fragmentsList));
		mPager.setCurrentItem(0);
		// With only two pages, a limit of 2 keeps both pages attached at all times.
		mPager.setOffscreenPageLimit(2);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}
	@SuppressLint("NewApi")
	private void initLineView(View rootView) {
		// The screen is split between the two tabs; a 1080 px wide display gives each tab 540 px.
		lineWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;
		line = (RelativeLayout) rootView.findViewById(R.id.line);
		ViewGroup.LayoutParams lineParams = line.getLayoutParams();
		lineParams.width = lineWidth;
		line.setLayoutParams(lineParams);
		// Starting x offset of the underline, used as the origin of the first slide animation.
		linePosition = (int) line.getX();
	}
	
	public void getWorkData(){
        String url = Constants.NEW_WOKR_DATA;
		HttpClientEntity.get(getActivity(), url, new HttpResultHandler(){
			@Override
			public void onResultSuccess(ResponseModel responseModel, String rawData,
					int errorCode, Header[] headers) {
				super.onResultSuccess(responseModel, rawData, errorCode, headers);
			}
		});
    }

	public static FragmentTiXian getInstance(Bundle bundle) {
		FragmentTiXian fragmentTiXian = new FragmentTiXian();
		if (bundle != null) {
			fragmentTiXian.setArguments(bundle);
		}
		return fragmentTiXian;
	}
	@Override
	public void onClick(View v) {
		// Clicks only change the pager; recoloring and the underline animation come from
		// onPageSelected, which fires when the page actually changes.
		switch (v.getId()) {
		case R.id.commonnotice:
			currentIndex = 0;
			mPager.setCurrentItem(0);
			break;
		case R.id.redeemnotice:
			currentIndex = 1;
			mPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
	/**
	 * Treats every child of the given layout as a TextView in tab order. For j = 1, child 0 gets
	 * the "no" color and child 1 the "yes" color.
	 */
	private void changTextColor(LinearLayout view, int j) {
		for (int i = 0; i < view.getChildCount(); i++) {
			TextView item = (TextView) view.getChildAt(i);
			if (i == j) {
				item.setTextColor(getResources().getColor(R.color.chongzhi_text_color_yes));
			} else {
				item.setTextColor(getResources().getColor(R.color.chongzhi_text_color_no));
			}
		}
	}
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			currentIndex = position;
			changTextColor(titleLayout, currentIndex);
			// With lineWidth 540, moving from page 0 to page 1 slides from 0 to 540 px.
			// linePosition is then updated so the next slide starts from there, and setFillAfter
			// keeps the underline at its end point.
			Animation animation = new TranslateAnimation(linePosition, lineWidth* position, 0, 0);
			linePosition = lineWidth * position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			line.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * Supplies the pager with fragments from the list given at construction, in list order.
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
			return super.getItemPosition(object);
		}

	}

}
