/*
 * Shows a paged list fetched by POST from Constants.NEW_USER_MY_RED_PAST, sorted by exp
 * descending. A scroll to the list's end increments the page and calls initData. A full page of 10
 * rows keeps the footer shown, a short or empty page stops loading, and a failed request rolls the
 * page back. The adapter is tagged with state 2.
 */
package com.finance.ryhui.pepe.view.viewpager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.base.utils.BasePager;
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

public class PastPager extends BasePager {
	private boolean isLoading = false;
	private ListView lv_list;
	private TextView text_null;
	private int page = 1;
	private View footer_view;
	private MyRedPacketAdapter adapter;
	private ArrayList<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();
	private LinearLayout view_null;
	private boolean isHasMore = true;

	public PastPager(Activity ac){
		super(ac);
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.common_frag, null);
		initNewView(view);
		return view;
	}

	/**
	 * This must run before initData, because the request callbacks use the view_null, adapter and
	 * footer_view fields set here.
	 */
	private void initNewView(View view) {
		lv_list = (ListView) view.findViewById(R.id.lv_list);
		adapter = new MyRedPacketAdapter(context, lists);
		view_null = (LinearLayout) view.findViewById(R.id.view_null);
		view_null.setVisibility(View.GONE);
		view_null = (LinearLayout) view.findViewById(R.id.view_null);
		view_null.setVisibility(View.GONE);
		text_null = (TextView) view.findViewById(R.id.text_null);
		text_null.setBackgroundResource(R.color.main_bg_color);
		footer_view = LayoutInflater.from(context).inflate(R.layout.common_loadmore_view, null);
		((TextView)footer_view.findViewById(R.id.load_more_text)).setBackgroundResource(R.color.main_bg_color);
		footer_view.setVisibility(View.GONE);
		// The footer is added before setAdapter because older ListView versions reject a footer
		// added afterwards; getCount then includes the footer.
		lv_list.addFooterView(footer_view);
		lv_list.setAdapter(adapter);
		lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// This fires when scrolling stops with the last position, the footer, visible. It
				// is blocked while isHasMore is false, which is the case during a pending request
				// or after the last page.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (view.getLastVisiblePosition() == (view.getCount() - 1)) && isHasMore ){
					// The flag is cleared first so that repeated idle events cannot request the
					// same page twice.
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
		String url = Constants.NEW_USER_MY_RED_PAST;
		RequestParams params = new RequestParams();
		params.put("_search",true);
		// The page counter starts at 1 and grows by one per load, and each request asks for 10
		// rows.
		params.put("page", page);
		params.put("rows", 10);
		params.put("sidx", "exp");
		params.put("sord", "desc");
		params.put("forApp", true);
		params.put("filters", getFilter());
		HttpClientEntity.post(context, params, url, new HttpResultHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				isLoading = false;
			}

			@Override
			public void onResultFail(String msg, int type) {
				super.onResultFail(msg, type);
				// This rolls back the scroll listener's increment and re-arms loading, so the next
				// scroll to the end retries this page.
				page--;
				isHasMore = true;
			}

			@Override
			public void onResultSuccess(ResponseModel responseModel, String msg, int type, Header[] headers) {
				super.onResultSuccess(responseModel, msg, type, headers);
				// Only type 0 is handled; other types leave the list as it was.
				if (type == 0) {
					Vector<HashMap<String,Object>> maps = responseModel.getMaps();
					if (maps != null && maps.size() > 0) {
						view_null.setVisibility(View.GONE);
						// A first page replaces the existing rows; later pages are appended.
						if(page == 1){
							lists.clear();//清除原先的数据
						}
						// Adapter state 2 is set both directly and through setData before the new
						// rows are drawn.
						adapter.requestState = 2;
						lists.addAll(maps);
						adapter.setData(lists, "2");
						// Fewer than 10 rows marks the last page. For example, 15 records load as
						// 10 and then 5, and the 5-row page hides the footer.
						if(maps.size() != 10){
							setLoadMore(false);
							isHasMore = false;
						}else{
							setLoadMore(true);
							isHasMore = true;
						}
						adapter.notifyDataSetChanged();
					} else {
						// An empty reply on page 1 shows the empty-state view. An empty later
						// page, as after exactly 10 records, shows a toast and stops loading.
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
	 * This sets the isHasMore field and the footer's visibility together; a null footer_view
	 * always ends with loading disabled.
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
	 * This returns {"groupOp":"AND","rules":[]}; a JSONException is only printed, and the object
	 * is still returned.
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

	/**
	 * The scroll listener calls this after advancing the page, and it reissues initData with that
	 * page.
	 */
	private void getInvestData() {
		initData();
	}


	@Override
	public void setPage() {

	}
}
