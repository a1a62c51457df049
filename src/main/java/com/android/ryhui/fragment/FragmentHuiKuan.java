/*
 * Lists the user's investments whose project status is repayment_normal or repayment_abnormal, ten
 * rows per page, in a ZrcListView. Loading starts in lazyLoad through init, which sets up the
 * list, adapter and empty-state view and requests page 1. Scrolling to the bottom while isHasMore
 * is set increments page and requests the next page. The response replaces the rows on page 1 or
 * appends them otherwise, and sets isHasMore from whether a full page came back. A failed request
 * rolls page back, and tapping a row opens the detail screen with that row's fields.
 */
package com.android.ryhui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class FragmentHuiKuan extends LazyLoadFragment {

	private Context context;
	private ZrcListView mListView;
	private Vector<HashMap<String, Object>> lists;
	private NewMyTouZiAdapter mAdapter;
	private Handler handler;
	protected Preferences preferences;
	private LinearLayout view_null;
	/**
	 * Holds the instance most recently created by getInstance.
	 */
	private static FragmentHuiKuan huiKuanFragment;
	/**
	 * One-based page number sent with each request.
	 */
	private int page = 1;
	/**
	 * Gates bottom-of-list loading; it is cleared before each next-page request so another scroll
	 * stop cannot start a second one.
	 */
	private boolean isHasMore = true;

	Handler mHandler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			default:
				break;
			}
		}
	};

	@Override
	public int setInflaterView() {
		return R.layout.new_fragment_huikuan;
	}
	
	@Override
	protected void lazyLoad() {
		init();
	}

	public static FragmentHuiKuan getInstance(Bundle args) {
		huiKuanFragment = new FragmentHuiKuan();
		if (args != null) {
			huiKuanFragment.setArguments(args);
		}
		return huiKuanFragment;
	}

	private void initListView() {
		// 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
		SimpleHeader header = new SimpleHeader(getActivity());

		float density = getResources().getDisplayMetrics().density;
		// Converts 1 dp to pixels for the list's top offset.
		mListView.setFirstTopOffset((int) (1 * density));

		mListView.setHeadable(header);
		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		mListView.setFootable(footer);

		mListView.setItemAnimForTopIn(R.anim.topitem_in);
		mListView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Asks the parent not to intercept this touch sequence; returning false still lets
				// the list handle the event.
				mListView.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		mListView.setOnScrollListener(new ZrcListView.OnScrollListener() {
			/*
			 * OnScrollListener回调方法里处理发生了滚动时的逻辑
			 */
			@Override
			public void onScrollStateChanged(ZrcAbsListView view,
					int scrollState) {
				// 0: 滚动停止
				if (scrollState == 0
						&& view.getLastVisiblePosition() == (view.getCount() - 1)
						&& isHasMore) {
					// 滚动停止,并且到达底部
					mListView.startLoadMore();
					// The flag is cleared and the page advanced before the request; the response
					// or onResultFail sets them again.
					isHasMore = false;
					page++;
					getMessageCount();
				}
			}

			@Override
			public void onScroll(ZrcAbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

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
		}, 1 * 1000);
	}

	/** 获取数据列表 */
	public void getMessageCount() {
		preferences = Preferences.getInstance(getContext());
		String url = Constants.NEW_investApp;
		RequestParams params = new RequestParams();
		// Must stay 10 to match the full-page check on maps.size() below.
		params.put("rows", 10);
		params.put("page", page);
		// The filter is a JSON rule set that keeps projects whose project_status is in the two
		// repayment states.
		params.put("filters", "{\"groupOp\":\"AND\",\"rules\":[{\"field\":\"project.project_status\",\"op\":\"in\",\"data\":[\"repayment_normal\",\"repayment_abnormal\"]}]}");

		HttpClientEntity.post(getActivity(), params, url, new HttpResultHandler() {
			@Override
			public void onResultSuccess(final ResponseModel responseModel, final String model, final int msg, final Header[] header) {
				super.onResultSuccess(responseModel, model, msg, header);
				switch (msg) {
				case 0:
					Vector<HashMap<String, Object>> maps = responseModel.getMaps();
					if (responseModel.getMaps().size() > 0) {
						view_null.setVisibility(View.GONE);
						// Page 1 replaces the rows, which lets a fresh first load drop old data.
						if (page == 1) {
							lists.clear();
						}
						lists.addAll(maps);
						mAdapter.setData(lists);
						mListView.startLoadMore();
						mListView.stopLoadMore();
						mListView.setRefreshSuccess("加载成功");
						// A short page ends loading; for example, 7 rows clears isHasMore. Exactly
						// 10 keeps it, so a last page of 10 leads to one more request, which comes
						// back empty and shows the toast.
						if (maps.size() != 10) {
							isHasMore = false;
						} else {
							isHasMore = true;
						}
						mAdapter.notifyDataSetChanged();
					} else {
						// An empty first page shows the empty view; an empty later page keeps the
						// list, shows a toast and leaves isHasMore false.
						if (page == 1) {
							view_null.setVisibility(View.VISIBLE);
						} else {
							view_null.setVisibility(View.GONE);
							mListView.stopLoadMore();
							Utils.showToastShort(context, "无更多数据！");
						}
					}
					break;
				}
			}

			@Override
			public void onResultFail(String msg, int code) {
				super.onResultFail(msg, code);
				// Rolls back the page incremented before the request and re-enables loading, so
				// the next scroll to the bottom requests the same page again.
				if (page > 1) {
					page--;
					isHasMore = true;
				}
				mListView.stopLoadMore();
			}
		});
	}

	private void init() {
		context = getActivity();
		handler = new Handler();
		lists = new Vector<HashMap<String, Object>>();
		mListView = (ZrcListView) rootView.findViewById(R.id.mListView);
		
		view_null = (LinearLayout) rootView.findViewById(R.id.view_null);
		TextView text_null = (TextView) rootView.findViewById(R.id.text_null);
		text_null.setBackgroundResource(R.color.main_bg_color);
		view_null.setVisibility(View.GONE);

		// The adapter is given the same lists instance, which the request callback clears and
		// fills.
		mAdapter = new NewMyTouZiAdapter(getActivity(), lists, false);
		
		mListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View itemView, int position, long id) {
				Intent intent = new Intent(context, ActContentByDefinedView.class);
				// Each extra is read from the row map at the tapped position and cast to String.
				intent.putExtra("id", (String) lists.get(position).get("id"));
				intent.putExtra("name", (String) lists.get(position).get("name"));
				intent.putExtra("insuranceName", (String) lists.get(position).get("insuranceName"));// 保险
				intent.putExtra("projectstatus", (String) lists.get(position).get("projectStatus"));
				intent.putExtra("top_2", (String) lists.get(position).get("limitTime"));
				intent.putExtra("studentLoan", (String) lists.get(position).get("studentLoan"));
				intent.putExtra("insuranceName", (String) lists.get(position).get("insuranceName"));
				// Rows whose product is "5" also send xinshou=true.
				if ("5".equals(lists.get(position).get("product"))) {
					intent.putExtra("xinshou", true);
				}
				startActivity(intent);
			}
		});
		// Listeners and header/footer are set before the adapter is attached, and the first
		// request is made last.
		initListView();
		mListView.setAdapter(mAdapter);
		getMessageCount();
	}
}
