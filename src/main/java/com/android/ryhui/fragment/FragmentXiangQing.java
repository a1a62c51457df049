/*
 * Shows a product's detail screen as a strip of LinearLayout tabs over a ViewPager of child
 * fragments. Before the pager is built, it reads a "xinshou" flag from the arguments and parses
 * the host activity's JSON into a map. That map's "product" value picks the page set, and the
 * record page (FragmentXiangQingTouZi) is always added last. Tab clicks and page swipes both go
 * through changTextColor, which moves the pager and highlights one tab. While Constants.isLogin is
 * 1, attempts to reach the record page show a login dialog that initDialog builds once.
 */
package com.android.ryhui.fragment;

import android.app.Dialog;
import android.content.Intent;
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

import com.android.base.utils.DialogUtil;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.ActContentByDefinedView;
import com.finance.ryhui.pepe.activity.NewUserLoginActivity;
import com.finance.ryhui.pepe.add.fragment.ProDetailFragment;
import com.finance.ryhui.pepe.add.fragment.ProManangerFragment;
import com.finance.ryhui.pepe.network.JsonParserUtils;

import java.util.ArrayList;
import java.util.Map;

public class FragmentXiangQing extends Fragment implements View.OnClickListener {


	private View rootView;
	private LinearLayout ll_jilu;
	private LinearLayout commonnotice;
	private LinearLayout redeemnotice;
	private LinearLayout commonmanager;
	/**
	 * Read from the arguments and false when there are no arguments or no such key, which gives
	 * the full layout. It chooses the page set and also how tab index 1 is highlighted.
	 */
	private boolean xinshou;
	private TextView call_ok, call_cancel, tv_tishi, tv_time, tv_info;
	/**
	 * Login prompt shared by the record tab, the swipe handling and changTextColor. It is created
	 * in initDialog and dismissed in onDestroyView.
	 */
	private Dialog telDialog;

