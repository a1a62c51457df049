/*
 * Shows a paged list of trade records grouped by month, loaded by posting to a server endpoint.
 * init sets up the pull-to-refresh list and asks for the first page. refresh and loadMore each
 * wait one second, change the shared page counter and call getTradeInvest. Its JSON callback
 * appends month header rows and record rows to datas, then sends mHandler a message. mHandler
 * passes datas to the adapter and ends the list's refresh or load-more indicator. The keys map
 * lives across pages, so a month split over two pages gets one header; refresh clears both before
 * reloading.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.NewUserRecordBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.RecordAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.listview.widget.SimpleFooter;
import com.finance.ryhui.pepe.view.listview.widget.SimpleHeader;
import com.finance.ryhui.pepe.view.listview.widget.ZrcListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 新手标的记录
 */
public class NewUserRecordActivity extends BaseActivity {

	private Context context;
	private RelativeLayout rl_show;//返回按钮
	private boolean isHasMore = true;
	private int itemTypeCount = 2;
	private int page =1;// 查询第几页
	private ZrcListView mListView;
	private Handler handler;
	private View footer_view;
	/**
	 * Set to the size of datas after each response and reset to 0 by refresh.
	 */
	private int currentLength;
	
	private RecordAdapter adapter;
	/**
	 * Flat list of rows in display order: a RecordData with a null bean is a month header, and the
	 * others are records under that month.
	 */
	private List<RecordData> datas;

	private LinearLayout view_null;//对应的无记录的布局
	private NewUserRecordBean userRecordBean;
	
