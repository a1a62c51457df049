/*
 * Shows a paged list of finished investment projects, fetched ten rows per request. When the page
 * becomes visible, lazyLoad runs init, which builds the adapter over the shared lists vector,
 * configures the pull list through initListView and requests page 1. Scrolling to the bottom while
 * isHasMore is true advances page and requests again. The response handler merges rows into lists,
 * refreshes the adapter and decides from the row count whether another page may exist. Tapping a
 * row opens the detail activity with fields read from that row's map.
 */
package com.android.ryhui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.ActContentByDefinedView;
import com.finance.ryhui.pepe.adapter.NewMyTouZiAdapter;
import com.finance.ryhui.pepe.add.fragment.LazyLoadFragment;
import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.listview.widget.SimpleFooter;
import com.finance.ryhui.pepe.view.listview.widget.SimpleHeader;
import com.finance.ryhui.pepe.view.listview.widget.ZrcAbsListView;
import com.finance.ryhui.pepe.view.listview.widget.ZrcListView;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Vector;

import org.apache.http.Header;

public class FragmentJieShu extends LazyLoadFragment {
	/**
	 * Static holder for the most recently created instance; each getInstance call overwrites it.
	 */
	private static FragmentJieShu jieShuFragment;
	
	private ZrcListView mListView;
	private NewMyTouZiAdapter mAdapter;
	private Handler handler;
	/**
	 * One-based page number sent to the server; incremented before each load-more request and
	 * decremented again when a later page fails.
	 */
	private int page = 1;
	/**
	 * Load-more guard: true only while the last successful page was full (ten rows), or after a
	 * later page failed.
	 */
	private boolean isHasMore = true;
	/**
	 * Rows backing the adapter; replaced on page 1 and appended on later pages. Item clicks index
	 * into it by list position.
	 */
	private Vector<HashMap<String, Object>> lists;
	private LinearLayout view_null;
	protected Preferences preferences;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mListView.setAdapter(mAdapter);
				break;
			default:
				break;
			}
		}
	};
	@Override
	public int setInflaterView() {
		return R.layout.new_fragment_jieshu;
	}
	@Override
	protected void lazyLoad() {
		init();
	}
	/**
	 * Returns a new fragment on every call and attaches the bundle only when it is non-null.
	 */
	public static FragmentJieShu getInstance(Bundle bundle) {
		jieShuFragment = new FragmentJieShu();
		if (bundle != null) {
			jieShuFragment.setArguments(bundle);
		}
		return jieShuFragment;
	}
	private void initListView() {
		// 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
		float density = getResources().getDisplayMetrics().density;
		// Converts a 1 dp offset to pixels, for example 1 × 2.0 density = 2 px.
		mListView.setFirstTopOffset((int) (1 * density));
		SimpleHeader header = new SimpleHeader(getActivity());
		mListView.setHeadable(header);
		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		mListView.setFootable(footer);
		// 设置列表项出现的动画（可选）
		mListView.setItemAnimForTopIn(R.anim.topitem_in);
		mListView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		// 监听滚动事件，当列表滚动到底部时，自动加载更多
		mListView.setOnScrollListener(new ZrcListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(ZrcAbsListView listView, int scrollState) {
				int position = listView.getLastVisiblePosition();
				// 滚动停止（0）且到最后一行
				if (scrollState == 0 && position == listView.getCount() - 1 && isHasMore) {
					mListView.startLoadMore(); // 开始显示加载进度条
					// Cleared before the request so that further idle events at the bottom cannot
					// send a second request until the response sets it again.
					isHasMore = false;
					page++;
					getMessageCount();
				}
			}
			@Override
			public void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		// 加载更多事件的监听器
		mListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
	}
	private void loadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 1000);
	}
	//获取已结束的投资项目列表
		public void getMessageCount() {
			preferences = Preferences.getInstance(getContext());
			String url = Constants.NEW_investApp;
			RequestParams params = new RequestParams();
			// The row count of 10 is the page size that the full-page test in the success handler
			// compares against.
			params.put("rows", 10);
			params.put("page", page);
			params.put("filters", "{\"groupOp\":\"AND\",\"rules\":[{\"field\":\"project.project_status\",\"op\":\"in\",\"data\":[\"finished\"]}]}");
			HttpClientEntity.post(getActivity(), params, url, new HttpResultHandler() {
	
				@Override
				public void onResultSuccess(ResponseModel responseModel, String rawData, int errorCode, Header[] headers) {
					super.onResultSuccess(responseModel, rawData, errorCode, headers);
					// Only errorCode 0 is handled; any other code leaves the list and the paging
					// state as they were.
					if (errorCode == 0) {
						Vector<HashMap<String, Object>> maps = responseModel.getMaps();
						
						if (responseModel.getMaps().size() > 0) {
							view_null.setVisibility(View.GONE);
							// Page 1 replaces the rows so that reloading the first page does not
							// duplicate entries.
							if(page==1){
								lists.clear();
							}
							lists.addAll(maps);
							mAdapter.setData(lists);
							mListView.startLoadMore(); // 开始显示加载进度条
							mListView.stopLoadMore();
							mListView.setRefreshSuccess("加载成功"); // 通知加载成功
							// Ten rows means more may follow, and seven means this was the last
							// page. If the total is an exact multiple of ten, the next request
							// comes back empty and reaches the "no more data" branch.
							if(maps.size()!=10){
								isHasMore = false;
							}
							else{
								isHasMore = true;
							}	
							mAdapter.notifyDataSetChanged();
						} else {
							// An empty first page shows the placeholder. An empty later page keeps
							// isHasMore false, as it was set before the request, so scrolling
							// triggers no further requests.
							if(page == 1){
								view_null.setVisibility(View.VISIBLE);
							}
							else{
								view_null.setVisibility(View.GONE);
								mListView.stopLoadMore();
								Utils.showToastShort(getActivity(), "无更多数据！");
							}
							
						}
					}
				}

				@Override
				public void onResultFail(String msg, int errorCode) {
					super.onResultFail(msg, errorCode);
					if (page > 1) {
						// A failed later page is requested again on the next scroll to the bottom.
						page--;
						isHasMore = true;
						mListView.stopLoadMore();
					}
				}
			});
		}
	//初始化界面
	private void init(){
		// Order matters: the handler and lists must exist before the adapter is built and before
		// the first response arrives. The list is configured before the adapter is attached, and
		// the request is sent last.
		handler = new Handler();
		lists = new Vector<HashMap<String, Object>>();
		mListView = (ZrcListView)rootView.findViewById(R.id.mListView);
		view_null = (LinearLayout) rootView.findViewById(R.id.view_null);
		view_null.setVisibility(View.GONE);
    	TextView text_null = (TextView) rootView.findViewById(R.id.text_null);
    	text_null.setBackgroundResource(R.color.main_bg_color);
		mAdapter = new NewMyTouZiAdapter(getActivity(),lists,false);
		mListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),ActContentByDefinedView.class);
				// The click position is used directly as an index into lists, so the adapter rows
				// must stay in the same order as the vector.
				intent.putExtra("id", (String)lists.get(position).get("id"));
				intent.putExtra("insuranceName", (String)lists.get(position).get("insuranceName"));
				intent.putExtra("projectstatus", (String)lists.get(position).get("projectStatus"));
				intent.putExtra("top_2", (String)lists.get(position).get("limitTime"));
				intent.putExtra("studentLoan", (String)lists.get(position).get("studentLoan"));
				intent.putExtra("insuranceName", (String)lists.get(position).get("insuranceName"));
				startActivity(intent);
			}
			
		});
		initListView();
		mListView.setAdapter(mAdapter);
		getMessageCount();
	}
}
