/*
 * Shows a paged list of prizes from the server, ten rows per page, newest createTime first, with a
 * footer view for load-more. When the list is scrolled to its last position and the isHasMore flag
 * allows it, the scroll listener increments page and calls initData. On success, page 1 replaces
 * the list and later pages are appended; a short page turns load-more off. On failure, page is
 * rolled back and the flag is set again. The top-bar text opens NewShouHuoActivity1, and the back
 * area closes the screen.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.NewJangPinAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.http.Header;

public class NreMyJiangPinActivity extends BaseActivity {

	private ArrayList<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();
	private NewJangPinAdapter adapter;
	private Context context;
	private ListView lv_list;
	private View footer_view;
	/**
	 * This starts at 1 and is incremented before each load-more request; onResultFail decrements
	 * it so a failed page can be requested again.
	 */
	private int page = 1;
	/**
	 * This gates load-more. It is cleared before each request so further scroll events cannot
	 * start a second one, and it is set again when a full page arrives or a request fails.
	 */
	private boolean isHasMore = true;
	private RelativeLayout rl_show;
	private LinearLayout view_null;
	private TextView topBar_right_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_my_jiangpin);
		context = this;
		init();

	}

	private void init() {

		lv_list = (ListView) findViewById(R.id.lv_list);
		footer_view = LayoutInflater.from(context).inflate(
				R.layout.common_loadmore_view, null);
		rl_show = (RelativeLayout) findViewById(R.id.rl_show);
		rl_show.setOnClickListener(this);
		view_null = (LinearLayout) findViewById(R.id.view_null);
		TextView text_null=(TextView)findViewById(R.id.text_null);
		text_null.setBackgroundResource(R.color.main_bg_color);
		view_null.setVisibility(View.GONE);
		topBar_right_text=(TextView) findViewById(R.id.topBar_right_text);
		topBar_right_text.setOnClickListener(this);

		// The footer is added to the list now but stays hidden until a full page of 10 arrives.
		footer_view.setVisibility(View.GONE);
		lv_list.addFooterView(footer_view);
		adapter = new NewJangPinAdapter(context, lists);
		lv_list.setAdapter(adapter);
		lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the footer, so with 10 rows plus the footer the count is 11
				// and a load starts when position 10 is visible after scrolling stops.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == (view.getCount() - 1)
						&& isHasMore) {
					isHasMore = false;
					page++;
					getInvestData();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void getInvestData() {
		this.initData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.rl_show:
			finish();
			break;
		case R.id.topBar_right_text:
			Intent mIntent=new Intent(context, NewShouHuoActivity1.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		String url = Constants.NEW_USER_MY_JIANGPIN;
		RequestParams params = new RequestParams();
		params.put("_search", true);
		params.put("rows", 10);
		params.put("page", page);
		params.put("sidx", "createTime");
		params.put("sord", "desc");
		// This filter JSON has an empty rules array, so only paging and sorting narrow the result.
		params.put("filters", "{\"groupOp\":\"AND\",\"rules\":[]}");
		HttpClientEntity.post(this, params, url, new HttpResultHandler() {

			
			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onResultFail(String msg, int statusCode) {
				super.onResultFail(msg, statusCode);
				page--;
				isHasMore = true;
			}

			@Override
			public void onResultSuccess(ResponseModel model,
					String json, int statusCode,
					Header[] headers) {
				super.onResultSuccess(model, json, statusCode,
						headers);

				if (statusCode == 0) {
					Vector<HashMap<String, Object>> maps = model
							.getMaps();
					if (maps != null && maps.size() > 0) {
						view_null.setVisibility(View.GONE);

						// The first page clears any rows from earlier loads, so the new response
						// replaces the list instead of repeating it.
						if (page == 1) {
							lists.clear();
						}
						lists.addAll(maps);
						adapter.setData(lists);
						
						// A page smaller than the requested 10 rows is treated as the last one.
						// For example, 4 rows hide the footer and stop further loads.
						if (maps.size() != 10) {
							// 没有更多数据隐藏脚布局
							setLoadMore(false);
							isHasMore = false;
						} else {
							setLoadMore(true);
							isHasMore = true;
						}
						adapter.notifyDataSetChanged();
					} else if (page == 1) {
						view_null.setVisibility(View.VISIBLE);
					} else {
						view_null.setVisibility(View.GONE);
						Utils.showToastShort(context, "没有更多数据了");
						isHasMore = false;
						setLoadMore(false);
					}
				}

			}
		});

	}

	/**
	 * The footer is shown and loading is allowed only when asked and the footer exists; every
	 * other case hides the footer and clears the flag.
	 */
	protected void setLoadMore(boolean isLoadMore) {
		if (isLoadMore && footer_view != null) {
			isHasMore = true;
			footer_view.setVisibility(View.VISIBLE);
		} else {
			isHasMore = false;
			footer_view.setVisibility(View.GONE);
		}
	}

}