	private final int type1 = 0;
	private final int type2 = 1;
	private boolean isLast = false;
	/**
	 * Months that already have a header row in datas; each value equals its key, so only the key
	 * set matters.
	 */
	private Map<String, String> keys = new HashMap<String, String>();
	private int[] colors = new int[] { R.color.common_red,
			R.color.common_zhi, R.color.record_invest_normal };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_user_record);
		init();
	}

	private void init() {
		context = this;
		rl_show = (RelativeLayout) findViewById(R.id.rl_show);
		footer_view = LayoutInflater.from(context).inflate(
				R.layout.common_loadmore_view, null);
		footer_view.setVisibility(View.GONE);

		view_null = (LinearLayout) findViewById(R.id.view_null);
		view_null.setVisibility(View.GONE);
		datas = new ArrayList<RecordData>();
		mListView = (ZrcListView) findViewById(R.id.mListView);
		// Plain handler used only to delay refresh and loadMore by one second.
		handler = new Handler();
		initListView();
		adapter = new RecordAdapter();
		mListView.setAdapter(adapter);
		// Resolve view_null before the first request, because the success callback toggles its
		// visibility.
		rl_show.setOnClickListener(this);
		// The first load goes through the refresh path, so success sends message 0 and failure
		// ends the refresh indicator.
		getTradeInvest(true);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_show:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Posts page number `page` with 10 rows per page. isRefresh selects which mHandler message
	 * is sent, 0 for refresh and 2 for load more, and which indicator a failure stops. Results
	 * are appended to datas, never replaced.
	 */
	public void getTradeInvest(final boolean isRefresh) {
		String url = Constants.NEW_USER_MY_TradeInvest;
		RequestParams params = new RequestParams();
		params.put("sord", "desc");
		params.put("page", page);
		params.put("sidx", "id");
		params.put("rows", 10);// 每页10项
		params.put("type", "person");
		HttpClientEntity.post(context, params, url, new HttpResultHandler() {
			@Override
			public void onResultSuccess(ResponseModel baseModel,
					String content, int code, Header[] headers) {
				super.onResultSuccess(baseModel, content, code, headers);
			}

			@Override
			public void onResultJson(String json, Header[] headers) {
				super.onResultJson(json, headers);
				Log.i("abc", "json = " + json);
				Gson mGson = new Gson();
	    		GsonBuilder builder = new GsonBuilder();
	    		builder.setPrettyPrinting().create();
				JsonParser jp = new JsonParser();
				jp.parse(json);
				userRecordBean = new NewUserRecordBean();
				userRecordBean = mGson.fromJson(json, NewUserRecordBean.class);
				String[] months = userRecordBean.getMonths();
				userRecordBean.getTransaction().keySet().iterator();
			    // Example: page 1 returns months A and B with 2 and 1 records, so datas becomes [A
			    // header, A1, A2, B header, B1]; if page 2 returns A again with one record, only
			    // A3 is appended and no second header is added.
			    for (int i = 0; i < months.length; i++) {
				if (!keys.containsKey(months[i])) {
					datas.add(new RecordData(months[i], null));
				}
				keys.put(months[i], months[i]);
				// Each listed month is expected to have an entry in the transaction map; the loop
				// reads its length directly.
				NewUserRecordBean.TimeBean[] bean = userRecordBean.getTransaction().get(months[i]);
				for (int j = 0; j < bean.length; j++) {
					datas.add(new RecordData(months[i], bean[j]));
				}
			}
			// An empty months array means the server has nothing more, for refresh and load more
			// alike, so message 1 and a toast replace the usual success message.
			if (months.length > 0) {
				if (isRefresh) {
					mHandler.sendEmptyMessage(0);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(1);
				Utils.showToastShort(context, "无更多数据！");
			}
			currentLength = datas.size();

			// The empty-state layout shows only when datas is still empty after this response, for
			// example a refresh that returns no months.
			if (datas.size() > 0) {
				view_null.setVisibility(View.GONE);
			} else {
				view_null.setVisibility(View.VISIBLE);
			}
			}
			@Override
			public void onResultFail(String info, int code) {
				super.onResultFail(info, code);
				// Undo the increment made by loadMore so the next load more asks for the same page
				// again; page never drops below 1.
				if (page > 1) {
					page --;
				}
				if (isRefresh) {
					mListView.setRefreshSuccess("");
				} else {
					mListView.stopLoadMore();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	/**
	 * Message codes: 0 finishes a refresh, 2 finishes a load more, 1 means no more data. Cases 0
	 * and 2 leave the adapter untouched when datas is empty.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (datas != null && datas.size() != 0) {
					adapter.addData(datas, NewUserRecordActivity.this);
					adapter.notifyDataSetChanged();
					// 全部刷新
					mListView.setRefreshSuccess(""); 
					mListView.startLoadMore();
				}
				break;
			case 1:
				// With rows already shown, only the load-more indicator stops; with none, the
				// empty list is handed to the adapter and the refresh indicator ends.
				if (datas != null && datas.size() != 0) {
					mListView.stopLoadMore();
					adapter.notifyDataSetChanged();
					adapter.addData(datas, NewUserRecordActivity.this);
				} else {
					adapter.addData(datas, NewUserRecordActivity.this);
					adapter.notifyDataSetChanged();
					mListView.setRefreshSuccess("");
				}
				break;
			case 2:
				if (datas != null && datas.size() != 0) {
					adapter.addData(datas, NewUserRecordActivity.this);
					adapter.notifyDataSetChanged();
					mListView.setLoadMoreSuccess();
				}
				break;
			}
		}
	};
	
	/**
	 * Header and footer get the same circle color. Pulling down calls refresh and the load-more
	 * trigger calls loadMore, both through delayed runnables.
	 */
	private void initListView() {
		float density = getResources().getDisplayMetrics().density;
		mListView.setFirstTopOffset((int) (1 * density));
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(getResources().getColor(R.color.xiala_text_color));
		header.setCircleColor(0xff33bbee);
		mListView.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		mListView.setFootable(footer);
		mListView.setItemAnimForTopIn(R.anim.topitem_in);
		mListView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		mListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// 在这里请求数据并进行赋值 然后调用Adapter的notifyDataChanged方法完成刷新
				refresh();
			}
		});
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the parent from taking over touch events so the list's own scroll and pull
				// gestures reach it; returning false lets the list still handle the event.
				mListView.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		mListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				loadMore();
			}
		});
	}
	/**
	 * Resets page to 1 and clears datas and keys together, so month headers are built again from
	 * scratch for the reloaded pages.
	 */
	private void refresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.setLoadMoreSuccess();
				page =1;
				datas.clear();
				keys.clear();
				currentLength = 0;
				getTradeInvest(true);
			}
		}, 1000);
	}

	private void loadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page advances before the request is sent; onResultFail steps it back if the
				// request fails.
				page++;
				getTradeInvest(false);
			}
		}, 1000);
	}
	
	
	
	/**
	 * One row of the flattened list; key is the month, and bean is null for that month's header
	 * row.
	 */
	public class RecordData {
		String key;
		NewUserRecordBean.TimeBean bean;
		public RecordData(String key, NewUserRecordBean.TimeBean bean) {
			super();
			this.key = key;
			this.bean = bean;
		}
		public String getKey() {
			return key;
		}
		public NewUserRecordBean.TimeBean getBean() {
			return bean;
		}
		
	}
	
	/**
	 * Holders for the two row kinds: month header rows and record rows.
	 */
	class ViewHolder1 {
		TextView recordTitle;
	}
	
	class ViewHolder2 {
		TextView tv_tim_title;
		TextView tv_time;
		TextView tv_type;
		TextView tv_jine;
		TextView tv_name;
	}
}
