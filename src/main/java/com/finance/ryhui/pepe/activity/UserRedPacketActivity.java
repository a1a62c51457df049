/*
 * Shows the user's red packets in three tabs, each with its own endpoint in urls, as a list loaded
 * ten rows at a time with the next page fetched on scroll to the bottom. requestState picks both
 * the endpoint and the adapter's mode, and clickState switches tabs by cancelling requests,
 * clearing the list, restyling the tab bar and reloading page 1. getInvestData sets isLoading and
 * its onFinish callback clears it; onClick ignores tab taps while it is set. Paging works through
 * page and isHasMore: the scroll handler raises page, and each response or failure decides whether
 * another load is allowed.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.MyRedPacketAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRedPacketActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	private Context context;
	private ListView listView;
	private MyRedPacketAdapter adapter;
	private ArrayList<HashMap<String, Object>> lists;
	/**
	 * One-based page of the most recent request; lowered again when a request fails.
	 */
	private int page = 1;
	private Handler handler = new Handler();
	/**
	 * Index into urls (0, 1 or 2) of the selected tab; it is also copied to the adapter with each
	 * non-empty response.
	 */
	private int requestState = 0;
	/**
	 * True from the start of getInvestData until its onFinish callback runs; onClick reads it to
	 * ignore tab taps while a request is pending.
	 */
	private boolean isLoading = false;
	private boolean isHasMore = true;

	private View footer_view;
	private TextView invest_state0, invest_state1, invest_state2;
	private LinearLayout invest_view, view_null;

	/**
	 * Order matches the tabs: index 0 is invest_state0, 1 is invest_state1, 2 is invest_state2.
	 */
	private String[] urls = { Constants.USER_MY_RED, Constants.USER_MY_RED_USED,
			Constants.USER_MY_RED_PAST };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_invest);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		context = this;
		setTitle("我的红包");
		initListView();
	}

	public void initListView() {
		lists = new ArrayList<HashMap<String, Object>>();
		adapter = new MyRedPacketAdapter(context, lists);
		listView = (ListView) findViewById(R.id.reListview);
		footer_view = LayoutInflater.from(context).inflate(
				R.layout.common_loadmore_view, null);
		footer_view.setVisibility(View.GONE);
		view_null = (LinearLayout) findViewById(R.id.view_null);
		view_null.setVisibility(View.GONE);

		// Footer added before setAdapter, as older ListView versions require.
		listView.addFooterView(footer_view);
		listView.setAdapter(adapter);

		invest_view = (LinearLayout) findViewById(R.id.invest_view);
		invest_state0 = (TextView) findViewById(R.id.invest_state0);
		invest_state1 = (TextView) findViewById(R.id.invest_state1);
		invest_state2 = (TextView) findViewById(R.id.invest_state2);
		invest_state0.setOnClickListener(this);
		invest_state1.setOnClickListener(this);
		invest_state2.setOnClickListener(this);

		invest_state0.setText("未使用");
		invest_state1.setText("已使用");
		invest_state2.setText("已过期");

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

			}
		});
		listView.setOnScrollListener(this);
		page = 1;
		getInvestData();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.invest_state0:
			// Tab taps are dropped while a request is pending, so a tab switch cannot begin until
			// the current load has finished.
			if (!isLoading) {
				page = 1;
				clickState(0);
			}
			break;

		case R.id.invest_state1:
			if (!isLoading) {
				page = 1;
				clickState(1);
			}
			break;
		case R.id.invest_state2:
			if (!isLoading) {
				page = 1;
				clickState(2);
			}
			break;
		}
	}

	public void getInvestData() {
		isLoading = true;
		String url = urls[requestState];
		RequestParams params = new RequestParams();
		params.put("_search", true);
		params.put("page", page);
		params.put("rows", 10);
		params.put("sidx", "");
		params.put("sord", "");
		params.put("forApp", true);

		// getFilter sends {"groupOp":"AND","rules":[]}, the same empty filter on every tab.
		params.put("filters", getFilter());
		HttpClientEntity.post(context, params, url, new HttpResultHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after the request ends, letting tab taps through again.
				isLoading = false;
			}

			@Override
			public void onResultFail(String content, int errCode) {
				super.onResultFail(content, errCode);
				// Rolls back the scroll handler's increment so the next bottom scroll retries the
				// same page.
				page--;
				isHasMore = true;
			}

			@Override
			public void onResultSuccess(ResponseModel result, String msg,
										int errCode, Header[] headers) {
				super.onResultSuccess(result, msg, errCode, headers);
				if (errCode == 0) {
					Vector<HashMap<String, Object>> tempLists = result.getMaps();
					if (tempLists != null && tempLists.size() > 0) {

						view_null.setVisibility(View.GONE);
						if (page == 1)
							lists.clear();
						// The adapter receives the tab index before it gets the rows, so it can
						// draw them for that tab.
						adapter.requestState = requestState;
						lists.addAll(tempLists);
						adapter.setData(lists, "");
						// A full page of 10 rows keeps loading enabled; a short page, say 4 rows,
						// hides the footer and ends paging for this tab.
						if (tempLists.size() != 10) {
							setLoadMore(false);
							isHasMore = false;
						} else {
							setLoadMore(true);
							isHasMore = true;
						}

						adapter.notifyDataSetChanged();
					} else {
						// An empty page 1 shows the empty view; an empty later page keeps that
						// view hidden and shows a "no more data" toast.
						if (page == 1) {
							view_null.setVisibility(View.VISIBLE);
						} else {
							view_null.setVisibility(View.GONE);
							Utils.showToastShort(context, "没有更多数据了");
							isHasMore = false;
							setLoadMore(false);
						}
					}
				}
			}

		});
	}

	public void setLoadMore(boolean hasMore) {
		if (hasMore && footer_view != null) {
			isHasMore = true;
			footer_view.setVisibility(View.VISIBLE);
		} else {
			isHasMore = false;
			footer_view.setVisibility(View.GONE);
		}
	}

	public String getFilter() {
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			json.put("groupOp", "AND");
			json.put("rules", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Switches to tab state (0–2) and reloads it from page 1.
	 */
	public void clickState(int state) {
		isHasMore = true;
		// Cancels every request on the shared client, so a response from the previous tab cannot
		// be appended to the new tab's list.
		HttpClientEntity.getClient().cancelAllRequests(true);
		footer_view.setVisibility(View.GONE);
		requestState = state;
		// Clears the previous tab's rows at once, so they are not shown while the new tab loads.
		if (lists != null && lists.size() > 0) {
			lists.clear();
			adapter.setData(lists, "");
			adapter.notifyDataSetChanged();
		}
		// The selected tab gets black text and the others white, and the bar's background drawable
		// is changed to match the selected tab.
		if (state == 0) {
			requestState = 0;
			invest_state0.setTextColor(getResources().getColor(R.color.black));
			invest_state1.setTextColor(getResources().getColor(R.color.white));
			invest_state2.setTextColor(getResources().getColor(R.color.white));
			invest_view.setBackgroundResource(R.drawable.invest_bg0);

		} else if (state == 1) {
			requestState = 1;
			invest_state0.setTextColor(getResources().getColor(R.color.white));
			invest_state1.setTextColor(getResources().getColor(R.color.black));
			invest_state2.setTextColor(getResources().getColor(R.color.white));
			invest_view.setBackgroundResource(R.drawable.invest_bg1);
		} else {
			requestState = 2;
			invest_state0.setTextColor(getResources().getColor(R.color.white));
			invest_state1.setTextColor(getResources().getColor(R.color.white));
			invest_state2.setTextColor(getResources().getColor(R.color.black));
			invest_view.setBackgroundResource(R.drawable.invest_bg2);
		}
		page = 1;
		getInvestData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer row, so this fires only when the footer position is on
		// screen.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& isHasMore) {
			// Cleared before the request so repeated idle events at the bottom cannot start a
			// second load for the same page.
			isHasMore = false;
			page++;
			getInvestData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {

	}

}
