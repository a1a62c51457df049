/*
 * Shows a paged, sortable product list taken from one of two endpoints in urls, chosen by
 * urlPosition through two tabs. Pull-to-refresh and load-more on the ZrcListView each wait one
 * second through handler, then call getProductData with page reset to 1 or incremented. The
 * request carries a sort column and direction decoded from statusRow. statusRow is set by the four
 * sort headers, whose toggles t1..t4 each switch between an odd and an even code. Refresh results
 * replace lists and load-more results are appended. getProductNum fills the two tab counts when
 * the Intent does not supply them.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.ProductListAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.listview.widget.SimpleFooter;
import com.finance.ryhui.pepe.view.listview.widget.SimpleHeader;
import com.finance.ryhui.pepe.view.listview.widget.ZrcListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListViewActivity extends BaseActivity {

	// 初始化控件
	private ImageView img_top_1,img_top_2,img_top_3,img_top_4; // 排序图标
	private RelativeLayout img_tab_left_lv, img_tab_right_lv; // 项目列表顶部选项
	private TextView tab_left_txt, tab_right_txt; // 项目列表顶部选项文字
	private LinearLayout top_1, top_2, top_3, top_4;
	private TextView tab_left_num, tab_right_num; // 显示顶部项目数量
	private ImageView tab_left_img, tab_right_img; // 显示顶部项目图标
	private ZrcListView listView;
	private Context context;
	private ProductListAdapter adapter;
	private Handler handler;
	/**
	 * Holds the rows behind the adapter; item clicks read "id" and "name" from it by position.
	 */
	private Vector<HashMap<String, Object>> lists;
	private ArrayList<String> msgs;
	/**
	 * Current page number, 1-based; refresh resets it and loadMore increments it before each
	 * request.
	 */
	private int page = 1;
	private int urlPosition = 0;
	private int productSign = 0;
	private String type;
 
	/**
	 * Index 0 and 1 match urlPosition values and the state argument of getProductNum.
	 */
	String[] urls = { Constants.PRODUCT_SHANG_LIST,
			Constants.PRODUCT_STUDY_LIST };

	/**
	 * Blocks item clicks while a request is in flight; it is cleared in onFinish.
	 */
	private boolean isLoading = true;
	/**
	 * Each toggle holds an odd code (ascending) or an even code (descending) for its column: 1/2
	 * rate, 3/4 limit time, 5/6 fund, 7/8 percent.
	 */
	private int t1 = 1;
	private int t2 = 3;
	private int t3 = 5;
	private int t4 = 7;
	/**
	 * 0 means no sort; otherwise it is one of the codes 1 to 8 copied from t1..t4.
	 */
	private int statusRow = 0;

	@Override
	protected void onCreate(Bundle arg) {
		setContentView(R.layout.listview_layout);
		super.onCreate(arg);
		context = this;

		tab_left_num = (TextView) findViewById(R.id.tab_left_num);
		tab_right_num = (TextView) findViewById(R.id.tab_right_num);

		tab_left_img = (ImageView) findViewById(R.id.tab_left_img);
		tab_right_img = (ImageView) findViewById(R.id.tab_right_img);

		String left_num = getIntent().getStringExtra("right_num");
		String right_num = getIntent().getStringExtra("left_num");
		type = getIntent().getStringExtra("type");
		top_1 = (LinearLayout) findViewById(R.id.top_1);
		top_2 = (LinearLayout) findViewById(R.id.top_2);
		top_3 = (LinearLayout) findViewById(R.id.top_3);
		top_4 = (LinearLayout) findViewById(R.id.top_4);
		top_1.setOnClickListener(this);
		top_2.setOnClickListener(this);
		top_3.setOnClickListener(this);
		top_4.setOnClickListener(this);
		img_top_1 = (ImageView) findViewById(R.id.img_top_1);
		img_top_2 = (ImageView) findViewById(R.id.img_top_2);
		img_top_3 = (ImageView) findViewById(R.id.img_top_3);
		img_top_4 = (ImageView) findViewById(R.id.img_top_4);
		// A count in the extras is shown directly; otherwise it is fetched, with getProductNum(1)
		// filling tab_right_num and getProductNum(0) filling tab_left_num.
		if (!TextUtils.isEmpty(left_num)) {
			tab_right_num.setText("可投" + left_num);
		} else {
			getProductNum(1);
		}

		if (!TextUtils.isEmpty(right_num)) {
			tab_left_num.setText("可投" + right_num);
		} else {
			getProductNum(0);
		}

		// initView already calls setView, but initListView, which installs the refresh listener,
		// has not run yet.
		initView();

		handler = new Handler();

		initListView();
		// An "urlPosition" extra, if present, overrides the tab that initView chose from type.
		urlPosition = getIntent().getIntExtra("urlPosition", urlPosition);

		listView.setAdapter(adapter);

		// This second setView runs after the listeners exist, so its refresh is the one that
		// reaches refresh() and loads the first page.
		setView();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.img_tab_left_lv:
			urlPosition = 0;
			setView();
			break;

		case R.id.img_tab_right_lv:
			urlPosition = 1;
			setView();
			break;
		case R.id.top_1:
			// Example: the first tap on top_1 sets t1 to 2, so statusRow becomes 2, which sorts
			// investorRate descending; the next tap sets 1, which is ascending. Each toggle keeps
			// its own value across taps on other headers until setView resets them all.
			if (t1 == 1) {
				t1 = 2;
				img_top_1.setBackgroundResource(R.drawable.product_icon_up);
				img_top_2.setBackgroundResource(R.drawable.product_icon_down);
				img_top_3.setBackgroundResource(R.drawable.product_icon_down);
				img_top_4.setBackgroundResource(R.drawable.product_icon_down);
				// refresh() only schedules the request a second later, so statusRow, assigned
				// below, is already updated when getProductData reads it.
				refresh();
			} else {
				// Only this header's icon is reset here; the other icons were already set to down
				// when this column became the active one.
				t1 = 1;
				img_top_1.setBackgroundResource(R.drawable.product_icon_down);
				refresh();
			}
			statusRow = t1;
			break;
		case R.id.top_2:
			if (t2 == 3) {
				t2 = 4;
				img_top_1.setBackgroundResource(R.drawable.product_icon_down);
				img_top_2.setBackgroundResource(R.drawable.product_icon_up);
				img_top_3.setBackgroundResource(R.drawable.product_icon_down);
				img_top_4.setBackgroundResource(R.drawable.product_icon_down);
				refresh();
			} else {
				t2 = 3;
				img_top_2.setBackgroundResource(R.drawable.product_icon_down);
				refresh();
			}
			statusRow = t2;
			break;
		case R.id.top_3:
			if (t3 == 5) {
				t3 = 6;
				img_top_1.setBackgroundResource(R.drawable.product_icon_down);
				img_top_2.setBackgroundResource(R.drawable.product_icon_down);
				img_top_3.setBackgroundResource(R.drawable.product_icon_up);
				img_top_4.setBackgroundResource(R.drawable.product_icon_down);
				refresh();
			} else {
				t3 = 5;
				img_top_3.setBackgroundResource(R.drawable.product_icon_down);
				refresh();
			}
			statusRow = t3;
			break;
		case R.id.top_4:
			if (t4 == 7) {
				t4 = 8;
				img_top_1.setBackgroundResource(R.drawable.product_icon_down);
				img_top_2.setBackgroundResource(R.drawable.product_icon_down);
				img_top_3.setBackgroundResource(R.drawable.product_icon_down);
				img_top_4.setBackgroundResource(R.drawable.product_icon_up);
				refresh();
			} else {
				t4 = 7;
				img_top_4.setBackgroundResource(R.drawable.product_icon_down);
				refresh();
			}
			statusRow = t4;
			break;
		default:
			break;
		}
	}

	/**
	 * Switching tabs restyles both tabs, clears every sort back to its default code with statusRow
	 * 0, scrolls to the top and starts a refresh.
	 */
	public void setView() {
		if (urlPosition == 0) {
			img_tab_left_lv.setBackgroundResource(R.drawable.main_tab_a1_left);
			img_tab_right_lv.setBackgroundResource(R.drawable.main_tab_a1_right);
			tab_left_txt.setTextColor(getResources().getColor(
					R.color.tab_318fc5));
			tab_right_txt.setTextColor(getResources().getColor(
					R.color.tab_055a5c));
			tab_left_img
					.setBackgroundResource(R.drawable.listview_header_left2);
			tab_right_img
					.setBackgroundResource(R.drawable.listview_header_right1);
		} else {
			img_tab_left_lv.setBackgroundResource(R.drawable.main_tab_b1_left);
			img_tab_right_lv.setBackgroundResource(R.drawable.main_tab_b1_right);
			tab_left_txt.setTextColor(getResources()
					.getColor(R.color.tab_15618d));
			tab_right_txt.setTextColor(getResources().getColor(
					R.color.tab_137f82));
			tab_left_img
					.setBackgroundResource(R.drawable.listview_header_left1);
			tab_right_img
					.setBackgroundResource(R.drawable.listview_header_right2);
		}
		t1 = 1;
		t2 = 3;
		t3 = 5;
		t4 = 7;
		img_top_1.setBackgroundResource(R.drawable.product_icon_down);
		img_top_2.setBackgroundResource(R.drawable.product_icon_down);
		img_top_3.setBackgroundResource(R.drawable.product_icon_down);
		img_top_4.setBackgroundResource(R.drawable.product_icon_down);
		statusRow = 0;
		listView.setSelection(0);
		listView.refresh(); // 主动下拉刷新
	}

	public void initListView() {
		float density = getResources().getDisplayMetrics().density;

		// first.这里进行头部/底部文件的加载,以及样式的设置
		listView.setFirstTopOffset((int) (1.0f * density));
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// second.收尾阶段的属性设置,这里也可以不设置
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});

		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
	}

	public void initView() {
		setTitle(getString(R.string.text_list_project));
		listView = (ZrcListView) findViewById(R.id.reListview);
		lists = new Vector<HashMap<String, Object>>();
		adapter = new ProductListAdapter(context, lists);
		img_tab_left_lv = (RelativeLayout) findViewById(R.id.img_tab_left_lv);
		img_tab_right_lv = (RelativeLayout) findViewById(R.id.img_tab_right_lv);
		tab_left_txt = (TextView) findViewById(R.id.tab_left_txt);
		tab_right_txt = (TextView) findViewById(R.id.tab_right_txt);

		img_tab_left_lv.setOnClickListener(this);
		img_tab_right_lv.setOnClickListener(this);

		if ("1".equals(type)) {
			urlPosition = 1;
			setView();
		} else {
			urlPosition = 0;
			setView();
		}

		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				if (!isLoading) {
					Intent intent = new Intent(context,
							ProductDetailActivity.class);
					intent.putExtra("id", (String) lists.get(position)
							.get("id"));
					intent.putExtra("name", (String) lists.get(position).get(
							"name"));
					intent.putExtra("urlPosition", urlPosition);
					startActivity(intent);
				}
			}
		});
	}

	private void refresh() {
		isLoading = true;
		// The one-second delay runs on handler, so the request and the later UI updates start from
		// the thread that created the activity.
		handler.postDelayed(new Runnable() {
			public void run() {
				page = 1;
				getProductData(true);
			}
		}, 1000);
	}

	private void loadMore() {
		handler.postDelayed(new Runnable() {
			public void run() {
				// page is advanced before the request and is not rolled back if the request fails.
				page++;
				getProductData(false);
			}
		}, 1000);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void getProductData(final boolean isRefresh) {

		// urlPosition is read when the delayed request actually runs, so a tab switch during the
		// delay changes which endpoint is queried.
		String url = urls[urlPosition];
		RequestParams params = new RequestParams();
		params.put("_search", true);
		// Ten rows per page; this matches the size of 10 checked below to decide whether more
		// pages may exist.
		params.put("page", page);
		params.put("rows", 10);
		if (statusRow == 1) {
			params.put("sidx", "investorRate");
			params.put("sord", "asc");
		} else if (statusRow == 2) {
			params.put("sidx", "investorRate");
			params.put("sord", "desc");
		} else if (statusRow == 3) {
			params.put("sidx", "limitTime");
			params.put("sord", "asc");
		} else if (statusRow == 4) {
			params.put("sidx", "limitTime");
			params.put("sord", "desc");
		} else if (statusRow == 5) {
			params.put("sidx", "projectFund");
			params.put("sord", "asc");
		} else if (statusRow == 6) {
			params.put("sidx", "projectFund");
			params.put("sord", "desc");
		} else if (statusRow == 7) {
			params.put("sidx", "percent");
			params.put("sord", "asc");
		} else if (statusRow == 8) {
			params.put("sidx", "percent");
			params.put("sord", "desc");
		}else{
				params.put("sidx", "");
			params.put("sord", "");
		}
		// The filter has an empty rule list under "AND", so no rows are filtered out.
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			jsonObject.put("groupOp", "AND");
			jsonObject.put("rules", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("filters", jsonObject.toString());
		HttpClientEntity.post(context, params, url,
				new HttpResultHandler() {
					@Override
					public void onResultJson(String str, Header[] headers) {
						super.onResultJson(str, headers);
					}

					// This flag belongs to one request's handler; if onResultSuccess has not set
					// it by the time onFinish runs, the request counts as failed.
					private boolean resultHandled = false;

					@Override
					public void onFinish() {
						super.onFinish();
						isLoading = false;
						if (!resultHandled) {
							if (isRefresh) {
								listView.setRefreshFail("加载失败");
							} else {
								listView.stopLoadMore();
							}
							Utils.showToastShort(ListViewActivity.this, "加载失败");
						}
					}

					@Override
					public void onResultSuccess(ResponseModel responseModel,
							String code, int resultFlag, Header[] headers) {
						super.onResultSuccess(responseModel, code, resultFlag,
								headers);
						// Only a resultFlag of 0 marks the result as handled; any other flag falls
						// through to the failure path in onFinish.
						if (resultFlag == 0) {
							resultHandled = true;
							String total = responseModel.getMap().get(
									"records");
							if (Utils.isEmpty(total)) {
							}

							if (urlPosition == 1) {
								// The adapter is told whether rows come from the second endpoint,
								// index 1.
								adapter.setIsStudy(true);
							} else {
								adapter.setIsStudy(false);
							}
							productSign = urlPosition;
							if (isRefresh) {
								if (responseModel.getMaps().size() > 0) {

									// The refresh replaces lists with the response's Vector, so
									// later load-more pages are appended to that new object.
									lists = responseModel.getMaps();
									adapter.setData(lists);
									adapter.notifyDataSetChanged();

									listView.setRefreshSuccess("加载成功");

									// Exactly 10 rows means another page may exist, so load-more
									// is enabled. Example: 7 rows turns load-more off.
									if (responseModel.getMaps().size() == 10) {
										listView.startLoadMore(); // 开启LoadingMore功能
									} else {
										listView.stopLoadMore();
									}
								} else {
									// An empty first page is shown as a refresh failure, even
									// though the request succeeded.
									listView.setRefreshFail("加载失败");
									listView.stopLoadMore();
								}
								listView.setClickable(true);
							} else {
								if (responseModel.getMaps().size() > 0) {
									Vector<HashMap<String, Object>> vector = responseModel
											.getMaps();
									lists.addAll(vector);
									adapter.setData(lists);
									adapter.notifyDataSetChanged();
									listView.setLoadMoreSuccess();
								} else {
									listView.stopLoadMore();
									Utils.showToastShort(ListViewActivity.this,
											"无更多数据！");
								}
							}
						}
					}
				});
	}

	// 点击排序
	public void product_filter_year(View view) {

	}

	public void product_filter_deadline(View view) {

	}

	public void product_filter_money(View view) {

	}

	public void product_filter_progress(View view) {

	}

	/**
	 * Fetches the number of open items for tab state (0 left, 1 right) with a GET request. It asks
	 * for up to 1000 rows and reads the "records" total from the response map. page is still 1
	 * when this is called from onCreate.
	 */
	public void getProductNum(final int state) {
		String url = urls[state];
		RequestParams params = new RequestParams();
		params.put("_search", true);
		params.put("page", page);
		params.put("rows", 1000);
		params.put("filters", getFilter());
		HttpClientEntity.get(context, params, url,
				new HttpResultHandler() {
					@Override
					public void onResultJson(String str, Header[] headers) {
						super.onResultJson(str, headers);
					}

					@Override
					public void onResultSuccess(ResponseModel responseModel,
							String code, int resultFlag, Header[] headers) {
						super.onResultSuccess(responseModel, code, resultFlag,
								headers);
						if (resultFlag == 0) {
							String total = responseModel.getMap().get(
									"records");
							// An empty total leaves the tab text unchanged.
							if (!Utils.isEmpty(total)) {
								if (state == 0) {
									tab_left_num.setText("可投" + total);
								} else {
									tab_right_num.setText("可投" + total);
								}
							}
						}
					}
				});
	}

	/**
	 * Builds a filter with a single rule, percent less than 100, joined by AND.
	 */
	public String getFilter() {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject1 = new JSONObject();

		try {
			jsonObject1.put("field", "percent");
			jsonObject1.put("op", "lt");
			jsonObject1.put("data", 100);
			jsonArray.put(jsonObject1);
			jsonObject.put("groupOp", "AND");
			jsonObject.put("rules", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}
}
