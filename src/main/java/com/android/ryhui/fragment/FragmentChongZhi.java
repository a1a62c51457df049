/*
 * Shows a two-page recharge screen: a ViewPager holding FragmentKuaiJie and FragmentZhuanZhang, a
 * row of title tabs above it and a sliding cursor under the tabs. When the view is created, it
 * builds the bind-card dialog and starts two requests. One request reports whether a bank card is
 * bound, and the other fetches an activity image for both image views. The bind result is stored
 * in mapMessage and applied through mHandler, which selects the first page unless msg is
 * "notBank". Tab clicks and page changes also read mapMessage, so until that result arrives,
 * asking for the first page brings up the bind-card dialog.
 */
package com.android.ryhui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.RyhuiApp;
import com.finance.ryhui.pepe.activity.NewUserBank;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

public class FragmentChongZhi extends Fragment implements View.OnClickListener {

	/**
	 * Tab containers in title order; onClick tells them apart by view id.
	 */
	private RelativeLayout commonnotice, financialnotice, redeemnotice;
	private LinearLayout titleLayout;
	/** 存放fragment的集合 */
	private ArrayList<Fragment> fragmentsList;
	/** 当前页码 */
	private int currentIndex;
	/** 游标 */
	private RelativeLayout line;
	/** 游标显示宽度 */
	private int lineWidth;
	/** 游标位置 */
	private int linePosition;
	/** 容器 */
	private ViewPager mPager;
	/**
	 * Inflated in onCreateView and kept so onActivityCreated can look up the cursor, tabs and
	 * pager in it.
	 */
	private View rootView;
	private TextView tv_commonnotice, tv_financialnotice, tv_redeemnotice;
	private ImageView iv_wangyin_huodong, iv_zhifu_huodong;
	/**
	 * Result map of the bind-card request; it stays null until that request succeeds with code 0,
	 * and its "msg" value "notBank" marks an account without a bound card.
	 */
	private Map<String, String> mapMessage;
	/**
	 * Uses the looper of the thread that creates the fragment, so the page switch posted from the
	 * request callback runs there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 0:
				// Any msg other than "notBank", including a missing one, counts as bound and
				// selects the first page.
				if (!"notBank".equals(mapMessage.get("msg"))) {
					currentIndex = 0;
					mPager.setCurrentItem(0);
				} else {
					currentIndex = 1;
					mPager.setCurrentItem(1);
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Arguments are attached only when non-null, so a null Bundle leaves the fragment without
	 * arguments.
	 */
	public static FragmentChongZhi getInstance(Bundle args) {
		FragmentChongZhi instance = new FragmentChongZhi();
		if (args != null) {
			instance.setArguments(args);
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_chongzhi_root, container, false);
		// The dialog is built before anything can call kaihushowDialog, since both onClick and
		// onPageSelected fill in its text views and show it.
		kaihuDialog();
		// Both requests run asynchronously; their results reach the views only through the
		// callbacks below.
		getWorkData();
		getHuoDongInfo();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The cursor is sized first, then the tabs are looked up, and the pager is built last with
		// its page listener.
		initLineView(rootView);
		initTitleView(rootView);
		initViewPager(rootView);
	}

	/** Tile页的切换 */
	@SuppressLint("NewApi")
	private void initLineView(View rootView) {
		// The cursor spans half the screen width, one slot per page; for example, a 1080-pixel
		// display gives lineWidth 540.
		lineWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;
		line = (RelativeLayout) rootView.findViewById(R.id.line);
		ViewGroup.LayoutParams lp1 = line.getLayoutParams();
		lp1.width = lineWidth;
		line.setLayoutParams(lp1);
		// The cursor's starting x is used as the from-value of the first slide animation in
		// onPageSelected.
		linePosition = (int) line.getX();
	}

