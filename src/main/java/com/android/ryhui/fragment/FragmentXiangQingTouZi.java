/*
 * Lists one product's investment records in a ZrcListView, ten per page, fetched by a POST to
 * Constants.NEW_PRODUCT_DETAIL_InvestList. The request is keyed on the "id" extra of the host
 * activity's intent. init starts at page 1 and requests the first page only when Constants.isLogin
 * is 0. The list's load-more callback waits one second, increments page and requests the next
 * page. Each response either replaces the shared map vector (refresh) or appends to it (load more)
 * before handing it to the adapter.
 */
package com.android.ryhui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.NewProductDetailListAdapter;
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

public class FragmentXiangQingTouZi extends Fragment {
	/**
	 * One-based page number sent with every request; only loadMore increments it.
	 */
	private int page;
	private ZrcListView mListView;
	private NewProductDetailListAdapter adapter;
	private Handler handler;
	private View rootView;
	private static FragmentXiangQingTouZi creditFragment;
	private View headView;
	/**
	 * Rows shown by the adapter; a refresh replaces them and load more adds to them.
	 */
	private Vector<HashMap<String, Object>> map;
	private String product_id;
	private boolean xinshou;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_xiangqing_jilu, container,
				false);
		init();
		return rootView;
	}

	public static FragmentXiangQingTouZi getInstance(Bundle bundle) {
		FragmentXiangQingTouZi creditFragment = new FragmentXiangQingTouZi();
		if (bundle != null)
			creditFragment.setArguments(bundle);
		return creditFragment;
	}

	private void init() {
		page = 1;
		// An existing vector is kept when the view is recreated, so rows already loaded are not
		// lost.
		if (map == null) {
			map = new Vector<HashMap<String, Object>>();
		}
		product_id =getActivity().getIntent().getStringExtra("id");

		// When isLogin is anything other than 0, nothing is fetched and the list starts empty.
		if(Constants.isLogin==0){
			getinvestHistory(true);
        }
		handler = new Handler();
		mListView = (ZrcListView) rootView.findViewById(R.id.mListView);
		initListView();
		// The adapter is reused across view recreation and bound to the same map vector.
		if (adapter == null) {
			adapter = new NewProductDetailListAdapter(getActivity(), map);
		}
		mListView.setAdapter(adapter);
		adapter.notifyDataSetInvalidated();
	}

	private void initListView() {
		float density = getResources().getDisplayMetrics().density;
		mListView.setFirstTopOffset((int) (density * 1));

		SimpleHeader header = new SimpleHeader(getActivity());
		mListView.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		mListView.setFootable(footer);

		// 设置列表项出现动画（可选）
		mListView.setItemAnimForTopIn(R.anim.topitem_in);
		mListView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops parents such as the ViewPager from taking over the gesture. Returning
				// false still lets the list handle the touch itself.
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
	private void loadMore() {
		// Runs on the main thread through the Handler made in init. Example: a first page of 10
		// rows starts load more, this fires, and page 2 is requested about a second later.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				getinvestHistory(false);
			}
		}, 1000);
	}
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	public void getinvestHistory(final boolean isRefresh) {
		String url = Constants.NEW_PRODUCT_DETAIL_InvestList;
		RequestParams params = new RequestParams();
		params.put("projectId", product_id);
		params.put("_search", true);
		// Page size of 10; the refresh branch compares the row count against this value to decide
		// whether more pages may exist.
		params.put("rows", 10);
		params.put("page", page);
		params.put("sidx", "investTime");
		params.put("sord", "desc");
		params.put("filters", "{\"groupOp\":\"AND\",\"rules\":[]}");
		HttpClientEntity.post(getActivity(), params, url,
				new HttpResultHandler() {
					@Override
					public void onResultSuccess(ResponseModel result,
							String path, int id, Header[] headers) {
						super.onResultSuccess(result, path, id, headers);

						// Only response id 0 is handled; other ids leave the list unchanged.
						switch (id) {
							case 0:
								if (isRefresh) {
									if (result.getMaps().size() > 0) {
										map = result.getMaps();
										adapter.setData(map);
										adapter.notifyDataSetChanged();
										mListView.setRefreshSuccess("加载成功");
										// A full page of 10 rows means more may follow, so load
										// more starts. A shorter page, for example 7 rows, means
										// the list is complete.
										if (result.getMaps().size() == 10) {
											mListView.startLoadMore();
										} else {
											mListView.stopLoadMore();
										}
									} else {
										mListView.setRefreshFail("加载失败");
										mListView.stopLoadMore();
									}
									mListView.setClickable(true);
								} else {
									// Load-more appends to the existing rows and stops on an empty
									// page, not a short one. Example: 25 records arrive as 10, then
									// 10, then 5. A fourth request returns none and shows the "no
									// more data" toast.
									if (result.getMaps().size() > 0) {
										Vector<HashMap<String, Object>> maps = result.getMaps();
										map.addAll(maps);
										adapter.setData(map);
										adapter.notifyDataSetChanged();
										mListView.setLoadMoreSuccess();
									} else {
										mListView.stopLoadMore();
										Utils.showToastShort(getActivity(), "无更多数据！");
									}
								}
								break;
						}

					}

					@Override
					public void onResultJson(String json, Header[] headers) {
						super.onResultJson(json, headers);
						System.out.println(json);
					}

					@Override
					public void onResultFail(String msg, int code) {
						// Only a failed load more stops its footer here; a failed refresh leaves
						// the list's refresh state as it was.
						super.onResultFail(msg, code);
						if (!isRefresh) {
							mListView.stopLoadMore();
						}
					}
				});

	}
}
