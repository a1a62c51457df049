/*
 * Shows the signed-in user's records from the server in a pull-to-refresh list, ten rows per page,
 * newest first. init builds the shared lists vector, hands it to the adapter and requests page 1.
 * initListView connects pull-down to refresh and list-end to loadMore; each waits one second, sets
 * the page field and calls getMessageCount. On success that method replaces or extends lists,
 * redraws the adapter and turns load-more on or off. The page field is shared by all three paths,
 * and a failed load-more puts it back.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.NewYaoQingAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.listview.widget.SimpleFooter;
import com.finance.ryhui.pepe.view.listview.widget.SimpleHeader;
import com.finance.ryhui.pepe.view.listview.widget.ZrcListView;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Vector;

import org.apache.http.Header;

public class NewYaoQingJiLuActivity extends BaseActivity implements
		View.OnClickListener {
	private View headView;
	private ZrcListView mListView;
	private Vector<HashMap<String, Object>> lists;
	NewYaoQingAdapter mAdapter;
	private RelativeLayout rl_show;
	private LinearLayout view_null;
	Context context;
	/**
	 * Page numbers start at 1. loadMore increments this before its request, refresh resets it to
	 * 1, and a failed load-more decrements it so the next attempt asks for the same page.
	 */
	private int page = 1;
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.new_yaoqing_jilu);
		super.onCreate(savedInstanceState);
		this.init();
	}

	
	private void init() {
		context = this;

		// The adapter is built on this same vector, so clearing or extending it changes the rows
		// shown once notifyDataSetChanged runs.
		lists = new Vector<HashMap<String, Object>>();
		handler = new Handler();
		mListView = (ZrcListView) findViewById(R.id.mListView);
		rl_show=(RelativeLayout) findViewById(R.id.rl_show);
		view_null=(LinearLayout) findViewById(R.id.view_null);
		view_null.setVisibility(View.GONE);
		rl_show.setOnClickListener(this);

		mAdapter = new NewYaoQingAdapter(context, lists);
		mListView.setAdapter(mAdapter);

		mListView.setSelection(0);

		initListView(); 
		getMessageCount(true);
	}

	private void initListView() {

		float density = getResources().getDisplayMetrics().density;

		// 设置第1条Item的上滑偏移量，使得刷新头部和尾部内容居中
		mListView.setFirstTopOffset((int) (1.0f * density));

		// 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
		SimpleHeader header = new SimpleHeader(context);

		mListView.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		mListView.setFootable(footer);

		// 设置列表项出现动画（可选）
		mListView.setItemAnimForTopIn(R.anim.topitem_in);
		mListView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调（可选）
		mListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});

		// 加载更多事件回调（可选）
		mListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		

	}

	// 加载更多
	private void loadMore() {
		// The one-second delay runs before the page counter changes, so page keeps its old value
		// until the posted Runnable runs.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = page + 1;
				getMessageCount(false);
			}
		}, 1000);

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

	// 下拉刷新
	private void refresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				getMessageCount(true);
			}
		}, 1000);

	}

	public void getMessageCount(final  boolean isRefresh) {
		String url = Constants.NEW_YAOQING_JILU;
		RequestParams params = new RequestParams();
		params.put("sord", "desc");
		params.put("page", page);
		params.put("sidx", "dateCreated");
		params.put("rows", 10);
		HttpClientEntity.post(context, params, url, new HttpResultHandler() {
			@Override
			public void onResultSuccess(ResponseModel model,
					String json, int statusCode,
					Header[] headers) {
				super.onResultSuccess(model, json, statusCode,
						headers);

				// Only status 0 updates the list; any other status leaves the rows, the load-more
				// state and the empty view as they were.
				if (statusCode == 0) {

					Vector<HashMap<String, Object>> maps = model
							.getMaps();
					// A refresh replaces the whole list with page 1; a load-more appends the new
					// rows after the existing ones.
					if (isRefresh) {
						lists.clear();
						if (model.getMaps().size() > 0) {

							lists.addAll(maps);

							// 刷新操作
							mAdapter.setData(lists);
							mAdapter.notifyDataSetChanged();

							mListView.setLoadMoreSuccess();

							// Ten equals the rows value sent in the request, so a full page
							// suggests more may follow. For example, 10 rows keeps load-more on,
							// while 7 rows stops it.
							if (model.getMaps().size() == 10) {
								// 启用加载更多
								mListView.startLoadMore();
								mListView.setRefreshSuccess("加载成功"); // 通知加载成功
							} else {
								mListView.stopLoadMore();
								mListView.setRefreshSuccess("加载成功"); // 通知加载成功
											
							}
						}else{
							// An empty refresh has already cleared lists, so this redraw empties
							// the visible list before the refresh is reported as failed.
							mAdapter.setData(lists);
							mAdapter.notifyDataSetChanged();
							mListView.setRefreshFail("加载失败");
							mListView.stopLoadMore();
						}
						mListView.setClickable(true);
					} else {

						if (model.getMaps().size() > 0) {
							lists.addAll(maps);
							// 刷新操作
							mAdapter.setData(lists);
							mAdapter.notifyDataSetChanged();
							mListView.setLoadMoreSuccess();
						} else {
							// An empty later page stops load-more and shows a toast; page keeps
							// its incremented value here.
							mListView.stopLoadMore();
							Utils.showToastShort(context, "无更多数据！");
						}
					}

					// The empty-state view follows the merged total rather than this response, so
					// an empty later page still leaves earlier rows visible.
					if (lists.size() > 0) {
						view_null.setVisibility(View.GONE);
					}else{
						view_null.setVisibility(View.VISIBLE);
					}

				}
			}

			@Override
			public void onResultFail(String msg, int code) {
				super.onResultFail(msg, code);
				if (isRefresh) {
					mListView.setRefreshFail("加载失败");
				} else {
					page = page - 1;
					mListView.stopLoadMore();
				}
			}
		});
	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			}
		}

	};


}
