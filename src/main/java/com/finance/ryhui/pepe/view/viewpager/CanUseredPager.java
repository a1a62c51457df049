/*
 * Shows a paged list fetched by GET from Constants.NEW_USER_MY_RED, sorted by usingTime
 * descending, with a tap target that opens CashExchangecActivity. initView inflates the layout and
 * wires up the list. initData requests the current page, and a scroll listener increments the page
 * and calls initData again when the list stops at its end. The scroll listener and the request
 * callbacks share the page counter and the isHasMore flag, and the failure callback rolls both
 * back.
 */
package com.finance.ryhui.pepe.view.viewpager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.BasePager;
import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.Model;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.CashExchangecActivity;
import com.finance.ryhui.pepe.adapter.MyCanUserRedPacketAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanUseredPager extends BasePager implements View.OnClickListener{
	private boolean isLoading = false;
	private ListView lv_list;
	private TextView text_null;
	private int page = 1;
	private View footer_view;
	private MyCanUserRedPacketAdapter adapter;
	private ArrayList<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();
	private LinearLayout view_null;
	private boolean isHasMore = true;
	private Intent intent;
	private TextView tv_cash;
	private ImageView iv_cash;
	private RelativeLayout rl_cash;
	private HashMap<Integer, Model> httpImage;
	private boolean status;
	private List<Integer> clickPositions;
	private ArrayList<String> yzList;

	public CanUseredPager(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.common_frag, null);
		httpImage = new HashMap<>();

		initNewView(view);
		return view;
	}

	/**
	 * This must run before initData, because the request callbacks use the view_null, adapter and
	 * footer_view fields set here.
	 */
	private void initNewView(View view) {
		lv_list = (ListView) view.findViewById(R.id.lv_list);
		adapter = new MyCanUserRedPacketAdapter(context, lists);
		view_null = (LinearLayout) view.findViewById(R.id.view_null);
		view_null.setVisibility(View.GONE);
		text_null = (TextView) view.findViewById(R.id.text_null);
		text_null.setBackgroundResource(R.color.main_bg_color);

		tv_cash = (TextView) view.findViewById(R.id.tv_cash);
		tv_cash.setVisibility(View.VISIBLE);
		tv_cash.setOnClickListener(this);
		iv_cash = (ImageView) view.findViewById(R.id.iv_cash);
		iv_cash.setVisibility(View.VISIBLE);
		rl_cash = (RelativeLayout) view.findViewById(R.id.rl_cash);
		rl_cash.setVisibility(View.VISIBLE);

		// The load-more footer starts hidden; setLoadMore shows it only after a full page of 10
		// rows.
		footer_view = LayoutInflater.from(context).inflate(R.layout.common_loadmore_view, null);
		((TextView)footer_view.findViewById(R.id.load_more_text)).setBackgroundResource(R.color.main_bg_color);
		footer_view.setVisibility(View.GONE);
		// The footer is added before setAdapter because older ListView versions reject
		// addFooterView once an adapter is set. As part of the list, the footer is counted by
		// getCount.
		lv_list.addFooterView(footer_view);
		lv_list.setAdapter(adapter);
		lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// This fires only when scrolling stops with the last position (the footer) visible
				// and more pages are expected. For example, with 10 rows plus the footer, getCount
				// is 11, so position 10 must be visible.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (view.getLastVisiblePosition() == (view.getCount() - 1)) && isHasMore ){
					// The flag is cleared before the request so that further idle events cannot
					// ask for the same page while it is loading.
					isHasMore = false;
					page++;
					getInvestData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});
	}
	@Override
	public void initData() {
		isLoading = true;
		String url = Constants.NEW_USER_MY_RED;
		RequestParams params = new RequestParams();
		params.put("_search",true);
		// Page numbers start at 1 with 10 rows each, and getFilter supplies an AND group with no
		// rules.
		params.put("page", page);
		params.put("rows", 10);
		params.put("sidx", "usingTime");
		params.put("sord", "desc");
		params.put("forApp", true);
		params.put("filters", getFilter());
		HttpClientEntity.get(context, params, url, new HttpResultHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				isLoading = false;
			}

			@Override
			public void onResultFail(String msg, int type) {
				super.onResultFail(msg, type);
				// This undoes the scroll listener's page++ and re-arms loading, so the next scroll
				// to the end retries the same page.
				page--;
				isHasMore = true;
			}

			@Override
			public void onResultSuccess(ResponseModel responseModel, String msg, int type, Header[] headers) {
				super.onResultSuccess(responseModel, msg, type, headers);
				// Only type 0 results are handled; any other type leaves the list as it was.
				if (type == 0) {
					Vector<HashMap<String,Object>> maps = responseModel.getMaps();
					if (maps != null && maps.size() > 0) {
						view_null.setVisibility(View.GONE);
						// Page 1 replaces the list; later pages are appended to it.
						if(page == 1){
							lists.clear();//清除原先的数据
						}
						// The adapter is tagged with state 0 both directly and through setData
						// before the rows are redrawn.
						adapter.requestState = 0;
						lists.addAll(maps);
						adapter.setData(lists, "0");
						// A short page marks the end of the data. For example, 23 records arrive
						// as pages of 10, 10 and 3, and the 3-row page hides the footer and stops
						// further loads.
						if(maps.size() != 10){
							setLoadMore(false);
							isHasMore = false;
						}else{
							setLoadMore(true);
							isHasMore = true;
						}
						adapter.notifyDataSetChanged();
					} else {
						// An empty reply on page 1 shows the empty-state view. With exactly 20
						// records, page 3 comes back empty, which shows only a "no more data"
						// toast and stops loading.
						if(page == 1){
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

	/**
	 * This keeps the isHasMore field and the footer's visibility in step; when footer_view is
	 * null, the flag is always cleared.
	 */
	protected void setLoadMore(boolean isHasMore) {
		if(isHasMore && footer_view != null){
			this.isHasMore = true;
			footer_view.setVisibility(View.VISIBLE);
		}else{
			this.isHasMore = false;
			footer_view.setVisibility(View.GONE);
		}
	}
	/**
	 * This builds {"groupOp":"AND","rules":[]}. The catch only prints the exception, and the
	 * object is returned either way.
	 */
	private String getFilter() {
		JSONObject obj = new JSONObject();
		JSONArray ray = new JSONArray();
		try {
			obj.put("groupOp", "AND");
			obj.put("rules", ray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	// 请求可用红包
	public void getInvestData() {
		initData();
	}

	/**
	 * This re-runs initNewView on the inherited view field, replacing the adapter and footer
	 * references.
	 */
	public void shuaXin() {
		initNewView(view);
	}

	@Override
	public void setPage() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cash:
				// Only the tv_cash tap is handled; it starts CashExchangecActivity from the
				// pager's context.
				Intent intent = new Intent(context, CashExchangecActivity.class);
				context.startActivity(intent);
				break;
		}
	}
}
