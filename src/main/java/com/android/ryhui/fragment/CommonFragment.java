/*
 * Shows a paged list of records fetched by POST from one of three endpoints, picked by
 * requestState, and loads the next page when the user scrolls to the bottom. onCreateView builds
 * the views in init and then calls clickState, which resets to page 1 and calls getInvestData.
 * Each response is appended to the list shared with the adapter. requestSeq stamps each request so
 * that only the newest response changes state. isHasMore and the footer view together decide
 * whether a scroll to the bottom may request another page.
 */
package com.android.ryhui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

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

public class CommonFragment extends Fragment implements AbsListView.OnScrollListener {

	// 获取数据
	private boolean isLoading = false;
	/**
	 * Incremented for every request; each callback keeps its own copy and returns early unless it
	 * still matches, so a reply from an older request or tab is dropped.
	 */
	private int requestSeq = 0;

	/**
	 * One-based page number sent to the server; clickState resets it to 1, a scroll to the bottom
	 * increments it, and a failed request decrements it.
	 */
	private int page = 1; 
	public int requestState;// urls 的下标
	private String urls[] = { Constants.USER_MY_RED,  
			Constants.USER_MY_RED_USED, Constants.USER_MY_RED_PAST };
	private View footer_view;
	private View view;
	private ListView lv_list;
	private LinearLayout view_null;// 没有数据


	/**
	 * Gate for the scroll trigger: it is cleared before a next-page request and set again from the
	 * response, so repeated idle events cannot fire overlapping requests.
	 */
	private boolean isHasMore = true;  
	  
	private MyRedPacketAdapter adapter;
 
	private ArrayList<HashMap<String, Object>> lists;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.common_frag, container, false);
		// Must be 0, 1 or 2, because it indexes urls in getInvestData.
		requestState = getArguments().getInt("requestState");
	 
		
		init();
		// Runs after init because clickState uses footer_view, lists and adapter, which init
		// creates.
		clickState(requestState);
		return view;
	}

	private void init() {
		lists = new ArrayList<HashMap<String, Object>>();
		lists.clear(); 
		adapter = new MyRedPacketAdapter(getActivity(), lists); 
		
		view_null = (LinearLayout) view.findViewById(R.id.view_null);
		view_null.setVisibility(View.GONE);
 
		footer_view = LayoutInflater.from(getActivity())
				.inflate(R.layout.common_loadmore_view, null);
		footer_view.setVisibility(View.GONE);

		lv_list = (ListView) view.findViewById(R.id.lv_list);
		view_null = (LinearLayout) view.findViewById(R.id.view_null);
		view_null.setVisibility(View.GONE);
		lv_list.addFooterView(footer_view);
		lv_list.setAdapter(adapter);
		lv_list.setOnScrollListener(this);
		
 
	}

	/**
	 * Switching endpoint: clears the shared list, resets paging, and fetches page 1 of the
	 * endpoint at index requestState.
	 */
	public void clickState(int requestState) {
		isHasMore = true;
		footer_view.setVisibility(View.GONE);
	 	this.requestState = requestState;
	
		if (lists != null && lists.size() > 0) {
			lists.clear();   
			adapter.setData(lists, "");
			adapter.notifyDataSetChanged();
		}
		page = 1;   
		getInvestData();
		
	}

	public void getInvestData() {
		isLoading = true;
		// Example: if clickState runs while request 3 is still pending, the new request gets 4,
		// and request 3's reply is ignored when it arrives.
		final int seq = ++requestSeq;
		String url = urls[requestState];
		RequestParams params = new RequestParams();
		params.put("_search", true);
		params.put("page", page);
		// Page size of 10 rows, which the success handler compares against to decide whether more
		// pages exist.
		params.put("rows", 10);
		params.put("sidx", "");
		params.put("sord", "");
		params.put("forApp", true);
		params.put("filters", getFilter());
		HttpClientEntity.post(getActivity(), params, url,
				new HttpResultHandler() {
					@Override
					public void onFinish() {
						super.onFinish();
						isLoading = false;
					}

					@Override
					public void onResultFail(String json, int errorCode) {
						super.onResultFail(json, errorCode);
						if (seq != requestSeq) {
							return;
						}
						// Rolls back the page that failed and re-opens the trigger, so the next
						// scroll retries the same page.
						page--; 
						isHasMore = true;
					}

					@Override
					public void onResultSuccess(ResponseModel res,
							String message, int errorCode, Header[] headers) {
						super.onResultSuccess(res, message, errorCode, headers); 
						if (seq != requestSeq) {
							return;
						}
						if (errorCode == 0) {
							Vector<HashMap<String, Object>> result = res.getMaps();
							 
							if (result != null && result.size() > 0) {
								view_null.setVisibility(View.GONE);
								// A first page replaces the list contents instead of appending to
								// them.
								if (page == 1) {
									lists.clear();
								}
								adapter.requestState = requestState;
								lists.addAll(result);
								adapter.setData(lists, "");  
								// Only a full page suggests more rows: 10 rows keep the footer and
								// paging on, while 7 rows hide the footer and stop paging.
								if (result.size() != 10) {
									setLoadMore(false);
									isHasMore = false;
								} else {
									setLoadMore(true);
									isHasMore = true;
								}
								adapter.notifyDataSetChanged();
							} else {
								// No rows on page 1 means nothing exists, so the empty view shows;
								// no rows on a later page means the end was reached, so a toast
								// appears and paging stops.
								if (page == 1) { 
									view_null.setVisibility(View.VISIBLE);
								} else {
									view_null.setVisibility(View.GONE);
									Utils.showToastShort(getActivity(), "没有更多数据了");
									isHasMore = false; 
									setLoadMore(false);
								}
							}
						}
					}
				});
	}
 	
	// 滚动到底部时加载下一页
	@Override 
	public void onScrollStateChanged(AbsListView view, int scrollState) {
 
		// getCount includes the footer row, so the last position is reached only when the footer,
		// or the last row if the footer is hidden, is on screen.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == (view.getCount() - 1)
				&& isHasMore) {
			isHasMore = false;
			page++;
			getInvestData();
		}
	}
	// 滑动时调用的方法

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Keeps footer visibility and isHasMore in step: the footer is shown only while more pages are
	 * expected.
	 */
	public void setLoadMore(boolean loadMore) {
		if (loadMore && footer_view != null) {
			this.isHasMore = true;
			footer_view.setVisibility(View.VISIBLE);
		 
		} else {
			this.isHasMore = false;
			footer_view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds the filter {"groupOp":"AND","rules":[]}, which has no rules.
	 */
	public String getFilter() {
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray(); 
		try {
			object.put("groupOp", "AND");
			object.put("rules", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
	

}
