/*
 * Shows a paged list of project rows fetched from a server, with pull-to-refresh and load-more
 * driven by a ZrcListView. init builds the adapter, configures the list view and requests page 1.
 * The list view's start listeners call refresh or loadMore, which wait one second, adjust the
 * shared page counter and call getlieBiao. getlieBiao posts a ten-row query, and its callback
 * either replaces or extends the shared list before handing it to the adapter. An EventLieBiao
 * with message 0 rebuilds everything through init.
 */
package com.finance.ryhui.pepe.add.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.EventLieBiao;
import com.android.ryhui.pepe.bean.ItemsBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.activity.LendAuthorActivity;
import com.finance.ryhui.pepe.add.adapter.NewProductItemSetListAdapter;
import com.finance.ryhui.pepe.add.adapter.base.OnItemClickListenerMsg;
import com.finance.ryhui.pepe.add.dialog.BaseCenterMsgDialog;
import com.finance.ryhui.pepe.add.dialog.listener.BaseListener;
import com.finance.ryhui.pepe.add.entity.XiangMuJiEntity;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.listview.widget.SimpleFooter;
import com.finance.ryhui.pepe.view.listview.widget.SimpleHeader;
import com.finance.ryhui.pepe.view.listview.widget.ZrcListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.loopj.android.http.RequestParams;
import com.tandong.sa.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentProItemSet extends Fragment {
	private Context context;
	private View rootView;
	private ZrcListView mListView;
	private Handler handler;
	private HttpUtils httpUtils;

	private ItemsBean itemsBean;
	/**
	 * Page number sent with each request. It starts at 1, is reset to 1 by refresh and by the
	 * reload event, and is incremented by loadMore before the request is made.
	 */
	private int page = 1;
	/**
	 * Holds the instance most recently built by getInstance; each call replaces it.
	 */
	public static FragmentProItemSet creditFragment;

	/**
	 * A null bundle leaves the new fragment's arguments unset.
	 */
	public static FragmentProItemSet getInstance(Bundle bundle) {
		creditFragment = new FragmentProItemSet();
		if (bundle != null) {
			creditFragment.setArguments(bundle);
		}
		return creditFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_items, container, false);
		 // Paired with the unregister in onDestroyView.
		 EventBus.getDefault().register(this); 
		init();
		return rootView;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Only message 0 reloads; any other value is ignored. A reload rebuilds the adapter and list
	 * and fetches the first page.
	 */
	public void onEventMainThread(EventLieBiao event) {
		if(event.getMsg() == 0){
			page = 1;
			init();
		}
		
	}

	/**
	 * The last parsed response, overwritten by every result callback that reaches onResultJson.
	 */
	private XiangMuJiEntity lieBiaoBean;

	/**
	 * isRefresh chooses between replacing the list contents (true) and appending the next page
	 * (false). The page sent is whatever the field holds when this runs.
	 */
	public void getlieBiao(final boolean isRefresh) {

		RequestParams params = new RequestParams();
		params.put("_search", true);
		// rows must stay 10 to match the size check below, which decides whether more pages may
		// exist.
		params.put("rows", 10);
		params.put("page", page);
		params.put("sidx", "");
		params.put("sord", "");
		params.put("filters",
				"{\"groupOp\":\"AND\",\"rules\":[]}");

		HttpClientEntity.post(context, params, Constants.XIANGMUJI_LIST_API,
				new HttpResultHandler() {
					@Override
					public void onResultJson(String json, Header[] headers) {
						super.onResultJson(json, headers);
						System.out.println(json);
						Gson gson = new Gson();
						GsonBuilder gb = new GsonBuilder();
						Gson g = gb.setPrettyPrinting().create();
						JsonParser jp = new JsonParser();
						jp.parse(json);
						// The response body is mapped straight onto XiangMuJiEntity, whose rows
						// become list items.
						XiangMuJiEntity res = gson.fromJson(json,
								XiangMuJiEntity.class);
						lieBiaoBean = res;
						if (isRefresh) {
							list.clear();
							if (res.getRows().size() > 0) {
								list.addAll(res.getRows());
								npAdapter.setData(list);
								npAdapter.notifyDataSetChanged();
								mListView.setRefreshSuccess(""); // 通知加载成功
								mListView.setLoadMoreSuccess();
								// A full page of 10 means another page may follow, so load-more is
								// enabled. For example, 7 rows means this was the last page, so
								// load-more is stopped.
								if (lieBiaoBean.getRows().size() == 10) {
									mListView.startLoadMore(); // 开启LoadingMore功能
								} else {
									mListView.stopLoadMore();
								}

							} else {
								// An empty first page still hands the cleared list to the adapter
								// so old rows disappear, then reports the refresh as failed.
								npAdapter.setData(list);
								npAdapter.notifyDataSetChanged();
								mListView.setRefreshFail("加载失败");
								mListView.stopLoadMore();
							}
							mListView.setClickable(true);
						} else {

							// On the append path, an empty page ends loading and tells the user
							// there is no more data.
							if (lieBiaoBean.getRows().size() > 0) {
								list.addAll(res.getRows());
								npAdapter.setData(list);
								npAdapter.notifyDataSetChanged();
								mListView.setLoadMoreSuccess();
							} else {
								mListView.stopLoadMore();
									Utils.showToastShort(getActivity(),
											"无更多数据！");
							}

						}

					}

					@Override
					public void onResultSuccess(ResponseModel data, String json,
							int statusCode, Header[] headers) {
						super.onResultSuccess(data, json, statusCode, headers);

				}

					@Override
					public void onResultFail(String msg, int code) {
						super.onResultFail(msg, code);
						// A failed request ends whichever indicator is active: the refresh header
						// or the load-more footer.
						if (isRefresh) {
							mListView.setRefreshFail("加载失败");
						} else {
							mListView.stopLoadMore();
						}
					}

		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Asks the list view to refresh each time the fragment resumes.
		mListView.refresh();
	}

	/**
	 * 对ListView的一系列配置
	 */
	private void initListView() {

		// 设置一些参数配置
		float density = getResources().getDisplayMetrics().density;
		// Converts 1 dp to pixels; at density 2.0 the top offset is 2 px.
		mListView.setFirstTopOffset((int) (1 * density));

		// 设置下拉刷新的样式
		SimpleHeader header = new SimpleHeader(getActivity());
		header.setTextColor(getResources().getColor(R.color.xiala_text_color));
		header.setCircleColor(0xff33bbee);
		mListView.setHeadable(header);

		// 设置加载更多的样式
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		mListView.setFootable(footer);

		// 设置列表项出现动画
		mListView.setItemAnimForTopIn(R.anim.topitem_in);
		mListView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调
		mListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});

		// 加载更多事件回调
		mListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
	}

	private void refresh() {
		// The one-second delay runs on the handler created in init. page is reset inside the
		// runnable, just before the request.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				getlieBiao(true);
			}

		}, 1 * 1000);
	}

	private void loadMore() {
		// page is incremented only when the delayed task runs, so from page 1 the request for page
		// 2 goes out one second later.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				getlieBiao(false);
			}

		}, 1 * 1000);
	}

	public String getFilter() {
		JSONObject jsonObj = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONObject field1 = new JSONObject();
		try {

			field1.put("field", "percent");
			field1.put("op", "lt");
			field1.put("data", 100);
			jsonArray.put(field1);

			jsonObj.put("groupOp", "AND");
			jsonObj.put("rules", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	/**
	 * The shared row list. The refresh path clears and refills it, the load-more path appends to
	 * it, and init replaces it with a new empty list.
	 */
	List<XiangMuJiEntity.RowsBean> list;
	NewProductItemSetListAdapter npAdapter;

	private void init() {
		context = getActivity();
		// A Handler built with no arguments binds to the calling thread's looper, so the delayed
		// refresh and load-more tasks run on the thread that called init.
		handler = new Handler();

		// The adapter is built with the list reference held at this point. It receives the fresh
		// list through setData once a response arrives.
		npAdapter = new NewProductItemSetListAdapter(context, list);

		npAdapter.setOnItemClickListsner(new OnItemClickListenerMsg() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void setItemOnClickListener(View v, int pos, final String id) {
				final BaseCenterMsgDialog msgDialog = BaseCenterMsgDialog
						.newInstance();
				msgDialog
						.setTitle("提示消息")
						.setContent(id)
						.setBaseListener(new BaseListener() {

							@TargetApi(Build.VERSION_CODES.HONEYCOMB)
							@Override
							public void setOnClickListner(View v) {
								Intent intent = new Intent(context,
										LendAuthorActivity.class);
								startActivity(intent);
								msgDialog.dismiss();
							}
						}).show(getActivity().getFragmentManager(), "sss");

			}
		});
		// The list view must be found before initListView configures it and before getlieBiao,
		// whose callbacks update it.
		mListView = (ZrcListView) rootView.findViewById(R.id.mListView);
		initListView();
		// Created after the adapter, so a reload starts from an empty list instead of the previous
		// rows.
		list = new ArrayList<XiangMuJiEntity.RowsBean>();
		mListView.setAdapter(npAdapter);
		getlieBiao(true);

	}

}
