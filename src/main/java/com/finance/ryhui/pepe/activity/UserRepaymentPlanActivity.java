/*
 * Shows a project's repayment plan as a list that loads 10 rows per page, for the projectId passed
 * in the intent. Scrolling to the end while idle requests the next page, and isHasMore blocks
 * further requests until a response settles it. A page of exactly 10 rows keeps paging on, while a
 * short or empty page ends it. An empty first page shows view_null instead. A progress dialog
 * covers the first request and is dismissed when any request finishes.
 */
package com.finance.ryhui.pepe.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.MyInvestPlanAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.lidroid.xutils.HttpUtils;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Vector;

import org.apache.http.Header;

/**
 * 投资详情、还款计划 
 */
public class UserRepaymentPlanActivity extends BaseActivity {

	private Context context;
	private ListView listView;
	private MyInvestPlanAdapter adapter; 
	/**
	 * Holds the rows of every page loaded so far; page 1 replaces its contents and later pages
	 * append.
	 */
	private Vector<HashMap<String, Object>> lists;
 
	private String projectId;
	private HttpUtils httpUtils;
	private Handler handler = new Handler();
	/**
	 * This 1-based page number is sent as "page". It is raised before each load-more request and
	 * lowered again if that request fails.
	 */
	private int page = 1;
	private View footer_view;
	private LinearLayout view_null;

	private ProgressDialog progressDialog = null;
	/**
	 * Cleared before each load-more request, so a second idle scroll at the bottom cannot send
	 * another request until the response sets it again.
	 */
	private boolean isHasMore = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_record);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		context = this;
		setTitle(getString(R.string.user_payment));
		initListView();
	}

	public void initListView() {
		lists = new Vector<HashMap<String, Object>>();
		listView = (ListView) findViewById(R.id.reListview);
		adapter = new MyInvestPlanAdapter(context, lists);

		view_null = (LinearLayout) findViewById(R.id.view_null);
		view_null.setVisibility(View.GONE);

		footer_view = LayoutInflater.from(context).inflate(
				R.layout.common_loadmore_view, null); // 底部加载更多
		footer_view.setVisibility(View.GONE);
		listView.addFooterView(footer_view);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// getCount includes the footer added above, so this triggers once the footer
					// or the last row is the last visible item.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)&&isHasMore) {
						isHasMore = false;
						page++;
						getInvestData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		projectId = getIntent().getStringExtra("projectId");
		// This dialog is dismissed both on a code-0 success and in onFinish.
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取数据中...", true); 

		getTradeInvest();
		
	}
  
	@Override
	public void onClick(View view) {
		super.onClick(view);
		view.getId();
	}
 
	public void getTradeInvest() {
		String url = Constants.USER_MY_InvestDetailList;
		RequestParams rp = new RequestParams(); 
		rp.put("projectId", projectId);
		rp.put("page", page);
		rp.put("rows", 10);
		rp.put("_search", "false");
		HttpClientEntity.post(context, rp, url, new HttpResultHandler() {
			public void onResultSuccess(ResponseModel responseModel,
					String msg, int code, Header[] headers) {
				super.onResultSuccess(responseModel, msg, code, headers);
				System.out.println("" + headers);
				if (code == 0) {
					Vector<HashMap<String, Object>> maps = responseModel
							.getMaps();
					if (maps != null && maps.size() > 0) {
						view_null.setVisibility(View.GONE);
						// Page 1 replaces the list; any later page appends to it.
						if (page == 1) { // 刷新，重新计算
							lists.clear();
						}
						lists.addAll(maps);
						adapter.setData(lists);

						// The 10 matches "rows". For example, page 3 returning 7 rows hides the
						// footer and stops paging. Exactly 10 rows keeps paging on, so if no rows
						// remain, the next request comes back empty and takes the else branch
						// below.
						if (maps.size() != 10) { // 最后一页数据
							setLoadMore(false);
							isHasMore = false;
						} else {
							setLoadMore(true);
							isHasMore = true;
						}
						adapter.notifyDataSetChanged();
					} else {
						if (page == 1) {
							view_null.setVisibility(View.VISIBLE);
						} else {
							view_null.setVisibility(View.GONE);
							Utils.showToastShort(context,
									"没有更多数据了");
							isHasMore = false;
							// The footer is removed from the list entirely, not just hidden.
							listView.removeFooterView(footer_view);
							setLoadMore(false);
						}
					}
					progressDialog.dismiss();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				progressDialog.dismiss();
			}

			// Rolls the page number back and reopens the gate, so the next scroll to the bottom
			// retries the same page.
			public void onResultFail(String msg, int code) {
				super.onResultFail(msg, code);
				page--;
				isHasMore = true;
			}
		});
	}

	/**
	 * Footer visibility and isHasMore are always set together: visible means more pages may
	 * follow.
	 */
	protected void setLoadMore(boolean loadMore) {
		if (loadMore && footer_view != null) {
			isHasMore = true;
			footer_view.setVisibility(View.VISIBLE);
		} else {
			isHasMore = false;
			footer_view.setVisibility(View.GONE);
		}
	}

	/**
	 * The caller has already incremented page, so this requests the next page with the current
	 * state.
	 */
	private void getInvestData() {
		getTradeInvest();
	}

}