	/** 标题 */
	private void initTitleView(View rootView) {
		titleLayout = (LinearLayout) rootView.findViewById(R.id.titleLayout);

		tv_commonnotice = (TextView) rootView.findViewById(R.id.tv_commonnotice);
		tv_financialnotice = (TextView) rootView.findViewById(R.id.tv_financialnotice);
		tv_redeemnotice = (TextView) rootView.findViewById(R.id.tv_redeemnotice);
		commonnotice = (RelativeLayout) rootView.findViewById(R.id.commonnotice);
		financialnotice = (RelativeLayout) rootView.findViewById(R.id.financialnotice);
		redeemnotice = (RelativeLayout) rootView.findViewById(R.id.redeemnotice);
		iv_wangyin_huodong = (ImageView) rootView.findViewById(R.id.iv_wangyin_huodong);
		iv_zhifu_huodong = (ImageView) rootView.findViewById(R.id.iv_zhifu_huodong);
		// Tab clicks go to onClick, which shares one switch with the dialog buttons.
		commonnotice.setOnClickListener(this);
		financialnotice.setOnClickListener(this);
		redeemnotice.setOnClickListener(this);
	}

	/** 判断是否绑卡 */
	public void getWorkData() {
		String url = Constants.NEW_CHONGZHI_XINXI;
		// Only result code 0 stores the map and posts message 0; any other code leaves mapMessage
		// as it was.
		HttpClientEntity.get(getActivity(), url, new HttpResultHandler() {
			@Override
			public void onResultSuccess(final ResponseModel responseModel, final String model, final int msg, final Header[] header) {
				super.onResultSuccess(responseModel, model, msg, header);
				switch(msg) {
				case 0:
					mapMessage = responseModel.getMap();
					mHandler.sendEmptyMessage(0);
					break;
				}
			}
		});
	}
	
	/**
	 * Posts type=recharge and, on code 0, loads the returned image into both activity image views.
	 */
	public void getHuoDongInfo() {
		String url = Constants.CHONGZHI_HUODONG;
		RequestParams params = new RequestParams();
		params.put("type", "recharge");
		HttpClientEntity.post(getActivity(), params, url, new HttpResultHandler() {
			@Override
			public void onResultSuccess(final ResponseModel responseModel, final String model, final int msg, final Header[] header) {
				super.onResultSuccess(responseModel, model, msg, header);
				switch(msg) {
				case 0:
					Map<String, String> map = responseModel.getMap();
					// Both images are skipped when imgAddress is absent or is the literal string
					// "null".
					if (map.get("imgAddress") != null && !"null".equals(map.get("imgAddress"))) {
						BitmapUtils bitmapUtils = new BitmapUtils(RyhuiApp.getInstance());
						// The image URL is HOST + "/common/main/attachment/" + imgAddress, and the
						// same image goes to both views.
						Log.e("url地址", Constants.HOST + "/common/main/attachment/" + map.get("imgAddress"));
						bitmapUtils.display(iv_wangyin_huodong, Constants.HOST + "/common/main/attachment/" + map.get("imgAddress"));
						bitmapUtils.display(iv_zhifu_huodong, Constants.HOST + "/common/main/attachment/" + map.get("imgAddress"));
					}
					break;
				}
			}
		});
	}

