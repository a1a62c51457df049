/*
 * Shows four pages of red packets in a ViewPager under a horizontally scrolling RadioGroup of
 * tabs. initView builds one RadioButton per entry in tabTitle and gives each an id equal to its
 * index. tabpagerInit then adds the pages in the same order, so a button id, its child index in rg
 * and a pager position all name the same tab. Checking a tab scrolls the strip and selects the
 * page. Swiping to a page clicks the matching tab, which keeps both in step. onResume rebuilds the
 * pages once when the shared Constants.CASH flag is 1.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.BasePager;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.MyPagerAdapter;
import com.finance.ryhui.pepe.adapter.MyRedPacketAdapter;
import com.finance.ryhui.pepe.add.activity.ExchangeRedPager;
import com.finance.ryhui.pepe.view.TabHorizontalScrollView;
import com.finance.ryhui.pepe.view.viewpager.CanUseredPager;
import com.finance.ryhui.pepe.view.viewpager.PastPager;
import com.finance.ryhui.pepe.view.viewpager.UisedPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewUserRedPacketActivity2 extends FragmentActivity implements View.OnClickListener {
	private Context context;
	private RelativeLayout rl, rl_compile_text;
	private RadioGroup rg;
	private TextView topBar_title;
	private TabHorizontalScrollView tsv;
	private int currentNavItemWidth; // 标签当前的宽度
	/**
	 * The order here must match the order of pages added in tabpagerInit, because tab ids double
	 * as page positions.
	 */
	private static String[] tabTitle = { "可使用", "可兑现", "已使用","已过期"}; // 放置标签里的内容
	/**
	 * Tabs visible at once: the title count, capped at 4. Four titles on a 1080-pixel-wide screen
	 * give tabs 270 pixels wide.
	 */
	private int cardinality; // 屏幕上同时显示的标签数
	/**
	 * Left edge of the last checked tab; it is the start point of the next indicator translation.
	 */
	private int currentIndicatorLeft = 0; 
	private boolean isHasMore = true;

	private int page = 1;
	private MyRedPacketAdapter adapter;
	private ArrayList<HashMap<String, Object>> lists;
	private boolean isLoading = false;
	private LinearLayout view_null, topBar_left_layout;//对应的无记录的布局
	private MyPagerAdapter mPagerAdapter;
	private ViewPager vp;
	private int currIndex = 0;
	private List<BasePager> viewPagers;
	private CanUseredPager canUseredPager;
	private UisedPager uisedPager;
	private PastPager pastPager;
	private String[] urls = new String[] {Constants.NEW_USER_MY_RED,Constants.REDPACKAGE_API,Constants.NEW_USER_MY_RED_PAST,Constants.NEW_USER_MY_RED};
	/**
	 * Holds the checked tab id, which is also the page position.
	 */
	private int requestState =0;
	private View footer_view;
	ExchangeRedPager exchangeRedPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.new_user_redpackage);
		super.onCreate(savedInstanceState);
		topBar_title = (TextView) findViewById(R.id.topBar_title);
		topBar_title.setText("我的红包");
		init();
		initView();
		setListener();
	}

	private void init() {
		context = this;
		setTitle("我的福利");
		initListView();
	}

	
	private void initListView() {
		lists = new ArrayList<HashMap<String, Object>>();
		adapter = new MyRedPacketAdapter(context, lists);
		footer_view = LayoutInflater.from(context).inflate(
				R.layout.common_loadmore_view, null);
		footer_view.setVisibility(View.GONE);
		rl = (RelativeLayout) findViewById(R.id.rl_nav);
		rl_compile_text = (RelativeLayout) findViewById(R.id.rl_compile_text);
		rl_compile_text.setOnClickListener(this);

		tsv = (TabHorizontalScrollView) findViewById(R.id.sv_nav);
		rg = (RadioGroup) findViewById(R.id.rg_nav);
		
		view_null = (LinearLayout) findViewById(R.id.view_null);
		view_null.setVisibility(View.GONE);
		
		vp = (ViewPager) findViewById(R.id.vp);
		
		topBar_left_layout = (LinearLayout) findViewById(R.id.topBar_left_layout);
		topBar_left_layout.setOnClickListener(this);

	}

	private void setListener() {
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				rg.check(checkedId);
				requestState = checkedId;

				TranslateAnimation animation = new TranslateAnimation(
						currentIndicatorLeft, ((RadioButton) rg
								.getChildAt(checkedId)).getLeft(), 0f, 0f);
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(300);
				animation.setFillAfter(true);
				// Remembered after building the animation so the next tab change starts from this
				// tab's left edge.
				currentIndicatorLeft = rg.getChildAt(checkedId)
						.getLeft();
				
				// The used list (tab 2) reloads each time it is shown.
				if (checkedId == 2) {
					uisedPager.getInvestData();
				}
				// If the page changes, onPageSelected clicks this tab again. It is already
				// checked, so the change listener does not fire twice.
				vp.setCurrentItem(checkedId);
				
				int i = 0;
				if (checkedId > 0) {
					// 获取标签的左边界到ScrollView左边的距离
					i = ((RadioButton) rg.getChildAt(checkedId)).getLeft();

				}
				// Scrolls so the checked tab sits one tab width from the left edge. With 270-pixel
				// tabs, tab 3 (left 810) scrolls to 540; tab 0 gives -270, which the scroll view
				// clamps to 0.
				i = i - ((RadioButton) rg.getChildAt(1)).getLeft(); // 最后i减去一个标签的距离
				tsv.smoothScrollTo(i, 0); // 让ScrollView平滑滚动到i单位处
				
			}
		});
		
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageSelected(int pos) {
				if (rg != null) {
					rg.getChildAt(pos).performClick();
					// Swiping to the used page resets that page's counter and reloads its data, on
					// top of the reload that the tab click triggers.
					if (pos ==2) {
						uisedPager.setPage();
						uisedPager.initData();
					}
				}
				currIndex = pos;
			}
		});
	}
	
	/**
	 * Builds a full-screen popup anchored at the bottom with a translucent background. The camera
	 * button is hidden, the album button opens WebViewActivity with a help link and title, and
	 * every click ends by dismissing the popup.
	 */
	private void showPopwindow() {
		final PopupWindow popWindow;

		ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
		View view = parent.getChildAt(0);
		View view2 = View.inflate(context, R.layout.camera_pop_menu, null);
		Button btn_camera = (Button) view2.findViewById(R.id.btn_camera_pop_camera);
		Button btn_album = (Button) view2.findViewById(R.id.btn_camera_pop_album);
		Button btn_cancel = (Button) view2.findViewById(R.id.btn_camera_pop_cancel);
		RelativeLayout rl_cancel = (RelativeLayout) view2.findViewById(R.id.rl_camera_pop_cancel);
		RelativeLayout rl_line = (RelativeLayout) view2.findViewById(R.id.rl_camera_pop_cancel);

		btn_camera.setVisibility(View.GONE);
		btn_album.setText("红包使用帮助");
		btn_cancel.setText("取消");
		btn_camera.setTextColor(getResources().getColor(R.color.bangzhu_color));
		btn_album.setTextColor(getResources().getColor(R.color.bangzhu_color));
		// This width is in pixels, not density-independent units.
		btn_cancel.getLayoutParams().width = 200;
		btn_cancel.setBackgroundResource(0);

		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		popWindow = new PopupWindow(view2, width, height);

		popWindow.setAnimationStyle(R.style.AnimBottom);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(false);
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_camera_pop_album: {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("link", "http://www.finance-portal.example/common/helpCenterView/newHelpQuery?type=gift");
					intent.putExtra("title", "使用帮助");
					startActivity(intent);
				}
					break;
				case R.id.rl_camera_pop_cancel: {
					if (popWindow != null) {
						popWindow.dismiss();
					}
				}
				break;

				}
				popWindow.dismiss();
			}
		};
		btn_camera.setOnClickListener(listener);
		btn_album.setOnClickListener(listener);
		btn_cancel.setOnClickListener(listener);
		rl_cancel.setOnClickListener(listener);
		ColorDrawable cd = new ColorDrawable(0x30000000);
		popWindow.setBackgroundDrawable(cd);
		popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Visible tab count: up to four titles all show at once; with five or more, four are shown
		// and the strip scrolls.
		cardinality = 4;
		if (tabTitle.length < 5) {
			cardinality = tabTitle.length;
		}

		currentNavItemWidth = dm.widthPixels / cardinality;
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Clears any buttons from the layout so the generated buttons get child indexes 0 to 3
		// that match their ids.
		rg.removeAllViews();
		int i = 0;
		for (i = 0; i < tabTitle.length; i++) {
			RadioButton radioButton = (RadioButton) inflater.inflate(
					R.layout.nav_rg_item, null);
			radioButton.setLayoutParams(new LinearLayout.LayoutParams(currentNavItemWidth,
					LinearLayout.LayoutParams.MATCH_PARENT));
			// Using the index as the view id is what lets the listeners pass checkedId straight to
			// getChildAt and setCurrentItem.
			radioButton.setId(i);
			radioButton.setText(tabTitle[i]);
			if (i == 0) {
				radioButton.setChecked(true);
			}
			rg.addView(radioButton);
		}
		tabpagerInit();
	}

	/**
	 * Creates a new list of pages and a new adapter on every call, so calling it again from
	 * onResume replaces all four pages. The order of the add calls sets each page's position.
	 */
	private void tabpagerInit() {
		viewPagers = new ArrayList<BasePager>();
		viewPagers.clear();
		canUseredPager = new CanUseredPager(this);
		canUseredPager.shuaXin();
		exchangeRedPager = new ExchangeRedPager(context,this);

		viewPagers.add(canUseredPager);
		viewPagers.add(exchangeRedPager);

		uisedPager = new UisedPager(this);
		viewPagers.add(uisedPager);

		pastPager = new PastPager(this);
		viewPagers.add(pastPager);
		mPagerAdapter = new MyPagerAdapter(viewPagers);
		vp.setAdapter(mPagerAdapter);
	}
	
	public void setLoadMore(boolean isLoadMore) {
		// Shows the footer only when more data is expected and the footer exists; isHasMore
		// mirrors that choice.
		if (isLoadMore&& footer_view!=null) {
			isHasMore = true;
			footer_view.setVisibility(View.VISIBLE);
		} else {
			isHasMore = false;
			footer_view.setVisibility(View.GONE);
		}
	}

	//搜索方法
	public String getFilter() {
		JSONObject filters = new JSONObject();
		JSONArray rules = new JSONArray();
		try {
			filters.put("groupOp", "AND");
			filters.put("rules", rules);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return filters.toString();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When the flag is 1, all pages are rebuilt once; resetting it to 0 stops later resumes
		// from rebuilding again.
		if (Constants.CASH ==1) {
			tabpagerInit();
			Constants.CASH = 0;
		}
	}
	/**
	 * The title-bar text opens the help popup and the left top-bar area closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_compile_text:
			showPopwindow();
			break;
			
		case R.id.topBar_left_layout:
			finish();
			break;
		}

	}

}
