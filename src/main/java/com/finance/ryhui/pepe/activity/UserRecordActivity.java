/*
 * Shows the user's records as a list loaded ten rows at a time from the server, newest first by
 * dateCreated, with the next page fetched when the list is scrolled to its bottom. initListView
 * builds the list and loads page 1; getTradeInvest posts the query and its callback appends rows,
 * then sets the footer and isHasMore through setLoadMore. onScrollStateChanged reads isHasMore to
 * decide whether to ask for page + 1, and page and isHasMore are the only state shared between the
 * callback and the scroll handler.
 */
package com.finance.ryhui.pepe.activity;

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
import com.finance.ryhui.pepe.adapter.MyTradeInvestAdapter;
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

public class UserRecordActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	private Context context;
	private ListView listView;
	private MyTradeInvestAdapter adapter;
	private Vector<HashMap<String, Object>> lists;
	private Handler handler = new Handler();
	/**
	 * Gates scroll-triggered loads; it is set from each response and restored to true when a
	 * request fails.
	 */
	private boolean isHasMore = true;
	/**
	 * One-based page number of the most recent request; raised before each scroll load and lowered
	 * again if that request fails.
	 */
	private int page = 1;

	private View footer_view;
	private LinearLayout view_null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_record);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		context = this;
		setTitle(getString(R.string.user_record));
		initListView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}

	public void initListView() {
		footer_view = LayoutInflater.from(context).inflate(
				R.layout.common_loadmore_view, null);
		// Hidden until a response brings a full page, so no load-more row shows while page 1 is
		// still loading.
		footer_view.setVisibility(View.GONE);
		view_null = (LinearLayout) findViewById(R.id.view_null);
		view_null.setVisibility(View.GONE);

		lists = new Vector<HashMap<String, Object>>();
		adapter = new MyTradeInvestAdapter(context, lists);
		listView = (ListView) findViewById(R.id.reListview);
		// Added before setAdapter because older ListView versions accept footers only before an
		// adapter is set.
		listView.addFooterView(footer_view);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);

		getTradeInvest();
	}

	public void getTradeInvest() {
		String url = Constants.USER_MY_TradeInvest;
		RequestParams params = new RequestParams();
		params.put("_search", true);
		params.put("page", page);
		// The success callback treats any page with a size other than 10 as the last one, so this
		// value and that check must stay equal.
		params.put("rows", 10);
		params.put("sidx", "dateCreated");
		params.put("sord", "desc");
		// The filter is sent as {"groupOp":"AND","rules":[]}, an empty rule set.
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			json.put("groupOp", "AND");
			json.put("rules", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("filters", json.toString());

		HttpClientEntity.post(context, params, url, new HttpResultHandler() {

			@Override
			public void onResultSuccess(ResponseModel result, String msg,
										int errCode, Header[] headers) {
				super.onResultSuccess(result, msg, errCode, headers);
				if (errCode == 0) {
					Vector<HashMap<String, Object>> tempLists = result.getMaps();
					if (tempLists != null && tempLists.size() > 0) {
						// Page 1 replaces the list instead of appending to it.
						if (page == 1) {
							lists.clear();
						}
						lists.addAll(tempLists);
						adapter.setData(lists);
						adapter.notifyDataSetChanged();
						// With 10 rows the footer shows and another page may be asked for; with 7
						// rows the footer hides and scrolling stops loading.
						if (tempLists.size() != 10) {
							setLoadMore(false);
							isHasMore = false;
						} else {
							setLoadMore(true);
							isHasMore = true;
						}
					} else {
						// An empty page 1 shows the empty-state view, while an empty later page
						// shows a "no more data" toast and takes the footer out of the list
						// altogether.
						if (page == 1) {
							view_null.setVisibility(View.VISIBLE);
						} else {
							Utils.showToastShort(context, "没有更多数据了");
							isHasMore = false;
							listView.removeFooterView(footer_view);
							setLoadMore(false);
						}
					}
				}

			}

			@Override
			public void onResultFail(String content, int errCode) {
				super.onResultFail(content, errCode);
				// Rolls page back so the next bottom scroll asks for the same page again; if page
				// 3 fails, page returns to 2 and the next scroll requests 3.
				page--;
				isHasMore = true;
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Keeps isHasMore in step with the footer's visibility.
	 */
	public void setLoadMore(boolean hasMore) {
		if (hasMore && footer_view != null) {
			isHasMore = true;
			footer_view.setVisibility(View.VISIBLE);
		} else {
			isHasMore = false;
			footer_view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer row, so this matches only when the very last row, the
		// footer, is on screen.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& isHasMore) {
			// Cleared before the request, so repeated idle events at the bottom cannot start a
			// second load for the same page. A full page or a failed request turns it back on.
			isHasMore = false;
			page++;
			getTradeInvest();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {

	}

}