	/** 初始化ViewPager */
	private void initViewPager(View rootView) {
		// List order fixes the page indexes: 0 is FragmentKuaiJie and 1 is FragmentZhuanZhang,
		// matching the cursor slots in onPageSelected.
		fragmentsList = new ArrayList<Fragment>();
		
		Fragment fragmentChongzhi = FragmentKuaiJie.getInstance(null);//快捷充值
		fragmentsList.add(fragmentChongzhi);
		Fragment fragmentTixian = FragmentZhuanZhang.getInstance(null);//转账充值
		fragmentsList.add(fragmentTixian);
		
		mPager = (ViewPager) rootView.findViewById(R.id.vPager);
		// The child fragment manager makes the pages belong to this fragment rather than the
		// hosting activity.
		mPager.setAdapter(new MyFragmentPagerAdapter(this.getChildFragmentManager(), fragmentsList));

		mPager.setCurrentItem(0);
		// With a limit of 1, the page next to the current one is kept alive, so both pages stay
		// created.
		mPager.setOffscreenPageLimit(1);
		// The listener is attached after the initial setCurrentItem(0), so that first selection
		// does not run the bind check in onPageSelected.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The dialog's two buttons use this same listener.
		case R.id.tv_quxiao:// 取消
			kaihudismissDialog();
			break;
		case R.id.tv_queren:// 绑卡
			// 绑卡页
			Intent intent = new Intent(getActivity(), NewUserBank.class);
			// Opens NewUserBank first and then closes the dialog.
			startActivity(intent);
			kaihudismissDialog();
			break;
		case R.id.commonnotice:
			// A null map means the bind request has not succeeded yet; it is handled like
			// "notBank": the dialog is shown and the page stays where it is.
			if (mapMessage == null) {
				tv_text.setText("资金更安全，请先绑定银行卡\n再进行充值/提现");
				tv_queren.setText("立即绑卡");
				kaihushowDialog();
			} else if (!"notBank".equals(mapMessage.get("msg"))) {
				currentIndex = 0;
				mPager.setCurrentItem(0);
			} else {
				tv_text.setText("资金更安全，请先绑定银行卡\n再进行充值/提现");
				tv_queren.setText("立即绑卡");
				kaihushowDialog();
			}
			break;
		// The second tab switches pages without any bind check.
		case R.id.financialnotice:
			currentIndex = 1;
			mPager.setCurrentItem(1);
			break;
		case R.id.redeemnotice:
			currentIndex = 2;
			mPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Walks every RelativeLayout child of the title layout and colours each of its children, which
	 * are cast to TextView, with the selected colour at index position and the unselected colour
	 * elsewhere.
	 */
	private void changTextColor(LinearLayout myFounfLayout, int position) {
		// 设置顶部LinearLayout内容的颜色
		for (int i = 0; i < myFounfLayout.getChildCount(); i++) {
			RelativeLayout relativeLayout = (RelativeLayout) myFounfLayout.getChildAt(i);
			for (int j = 0; j < relativeLayout.getChildCount(); j++) {
				TextView mText = (TextView) relativeLayout.getChildAt(j);
				if (i == position) {
					mText.setTextColor(getResources().getColor(R.color.chongzhi_text_color_yes));
				} else {
					mText.setTextColor(getResources().getColor(R.color.chongzhi_text_color_no));
				}
			}
		}
	}

	/** 跳转页面 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Runs on every page change, both from swipes and from the setCurrentItem calls in this
		 * class.
		 */
		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				// With no bind result yet, the pager is sent to page 1 and the bind-card dialog is
				// shown.
				if (mapMessage == null) {
					tv_text.setText("资金更安全，请先绑定银行卡\n再进行充值/提现");
					tv_queren.setText("立即绑卡");
					currentIndex = 1;
					mPager.setCurrentItem(1);
					kaihushowDialog();
				} else if (!"notBank".equals(mapMessage.get("msg"))) {
					currentIndex = position;
					changTextColor(titleLayout, currentIndex);
					// The cursor target x is position times lineWidth; for example, page 1 on a
					// 1080-pixel screen slides from linePosition to 540.
					int linePosition2 = position * lineWidth;
					
					Animation animation = new TranslateAnimation(linePosition, 1 * linePosition2, 0, 0);
					// The target is stored so the next animation starts from where this one ends.
					linePosition = 1 * linePosition2;
					// Fill-after keeps the cursor drawn at its end point, because a
					// TranslateAnimation does not move the view's layout.
					animation.setFillAfter(true);
					animation.setDuration(300);
					line.startAnimation(animation);

					tv_commonnotice.setBackgroundColor(getResources().getColor(R.color.chongzhi_color_text_yes));
					tv_financialnotice.setBackgroundColor(getResources().getColor(R.color.chongzhi_color_text_no));
					tv_redeemnotice.setBackgroundColor(getResources().getColor(R.color.chongzhi_color_text_no));
				} else {
					// An account marked "notBank" cannot stay on page 0; the pager moves to page 1
					// and the card-binding screen opens.
					currentIndex = 1;
					mPager.setCurrentItem(1);

					tv_commonnotice.setBackgroundColor(getResources().getColor(R.color.chongzhi_color_text_no));
					tv_financialnotice.setBackgroundColor(getResources().getColor(R.color.chongzhi_color_text_yes));
					tv_redeemnotice.setBackgroundColor(getResources().getColor(R.color.chongzhi_color_text_no));
					
					Intent intent = new Intent(getActivity(), NewUserBank.class);
					startActivity(intent);
				}
			} else if (position == 1) {
				currentIndex = position;
				changTextColor(titleLayout, currentIndex);
				int linePosition2 = position * lineWidth;
				
				Animation animation = new TranslateAnimation(linePosition, 1 * linePosition2, 0, 0);
				linePosition = 1 * linePosition2;
				animation.setFillAfter(true);
				animation.setDuration(300);
				line.startAnimation(animation);
				
				// The cursor and tab colours are set above; this keeps currentIndex and the pager
				// on page 1.
				currentIndex = 1;
				mPager.setCurrentItem(1);

				tv_commonnotice.setBackgroundColor(getResources().getColor(R.color.chongzhi_color_text_no));
				tv_financialnotice.setBackgroundColor(getResources().getColor(R.color.chongzhi_color_text_yes));
				tv_redeemnotice.setBackgroundColor(getResources().getColor(R.color.chongzhi_color_text_no));
			} else {
				currentIndex = position;
				changTextColor(titleLayout, currentIndex);
				int linePosition2 = position * lineWidth;
				
				Animation animation = new TranslateAnimation(linePosition, 1 * linePosition2, 0, 0);
				linePosition = 1 * linePosition2;
				animation.setFillAfter(true);
				animation.setDuration(300);
				line.startAnimation(animation);
				
				currentIndex = 1;
				mPager.setCurrentItem(1);

				tv_commonnotice.setBackgroundColor(getResources().getColor(R.color.chongzhi_color_text_no));
				tv_financialnotice.setBackgroundColor(getResources().getColor(R.color.chongzhi_color_text_no));
				tv_redeemnotice.setBackgroundColor(getResources().getColor(R.color.chongzhi_color_text_yes));
			}
		}
	}

	/** 适配器 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Pages supplied by the two-argument constructor; the one-argument constructor leaves the
		 * list null.
		 */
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
			return super.getItemPosition(object);
		}
	}

	/**
	 * Built once per onCreateView by kaihuDialog and reused for every prompt.
	 */
	private Dialog kaihuDialog;
	private TextView tv_queren, tv_quxiao, tv_text;


	/**
	 * Callers set tv_text and tv_queren before showing, so the layout's own text is only the
	 * default.
	 */
	public void kaihuDialog() {
		kaihuDialog = DialogUtil.createDialog(getActivity(), R.layout.new_kaihu_dialog, R.style.CustomDialog);
		tv_text = (TextView) kaihuDialog.findViewById(R.id.tv_text);
		tv_quxiao = (TextView) kaihuDialog.findViewById(R.id.tv_quxiao);
		tv_queren = (TextView) kaihuDialog.findViewById(R.id.tv_queren);

		tv_quxiao.setOnClickListener(this);
		tv_queren.setOnClickListener(this);

		// Sizes the dialog's width using the dialog_width_margin dimension.
		DialogUtil.setDialogParams(getActivity(), kaihuDialog, R.dimen.dialog_width_margin);
	}

	public void kaihushowDialog() {
		kaihuDialog.show();
	}

	public void kaihudismissDialog() {
		// Dismisses only when the dialog exists and is showing, so a second call does nothing.
		if (kaihuDialog != null && kaihuDialog.isShowing()) {
			kaihuDialog.dismiss();
		}
	}
}