	private TextView tab_left_txt, tab_right_txt;
	// 页卡视图
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentsList;
	/**
	 * Index of the page the tabs treat as selected. onClick and changTextColor set it before they
	 * move the pager.
	 */
	private int currentIndex;
	private int lineWidth;
	/**
	 * Last x offset given to the indicator animation, so the next TranslateAnimation starts where
	 * the previous one ended.
	 */
	private int linePosition;
	/**
	 * Parsed product JSON. Its "product" value, "9" to "12" or anything else, decides whether the
	 * ProManangerFragment page exists and which index the record tab maps to. When it is null, no
	 * pager is set up.
	 */
	Map<String, String> map;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.new_product_fragment, container, false);
		return rootView;
	}

	/**
	 * Arguments are attached only when a bundle is given, so getInstance(null) yields an instance
	 * whose xinshou stays false.
	 */
	public static FragmentXiangQing getInstance(Bundle bundle) {
		FragmentXiangQing statusFra = new FragmentXiangQing();
		if (bundle != null)
			statusFra.setArguments(bundle);
		return statusFra;
	}

	private String studentLoan;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			xinshou = getArguments().getBoolean("xinshou");
		}
		// Order matters here. xinshou must be read before initViewPager picks pages, and
		// initTitleView must run first because initViewPager changes the visibility of the tabs it
		// finds.
		initTitleView(rootView);
		initViewPager(rootView);
	}

	private void initTitleView(View vTitleView) {
		// The dialog is built before any tab listener is attached, so it already exists by the
		// time a tab click or swipe can show it.
		initDialog();	

		commonnotice = (LinearLayout) vTitleView.findViewById(R.id.commonnotice);
		redeemnotice = (LinearLayout) vTitleView.findViewById(R.id.redeemnotice);
		commonmanager = (LinearLayout) vTitleView.findViewById(R.id.commonmanager);
		ll_jilu = (LinearLayout) vTitleView.findViewById(R.id.ll_jilu);
		commonnotice.setOnClickListener(this);
		redeemnotice.setOnClickListener(this);
		commonmanager.setOnClickListener(this);
		ll_jilu.setOnClickListener(this);
	}

	private void initViewPager(View vAllView) {
		fragmentsList = new ArrayList<Fragment>();
		// The host must be an ActContentByDefinedView, because this cast throws ClassCastException
		// for any other activity.
		ActContentByDefinedView activity = (ActContentByDefinedView) getActivity();
		map = JsonParserUtils.jsonParse(activity.getJson()).getMap();
		if (map != null) {
			// xinshou with product 9 to 12 gives ProDetailFragment, ProManangerFragment and
			// records (3 pages). xinshou with any other product gives FragentXiangQingInFo and
			// records (2). The full layout with 9 to 12 gives ProDetailFragment,
			// FragentXiangQingFengKong, ProManangerFragment and records (4). Otherwise it gives
			// FragentXiangQingInFo, FragentXiangQingFengKong and records (3).
			if (xinshou) {
				Bundle bundle = new Bundle();
				redeemnotice.setVisibility(View.GONE);
				commonnotice.setVisibility(View.VISIBLE);
				if ("9".equals(map.get("product")) || "10".equals(map.get("product")) || "11".equals(map.get("product")) || "12".equals(map.get("product"))) {
					commonmanager.setVisibility(View.VISIBLE);
					fragmentsList.add(ProDetailFragment.getInstance(null));
					fragmentsList.add(ProManangerFragment.getInstance(null));
				} else {
					commonmanager.setVisibility(View.GONE);
					// Only this info page receives the flag; every other child fragment is created
					// without arguments.
					bundle.putBoolean("xinshou", xinshou);
					fragmentsList.add(FragentXiangQingInFo.getInstance(bundle));
				}
				fragmentsList.add(FragmentXiangQingTouZi.getInstance(null));

			} else {
				redeemnotice.setVisibility(View.VISIBLE);
				commonnotice.setVisibility(View.VISIBLE);
				if ("9".equals(map.get("product")) || "10".equals(map.get("product")) || "11".equals(map.get("product")) || "12".equals(map.get("product"))) {
					commonmanager.setVisibility(View.VISIBLE);
					fragmentsList.add(ProDetailFragment.getInstance(null));
					fragmentsList.add(FragentXiangQingFengKong.getInstance(null));
					fragmentsList.add(ProManangerFragment.getInstance(null));
				} else {
					commonmanager.setVisibility(View.GONE);
					fragmentsList.add(FragentXiangQingInFo.getInstance(null));
					fragmentsList.add(FragentXiangQingFengKong.getInstance(null));
				}
				fragmentsList.add(FragmentXiangQingTouZi.getInstance(null));

			}
			// The pager is set up only inside the map check, so with a null map mPager stays null
			// and onClick ignores every tab.
			mPager = (ViewPager) vAllView.findViewById(R.id.vPager);
			mPager
					.setAdapter(new MyFragmentPagerAdapter(
							getChildFragmentManager(), fragmentsList));
			mPager.setCurrentItem(0);
			// There are at most four pages, so a limit of 3 on each side keeps every page's view
			// alive once it has been created.
			mPager.setOffscreenPageLimit(3); // 设置ViewPager的最大缓存页面个数，默认为1
			mPager.setOnPageChangeListener(new MyOnPageChangeListener());

		}
	}

	/**
	 * Keeps the tab highlight in step with swipes; only onPageSelected does any work.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		/**
		 * When Constants.isLogin == 1, the state in which the login prompt is used, some
		 * selections show telDialog and move the pager back through changTextColor. This happens
		 * for the last page, which is the record page in every layout. ViewPager reports a selection only
		 * when the item changes, so changTextColor's setCurrentItem on the already selected page
		 * does not call back here.
		 */
		@Override
		public void onPageSelected(int id) {
			currentIndex = id;
			Animation animation = null;
			// Highlights the tab for the new page first. Example: in the full layout with product
			// "5" there are 3 pages. A swipe to index 2 makes changTextColor(2) show telDialog
			// while isLogin is 1, and then the first branch below shows it again and returns to
			// page 1.
			changTextColor(currentIndex);
			// The last page is the record page in every layout.
			if (!xinshou && id == fragmentsList.size() - 1) {
				if (Constants.isLogin == 1) {
					telDialog.show();
					changTextColor(1);
					currentIndex = 1;
					int three = lineWidth * 1;
					animation = new TranslateAnimation(linePosition, three, 0, 0);// 移动
					linePosition = three;
					animation.setFillAfter(true);// true:图片停在动画结束位置
					animation.setDuration(100);
				}
			}else if(id == fragmentsList.size() - 1&&xinshou){
				if (Constants.isLogin == 1) {
					telDialog.show();
					changTextColor(0);
					currentIndex = 0;
					int three = lineWidth * 1;
					animation = new TranslateAnimation(linePosition, three, 0, 0);// 移动
					linePosition = three;
					animation.setFillAfter(true);// true:图片停在动画结束位置
					animation.setDuration(100);
				}
			}else {
				// The indicator target is one lineWidth per page index; for example, lineWidth 100
				// at page 2 gives an x of 200.
				int three = lineWidth * id;
				animation = new TranslateAnimation(linePosition, three, 0, 0);// 移动
				linePosition = three;
				animation.setFillAfter(true);// true:图片停在动画结束位置
				animation.setDuration(100);
			}

			int three = lineWidth * id;
			animation = new TranslateAnimation(linePosition, three, 0, 0);// 移动
			linePosition = three;
			animation.setFillAfter(true);// true:图片停在动画结束位置
			animation.setDuration(100);

		}
	}

	/**
	 * Serves the prebuilt fragment list by position. FragmentPagerAdapter calls getItem only for
	 * positions it has not already added to the child fragment manager.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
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
			// The default FragmentPagerAdapter answer is POSITION_UNCHANGED, so
			// notifyDataSetChanged never removes or reorders pages.
			return super.getItemPosition(object);
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog buttons work even without a pager. Tab clicks need both mPager and map, which
		// exist together only after initViewPager has built the pager.
		if (mPager == null && v != call_ok && v != call_cancel) {
			return;
		}
		switch (v.getId()) {
			case R.id.call_ok:
				// Opens the login screen and then closes the prompt; Constants.isLogin is not
				// changed here.
				startActivity(new Intent(getActivity(), NewUserLoginActivity.class));
				dismissDialog();
				break;
			case R.id.call_cancel:
				dismissDialog();
				break;
			case R.id.commonnotice:
				currentIndex = 0;
				mPager.setCurrentItem(currentIndex);
				changTextColor(currentIndex);
				break;
			case R.id.redeemnotice:
				currentIndex = 1;
				mPager.setCurrentItem(currentIndex);
				changTextColor(currentIndex);
				break;
			case R.id.ll_jilu:
				// The record index depends on the product: 9 to 12 sends the pager to index 3, and
				// any other product to index 2.
				if (Constants.isLogin == 1) {
					telDialog.show();
				} else {
					if ("9".equals(map.get("product")) || "10".equals(map.get("product")) || "11".equals(map.get("product")) || "12".equals(map.get("product"))) {
						currentIndex = 3;
					} else {
						currentIndex = 2;
					}
					mPager.setCurrentItem(currentIndex);
					changTextColor(currentIndex);
				}
				break;
			case R.id.commonmanager:
				// ProManangerFragment sits at index 1 in the xinshou layout and at index 2 in the
				// full layout. Its tab is visible only for product 9 to 12.
				currentIndex = xinshou ? 1 : 2;
				mPager.setCurrentItem(currentIndex);
				changTextColor(currentIndex);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the login prompt once and routes both buttons to this fragment's onClick. The info
	 * and time rows are hidden, so only the prompt text shows.
	 */
	public void initDialog() {
		telDialog = DialogUtil.createDialog(getActivity(),
				R.layout.common_tel_dialog, R.style.CustomDialog);
		call_ok = (TextView) telDialog.findViewById(R.id.call_ok);
		call_cancel = (TextView) telDialog.findViewById(R.id.call_cancel);
		tv_tishi = (TextView) telDialog.findViewById(R.id.tv_tishi);
		tv_info = (TextView) telDialog.findViewById(R.id.tv_info);
		tv_time = (TextView) telDialog.findViewById(R.id.tv_time);
		tv_tishi.setText("登录后才可查看出借记录，请先登录");
		tv_info.setVisibility(View.GONE);
		tv_time.setVisibility(View.GONE);
		call_ok.setText("登录");
		call_cancel.setText("取消");
		call_ok.setOnClickListener(this);
		call_cancel.setOnClickListener(this);
		DialogUtil.setDialogParams(getActivity(), telDialog,
				R.dimen.dialog_width_margin);
	}

	/**
	 * Does nothing when the dialog was never built or is already hidden.
	 */
	public void dismissDialog() {
		if (telDialog != null && telDialog.isShowing()) {
			telDialog.dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		// Dismissed before the views are torn down so that the prompt does not outlive the
		// fragment's view.
		dismissDialog();
		super.onDestroyView();
	}

	/**
	 * Maps a tab index to a pager item and one highlighted tab. p 0 highlights commonnotice. p 1
	 * highlights ll_jilu in the xinshou layout and redeemnotice otherwise. p 2 highlights
	 * commonmanager for product 9 to 12 and is otherwise treated as the record page. Any other p
	 * is treated as the record page.
	 */
	private void changTextColor(int p) {
		if (p == 0) {
			currentIndex = 0;
			mPager.setCurrentItem(currentIndex);
			commonnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_yes));
			redeemnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_no));
			ll_jilu.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_no));
			commonmanager.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_no));
		} else if (1 == p) {
			if (xinshou) {
				currentIndex = 1;
				mPager.setCurrentItem(currentIndex);
				commonnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_no));
				redeemnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_no));
				commonmanager.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_no));
				ll_jilu.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_yes));
			} else {
				currentIndex = 1;
				mPager.setCurrentItem(currentIndex);
				commonnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_no));
				redeemnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_yes));
				commonmanager.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_no));
				ll_jilu.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_no));
			}

		} else if (p == 2) {
			if ("9".equals(map.get("product")) || "10".equals(map.get("product")) || "11".equals(map.get("product")) || "12".equals(map.get("product"))) {
				currentIndex = 2;
				mPager.setCurrentItem(currentIndex);
				commonmanager.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_yes));
				redeemnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_no));
				ll_jilu.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_no));
				commonnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_no));
			} else {
				// While isLogin is 1, only the prompt appears; the pager and the tab highlight
				// stay as they were.
				if (Constants.isLogin == 1) {
					telDialog.show();
				} else {
					currentIndex = 2;
					mPager.setCurrentItem(currentIndex);
					commonmanager.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_no));
					commonnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_no));
					redeemnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_no));
					ll_jilu.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_yes));
				}

			}
		} else {
			// 点击第四项

			if (Constants.isLogin == 1) {
				// Same login gate as index 2: while isLogin is 1, the prompt appears and the pager
				// does not move.
				telDialog.show();
			} else {
				currentIndex = 3;
				mPager.setCurrentItem(currentIndex);
				commonmanager.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_no));
				commonnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_no));
				redeemnotice.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_no));
				ll_jilu.setBackgroundColor(getResources().getColor(R.color.xiangqing_color_blue_yes));
			}
		}
	}

}
