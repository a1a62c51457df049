/*
 * Lists the user's investments ten at a time, filtered by one of three project status tabs.
 * initListView sets up the list and loads page 1. A tab tap goes through clickState, which cancels
 * pending requests, clears the list and reloads page 1 with a new filter. Scrolling to the footer
 * while more rows may exist requests the next page. getInvestData's callback replaces or appends
 * rows and uses the row count to decide whether more pages exist, while page, requestState,
 * isLoading and isHasMore keep these paths from overlapping.
 */
package com.finance.ryhui.pepe.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.finance.ryhui.pepe.adapter.MyInvestAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Vector;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInvestActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	/**
	 * 1-based page number sent to the server; raised by scrolling, reset to 1 on a tab change, and
	 * lowered again when a request fails.
	 */
	private int page = 1;
	private LinearLayout invest_view, view_null;
	private TextView invest_state0, invest_state1, invest_state2;
	private View footer_view;
	private ListView listView;
	private MyInvestAdapter adapter;
	private Vector<HashMap<String, Object>> lists;

	private Context context;
	private Handler handler = new Handler();

	/**
	 * Selected tab, 0 to 2, passed to getFilter on each request.
	 */
	private int requestState = 0;
	/**
	 * True while a request is in flight; blocks tab taps and item clicks until onFinish clears it.
	 */
	private boolean isLoading = false;
	/**
	 * Whether another page may exist; cleared before each scroll load so repeated idle events send
	 * only one request.
	 */
	private boolean isHasMore = true;
	private ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_invest);
		super.onCreate(savedInstanceState);
		init();

	}

	private void init() {
		context = this;
		setTitle(getString(R.string.user_invest));
		initListView();
	}

	public void initListView() {
		lists = new Vector<HashMap<String, Object>>();
		adapter = new MyInvestAdapter(context, lists);
		listView = (ListView) findViewById(R.id.reListview);
		footer_view = LayoutInflater.from(context).inflate(
				R.layout.common_loadmore_view, null);
		footer_view.setVisibility(View.GONE);
		view_null = (LinearLayout) findViewById(R.id.view_null);
		view_null.setVisibility(View.GONE);
		// The footer stays in the list even while hidden, so the list's count is one more than
		// lists holds.
		listView.addFooterView(footer_view);
		listView.setAdapter(adapter);
		invest_view = (LinearLayout) findViewById(R.id.invest_view);
		invest_state0 = (TextView) findViewById(R.id.invest_state0);
		invest_state1 = (TextView) findViewById(R.id.invest_state1);
		invest_state2 = (TextView) findViewById(R.id.invest_state2);
		invest_state0.setOnClickListener(this);
		invest_state1.setOnClickListener(this);
		invest_state2.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// the footer row has no entry in lists
				if (!isLoading && position < lists.size()) {
					Intent intent = new Intent(context,
							ProductDetailActivity.class);
					intent.putExtra("id",
							(String) lists.get(position).get("id"));
					intent.putExtra("name",
							(String) lists.get(position).get("name"));
					// studentLoan must be the string "true" to send urlPosition 1; any other value
					// sends 0.
					intent.putExtra("urlPosition", lists.get(position)
							.get("studentLoan").equals("true") ? 1 : 0);
					startActivity(intent);
				}
			}
		});

		listView.setOnScrollListener(this);

		page = 1;
		// The dialog covers the first load and is dismissed by onFinish or by a successful result.
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取数据中...",
				true);
		getInvestData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.invest_state0:
			// Tab taps are ignored while a load is running.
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
		String url = Constants.USER_MY_INVEST;
		RequestParams params = new RequestParams();
		params.put("_search", true);
		params.put("page", page);
		// Page size 10 must match the size check in onResultSuccess that detects the last page.
		params.put("rows", 10);
		params.put("sidx", "");
		params.put("sord", "");
		params.put("forApp", true);
		// The filter JSON from getFilter limits results to the selected tab's project statuses.
		params.put("filters", getFilter(requestState));
		HttpClientEntity.post(context, params, url, new HttpResultHandler() {

			@Override
			public void onFinish() {
				super.onFinish();
				// Clearing isLoading here lets tab taps, item clicks and later loads proceed.
				isLoading = false;
				if (progressDialog != null)
					progressDialog.dismiss();
			}

			@Override
			public void onResultSuccess(ResponseModel model, String json,
					int i, Header[] header) {
				super.onResultSuccess(model, json, i, header);
				// Only result code 0 updates the list; other codes leave it as it was.
				if (i == 0) {
					Vector<HashMap<String, Object>> someLists = model.getMaps();
					if (someLists != null && someLists.size() > 0) {
						view_null.setVisibility(View.GONE);
						// Page 1 replaces the list; later pages append to it.
						if (page == 1) {
							lists.clear();
						}
						lists.addAll(someLists);
						adapter.setData(lists);
						// A short page means the end: with 25 records, pages 1 and 2 return 10
						// rows each and page 3 returns 5, which hides the footer and stops further
						// loads.
						if (someLists.size() != 10) {
							setLoadMore(false);
							isHasMore = false;
						} else {
							setLoadMore(true);
							isHasMore = true;
						}
						adapter.notifyDataSetChanged();
					} else {
						// An empty first page shows the empty-state view; an empty later page, as
						// when records total exactly 20 and page 3 is requested, only reports that
						// nothing more exists.
						if (page == 1) {
							view_null.setVisibility(View.VISIBLE);
						} else {
							view_null.setVisibility(View.GONE);
							Utils.showToastShort(context,"没有更多数据了");
							isHasMore = false;
							setLoadMore(false);
						}

					}
					if (progressDialog != null)
						progressDialog.dismiss();
				}
			}

			@Override
			public void onResultFail(String errorNo, int i) {
				super.onResultFail(errorNo, i);
				// Undoes the page increment from a failed scroll load and re-enables loading, so
				// the next scroll retries the same page.
				page--;
				isHasMore = true;
			}

		});
	}

	/**
	 * Keeps isHasMore in step with the footer: false hides it, true shows it.
	 */
	public void setLoadMore(boolean is) {
		if (!is || footer_view == null) {
			isHasMore = false;
			footer_view.setVisibility(View.GONE);
		} else {
			isHasMore = true;
			footer_view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the request filter for a tab. For state 1 it returns
	 * {"groupOp":"AND","rules":[{"field":"projectStatus","op":"in","data":["full","published"]}]};
	 * state 0 uses loans and both repayment statuses, and any other value uses finished.
	 */
	public String getFilter(int state) {
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
			object.put("field", "projectStatus");
			object.put("op", "in");
			if (state == 0) {
				arr.put("loans");
				arr.put("repayment_normal");
				arr.put("repayment_abnormal");
			} else if (state == 1) {
				arr.put("full");
				arr.put("published");
			} else {
				arr.put("finished");
			}
			object.put("data", arr);

			array.put(object);

			json.put("groupOp", "AND");
			json.put("rules", array);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public void clickState(int state) {
		isHasMore = true;
		// Pending requests are cancelled so a reply for the previous tab is not merged into the
		// new tab's list.
		HttpClientEntity.getClient().cancelAllRequests(true);
		footer_view.setVisibility(View.GONE);
		requestState = state;
		if (lists != null && lists.size() > 0) {
			lists.clear();
			adapter.setData(lists);
			adapter.notifyDataSetChanged();
		}
		// The selected tab gets black text and its own background drawable; the other two get
		// white text.
		if (state == 0) {
			invest_state0.setTextColor(getResources().getColor(R.color.black));
			invest_state1.setTextColor(getResources().getColor(R.color.white));
			invest_state2.setTextColor(getResources().getColor(R.color.white));
			invest_view.setBackgroundResource(R.drawable.invest_bg0);
		} else if (state == 1) {
			invest_state0.setTextColor(getResources().getColor(R.color.white));
			invest_state1.setTextColor(getResources().getColor(R.color.black));
			invest_state2.setTextColor(getResources().getColor(R.color.white));
			invest_view.setBackgroundResource(R.drawable.invest_bg1);
		} else {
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
		// getCount includes the footer, so this fires when the footer row is the last visible one
		// after scrolling stops.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == (view.getCount() - 1)
				&& isHasMore) {
			// Cleared before the request so further idle events don't send duplicates; setLoadMore
			// or onResultFail sets it again.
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
