/*
 * Fetches investments page by page from Constants.NEW_investApp, shows them in a pull list and
 * opens a project detail screen on a tap. lazyLoad runs init, which finds the views, builds the
 * adapter over the lists vector, sets up the list and requests the current page. Scrolling to the
 * last row raises page and requests again. page and isHasMore are shared by the scroll listener
 * and the reply handlers, which roll the page back when a later page fails.
 */
package com.android.ryhui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.ActContentByDefinedView;
import com.finance.ryhui.pepe.adapter.NewMyTouZiAdapter;
import com.finance.ryhui.pepe.add.fragment.LazyLoadFragment;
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

/**
 * Lists investments whose project is still in bidding or not yet lent out (published, full,
 * loans_audit, loans), 10 per page; the repayment plan of such a project does not exist yet, which
 * the adapter's type flag tells the plan screen. Loading starts only when lazyLoad is called.
 */
public class FragmentTouBiao extends LazyLoadFragment {

	private Context context;
	private ZrcListView mListView;
	/**
	 * The same Vector is given to the adapter and passed to setData, so clearing or adding here
	 * changes what the list shows.
	 */
	private Vector<HashMap<String, Object>> lists;
	private NewMyTouZiAdapter mAdapter;
	private LinearLayout view_null;
	/**
	 * One-based page number sent as "page"; raised before each load-more request.
	 */
	private int page = 1;
	/**
	 * Cleared while a load-more request is pending so that one stop at the bottom sends only one
	 * request; a full page of 10 sets it again.
	 */
	private boolean isHasMore = true;

	@Override
	public int setInflaterView() {
		return R.layout.new_fragment_toubiao;
	}

	@Override
	protected void lazyLoad() {
		init();
	}

	public static FragmentTouBiao getInstance(Bundle args) {
		FragmentTouBiao fragment = new FragmentTouBiao();
		// Null arguments leave the fragment with no arguments set.
		if (args != null) {
			fragment.setArguments(args);
		}
		return fragment;
	}

	private void initListView() {
		SimpleHeader header = new SimpleHeader(getActivity());
		float density = getResources().getDisplayMetrics().density;
		// One density-independent pixel in pixels: a density of 3.0 gives an offset of 3.
		mListView.setFirstTopOffset((int) (1 * density));
		mListView.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		mListView.setFootable(footer);

		mListView.setItemAnimForTopIn(R.anim.topitem_in);
		mListView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Keeps a scrolling parent from taking over list drags.
				mListView.getParent().requestDisallowInterceptTouchEvent(true);
				// Returning false lets the list still handle the touch itself.
				return false;
			}
		});
		mListView.setOnScrollListener(new ZrcListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(ZrcAbsListView view, int scrollState) {
				// Scrolling stopped on the last row: ask for the next page once.
				if (scrollState == 0 && view.getLastVisiblePosition() == (view.getCount() - 1) && isHasMore) {
					mListView.startLoadMore();
					// Cleared before the request, so further idle states at the bottom do nothing
					// until a reply arrives.
					isHasMore = false;
					page++;
					getMessageCount();
				}
			}

			@Override
			public void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		mListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// The next page is requested from onScrollStateChanged.
			}
		});
	}

	/** 获取投标中的投资列表 */
	public void getMessageCount() {
		RequestParams params = new RequestParams();
		params.put("rows", 10);
		params.put("page", page);
		// The filter is sent as JSON text holding one AND rule, op "in", on
		// project.project_status.
		params.put("filters", "{\"groupOp\":\"AND\",\"rules\":[{\"field\":\"project.project_status\",\"op\":\"in\",\"data\":[\"published\",\"full\",\"loans_audit\",\"loans\"]}]}");
		HttpClientEntity.post(getActivity(), params, Constants.NEW_investApp, new HttpResultHandler() {
			@Override
			public void onResultSuccess(ResponseModel responseModel, String model, int msg, Header[] header) {
				super.onResultSuccess(responseModel, model, msg, header);
				// Only msg 0 is handled; any other value returns before the list, the empty view
				// or the flags change.
				if (msg != 0) {
					return;
				}
				Vector<HashMap<String, Object>> maps = responseModel.getMaps();
				if (maps.size() > 0) {
					view_null.setVisibility(View.GONE);
					// Page 1 replaces the list (a refresh); later pages append.
					if (page == 1) {
						lists.clear();
					}
					lists.addAll(maps);
					mAdapter.setData(lists);
					mListView.startLoadMore();
					mListView.stopLoadMore();
					mListView.setRefreshSuccess("加载成功");
					// A page shorter than 10 is the last one.
					isHasMore = maps.size() == 10;
					mAdapter.notifyDataSetChanged();
				} else if (page == 1) {
					view_null.setVisibility(View.VISIBLE);
				} else {
					view_null.setVisibility(View.GONE);
					mListView.stopLoadMore();
					Utils.showToastShort(context, "无更多数据！");
				}
			}

			@Override
			public void onResultFail(String msg, int code) {
				super.onResultFail(msg, code);
				// Page 1 is not rolled back. For example, a failed page 3 sets page back to 2, so
				// the next stop at the bottom asks for page 3 again.
				if (page > 1) {
					page--;
					isHasMore = true;
					mListView.stopLoadMore();
				}
			}
		});
	}

	private void init() {
		context = getActivity();
		lists = new Vector<HashMap<String, Object>>();
		mListView = (ZrcListView) rootView.findViewById(R.id.mListView);
		view_null = (LinearLayout) rootView.findViewById(R.id.view_null);
		TextView text_null = (TextView) rootView.findViewById(R.id.text_null);
		text_null.setBackgroundResource(R.color.main_bg_color);
		view_null.setVisibility(View.GONE);

		mAdapter = new NewMyTouZiAdapter(getActivity(), lists, true);
		mListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View itemView, int position, long id) {
				HashMap<String, Object> row = lists.get(position);
				Intent intent = new Intent(context, ActContentByDefinedView.class);
				// Each field is cast to String, so a row value of another type throws
				// ClassCastException here.
				intent.putExtra("id", (String) row.get("id"));
				intent.putExtra("name", (String) row.get("name"));
				intent.putExtra("insuranceName", (String) row.get("insuranceName"));
				intent.putExtra("projectstatus", (String) row.get("projectStatus"));
				intent.putExtra("top_2", (String) row.get("limitTime"));
				intent.putExtra("studentLoan", (String) row.get("studentLoan"));
				// Only a product equal to the string "5" adds xinshou=true; other rows leave that
				// extra unset.
				if ("5".equals(row.get("product"))) {
					intent.putExtra("xinshou", true);
				}
				startActivity(intent);
			}
		});
		initListView();
		mListView.setAdapter(mAdapter);
		getMessageCount();
	}
}
