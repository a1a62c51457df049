/*
 * Shows one product's details, fetched by its id, and a paged list of investment records, with an
 * invest button whose label and action depend on login and account state. init wires every view
 * and then posts the detail request to one of two URLs picked by urlPosition. Its reply is stored
 * in map and handed through mHandler to setHeadView, which fills the header and either the project
 * or the student section. Switching to the right tab resets page to 1 and reloads records, and
 * load-more raises page and appends. The invest click reads map and percent, which the detail
 * reply sets.
 */
package com.finance.ryhui.pepe.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.base.utils.BitmapUtils;
import com.android.base.utils.CustomDialog;
import com.android.base.utils.ShareSDKUtils;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.HorListViewAdapter;
import com.finance.ryhui.pepe.adapter.NewProductDetailListAdapter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.HorizontalListView;
import com.finance.ryhui.pepe.view.NumberProgressBar;
import com.finance.ryhui.pepe.view.listview.widget.SimpleFooter;
import com.finance.ryhui.pepe.view.listview.widget.SimpleHeader;
import com.finance.ryhui.pepe.view.listview.widget.ZrcListView;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity {
	private TextView product_text_style, product_text_repayment, product_text_money, product_item_text1,
			product_item_text2, product_item_text3, tab_left_txt, tab_right_txt;
	private RelativeLayout img_tab_left, img_tab_right;
	private Button product_invest;
	private HorizontalListView horListview_pic, horListview_data;
	private ZrcListView mListView;
	/**
	 * Records shown in the list; a refresh replaces this reference with the server's vector and a
	 * load-more appends to it.
	 */
	private Vector<HashMap<String, Object>> lists;
	private NewProductDetailListAdapter adapter;
	private Context context;
	private LinearLayout product_detail_sh_view, product_detail_study_view;
	private TextView product_detail_borrow;
	private ScrollView detail_view;
	private String product_id, product_name;
	private Vector<HashMap<String, Object>> pic_lists, data_lists;
	private TextView product_header_title;
	private NumberProgressBar number_progressBar;
	/**
	 * Funded percentage parsed from the detail reply; stays 0 until a reply sets it, and 100
	 * blocks investing.
	 */
	private float percent;
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate runs, and the handler exists before init,
		// because loadMore posts through it.
		setContentView(R.layout.product_detail);
		super.onCreate(savedInstanceState);
		handler = new Handler();
		init();
	}

	/**
	 * Order matters: the list view must be found before initListView configures it, and initDetail
	 * and initHeadView must bind their views before getProductData, whose reply writes into them.
	 */
	private void init() {
		context = this;
		setTitle(getString(R.string.title_product_detail));
		setRightView("", R.drawable.icon_share);
		product_id = this.getIntent().getStringExtra("id");
		product_name = this.getIntent().getStringExtra("name");
		// Defaults to 0, the project view, when the caller passes no position.
		urlPosition = this.getIntent().getIntExtra("urlPosition", 0);
		product_invest = (Button) findViewById(R.id.product_invest);
		product_invest.setBackgroundResource(R.color.product_text_red);
		product_invest.setOnClickListener(this);

		// Only the unfinished states are labelled here; otherwise the button keeps its layout text
		// until onActivityResult relabels it.
		if (Constants.isLogin == 1) {
			product_invest.setText("请先登录");
			product_invest.setBackgroundResource(R.color.product_text_red);
		} else if (TextUtils.isEmpty(Constants.custId)) {
			product_invest.setText("请先开户");
			product_invest.setBackgroundResource(R.color.product_text_red);
		} 

		img_tab_left = (RelativeLayout) findViewById(R.id.img_tab_left);
		img_tab_right = (RelativeLayout) findViewById(R.id.img_tab_right);
		img_tab_left.setOnClickListener(this);
		img_tab_right.setOnClickListener(this);
		tab_left_txt = (TextView) findViewById(R.id.tab_left_txt);
		tab_right_txt = (TextView) findViewById(R.id.tab_right_txt);

		mListView = (ZrcListView) findViewById(R.id.mListView);

		headView = LayoutInflater.from(context).inflate(R.layout.product_detail_item, null);

		mListView.addHeaderView(headView);
		initListView();
		lists = new Vector<HashMap<String, Object>>();
		adapter = new NewProductDetailListAdapter(context, lists);
		mListView.setAdapter(adapter);

		initDetail();
		initHeadView();
		showView(true);

		getProductData();
	}

	private void initListView() {
		float density = getResources().getDisplayMetrics().density;
		// One density-independent pixel in screen pixels, e.g. density 2.0 gives an offset of 2.
		int allOffSet = (int) (density * 1);
		mListView.setFirstTopOffset(allOffSet);

		SimpleHeader header = new SimpleHeader(this);
		mListView.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		mListView.setFootable(footer);

		mListView.setItemAnimForTopIn(R.anim.topitem_in);
		mListView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		mListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
	}

	private void loadMore() {
		// The next page is fetched after a one-second delay, and page is raised only when the
		// delayed task runs, so the request always uses the new page number.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				getinvestHistory(false);
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			String path = BitmapUtils.getPath(context, R.drawable.sharexin1);
			ShareSDKUtils.getInstance(context).share(null, path, null, Constants.share_content, "1", "", null, null);
			break;
		case R.id.img_tab_left:
			img_tab_left.setBackgroundResource(R.drawable.tab_detail_a1_left);
			img_tab_right.setBackgroundResource(R.drawable.tab_detail_a2_right);
			tab_left_txt.setTextColor(getResources().getColor(R.color.tab_318fc5));
			tab_right_txt.setTextColor(getResources().getColor(R.color.white));
			// Page is reset so a later switch to the records tab starts again from the first page.
			page = 1;
			showView(true);
			break;
		case R.id.img_tab_right:
			// Records are only shown to logged-in users; confirming closes this screen, clears the
			// app's activity stack and opens the login screen.
			if (1 == Constants.isLogin) {
				CustomDialog.showDoubleDialog(this, R.id.img_tab_right, Gravity.CENTER, 0, 0, "请登录后查看", "确定", "取消",
						new CustomDialog.BtnClickInterface() {

							@Override
							public void onEnsureBtnClick() {
								finish();
								application.removeAllActivity();
								Intent intent = new Intent(context, NewUserLoginActivity.class);
								startActivity(intent);
							}

							@Override
							public void onCancelBtnClick() {
							}
						});

				return;
			}
			img_tab_left.setBackgroundResource(R.drawable.tab_detail_b1_left);
			img_tab_right.setBackgroundResource(R.drawable.tab_detail_b2_right);
			tab_left_txt.setTextColor(getResources().getColor(R.color.white));
			tab_right_txt.setTextColor(getResources().getColor(R.color.tab_318fc5));
			page = 1;
			showView(false);
			break;
		case R.id.product_invest:
			// Checks run in this order: fast-click guard, login, opened account, fully funded,
			// then detail data loaded. Each failing check ends the click.
			if (!Utils.isFastClick()) {
				if (Constants.isLogin == 1) {
					startActivity(new Intent(this, NewUserLoginActivity.class));
				} else {
					
					
					if (TextUtils.isEmpty(Constants.custId)) {
						Intent intent = new Intent(this, WebActivity.class);
						intent.putExtra("type", Constants.WEBVIEW_TAG_OPENACC);
						// Request code 200 is matched in onActivityResult to handle the
						// account-opening result.
						startActivityForResult(intent, 200);
						return;
					}
					if (percent == 100f) {
						Utils.showToastShort(context, "此项目出借已满");
						return;
					}
					if (map != null) {
						Intent intent = new Intent(this, NewInvestActivity.class);
						intent.putExtra("projectId", product_id);
						// Rate, term and available amount from the detail reply are passed under
						// the keys top_1 to top_3, and this screen closes once the invest screen
						// starts.
						intent.putExtra("top_1", map.get("investorRate"));
						intent.putExtra("top_2", map.get("limitTime"));
						intent.putExtra("top_3", map.get("available"));
						intent.putExtra("name", product_name);
						intent.putExtra("isProjectList", map.get("isProjectList"));
						startActivity(intent);
						finish();
					} else {
						Utils.showToastShort(context, "网络异常，请您稍后再试");
					}

				}

			}
			break;
		default:
			break;
		}
	}

	public void getProductData() {
		// urlPosition picks the endpoint: index 0 for the project detail, 1 for the student
		// detail.
		String url = urls[urlPosition];
		RequestParams params = new RequestParams();
		params.put("id", product_id);
		HttpClientEntity.post(context, params, url, new HttpResultHandler() {

			@Override
			public void onResultSuccess(ResponseModel result, String sourceStr, int code, Header headers[]) {
				super.onResultSuccess(result, sourceStr, code, headers);
				// Only code 0 stores the reply; the handler then runs setHeadView, and with no
				// reply map stays null and the invest button shows a network-error toast.
				if (code == 0) {
					map = result.getMap();
					mHandler.sendEmptyMessage(0);
				}
			}
		});
	}

	private void initHeadView() {
		product_header_title = (TextView) findViewById(R.id.product_header_title);

		product_item_text1 = (TextView) findViewById(R.id.product_item_text1);
		product_item_text2 = (TextView) findViewById(R.id.product_item_text2);
		product_item_text3 = (TextView) findViewById(R.id.product_item_text3);
		product_text_style = (TextView) findViewById(R.id.product_text_style);
		product_text_repayment = (TextView) findViewById(R.id.product_text_repayment);
		product_text_money = (TextView) findViewById(R.id.product_text_money);
		number_progressBar = (NumberProgressBar) findViewById(R.id.number_progressBar);

	}

	@SuppressLint("ResourceAsColor")
	private void setHeadView(Map<String, String> map) {
		product_header_title.setText(product_name);
		product_item_text1.setText(map.get("investorRate"));
		// The term is truncated to whole units, e.g. "6.0" shows as 6.
		product_item_text2.setText((int) (Float.parseFloat(map.get("limitTime"))) + "");
		// Thousands separators are stripped and the amount is scaled down by 10000, e.g.
		// "1,250,000" becomes 125.0.
		float projectFund = Float.parseFloat(map.get("projectFund").replace(",", "")) / 10000;
		product_item_text3.setText(Utils.getFloatFormat(projectFund));
		product_text_style.setText(Utils.getJsonStr(map.get("insuranceMethod")));
		product_text_repayment.setText(map.get("paymentName"));
		String available = map.get("available");
		product_text_money.setText(Utils.getFloatFormat(available));
		try {
			// A missing or malformed percent is ignored by the empty catch, leaving the progress
			// bar and button as they were.
			percent = Float.parseFloat(map.get("percent"));
			Utils.showLog("percent==" + percent);
			number_progressBar.setProgress((int) percent);
			if (percent == 100f) {
				product_invest.setBackgroundColor(getResources().getColor(R.color.grey));
				product_invest.setClickable(false);
				product_invest.setText("已满标");
			}

		} catch (Exception e) {

		}
		String projectInfo = map.get("projectInfo");

		if (urlPosition == 0) {
			product_detail_sh_view.setVisibility(View.VISIBLE);
			product_detail_study_view.setVisibility(View.GONE);
			// A literal "null" string from the server is shown as empty text.
			if ("null".equals(projectInfo)) {
				product_detail_borrow.setText("");
			} else {
				product_detail_borrow.setText(projectInfo);
			}

			String projectImages = map.get("projectImages");
			String insuranceImages = map.get("insuranceImages");
			Utils.showLog("projectImages==" + projectImages);
			Utils.showLog("insuranceImages==" + insuranceImages);
			// Each image field is a JSON array string parsed into maps; the same vectors feed the
			// click handlers set in initDetail, so these assignments are what those handlers later
			// read.
			pic_lists = JsonParserUtils.jsonParseArray(projectImages).getMaps();

			HorListViewAdapter AdapterPic = new HorListViewAdapter(context, pic_lists, null);
			horListview_pic.setAdapter(AdapterPic);

			data_lists = JsonParserUtils.jsonParseArray(insuranceImages).getMaps();
			HorListViewAdapter AdapterData = new HorListViewAdapter(context, data_lists, null);
			horListview_data.setAdapter(AdapterData);

		} else {
			product_detail_sh_view.setVisibility(View.GONE);
			product_detail_study_view.setVisibility(View.VISIBLE);
			setStydyText(map);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Constants.isLogin == 1) {
			product_invest.setText("请先登录");
			product_invest.setBackgroundResource(R.color.product_text_red);
		} else if (TextUtils.isEmpty(Constants.custId)) {
			product_invest.setText("请先开户");
			product_invest.setBackgroundResource(R.color.product_text_red);
		} else {
			product_invest.setText("投  资");
			product_invest.setBackgroundResource(R.color.product_text_red);
		}

		switch (requestCode) {

		case 200:
			// Result code 2 from account opening: a user still not logged in just leaves,
			// otherwise the main tabs screen opens with register set to 1 and this screen closes.
			if (resultCode == 2) {
				if (Constants.isLogin == 1) {
					finish();
					return;
				}
				Intent intent = new Intent(context, MainTabsActivity.class);
				intent.putExtra("register", 1);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	public void initDetail() {
		detail_view = (ScrollView) findViewById(R.id.detail_view);

		product_detail_borrow = (TextView) findViewById(R.id.product_detail_borrow);
		horListview_pic = (HorizontalListView) findViewById(R.id.horListview_pic);
		horListview_data = (HorizontalListView) findViewById(R.id.horListview_data);
		// Start empty so an image tap before the detail reply arrives opens an empty list.
		pic_lists = new Vector<HashMap<String, Object>>();
		data_lists = new Vector<HashMap<String, Object>>();
		horListview_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BitmapUtils.startImagePagerActivity(context, pic_lists, position);
			}
		});

		horListview_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BitmapUtils.startImagePagerActivity(context, data_lists, position);
			}
		});

		product_detail_sh_view = (LinearLayout) findViewById(R.id.product_detail_sh_view);
		product_detail_study_view = (LinearLayout) findViewById(R.id.product_detail_study_view);
		// Shows the right section before any data arrives; setHeadView repeats this choice when
		// the reply comes in.
		if (urlPosition == 0) {
			product_detail_sh_view.setVisibility(View.VISIBLE);
			product_detail_study_view.setVisibility(View.GONE);
		} else {
			product_detail_sh_view.setVisibility(View.GONE);
			product_detail_study_view.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Fills the student section; views are looked up on each call because they are not kept in
	 * fields.
	 */
	public void setStydyText(Map<String, String> map) {
		TextView product_text1 = (TextView) findViewById(R.id.product_text1);
		TextView product_text2 = (TextView) findViewById(R.id.product_text2);
		TextView product_text3 = (TextView) findViewById(R.id.product_text3);
		TextView product_text4 = (TextView) findViewById(R.id.product_text4);
		TextView product_text5 = (TextView) findViewById(R.id.product_text5);
		TextView product_text6 = (TextView) findViewById(R.id.product_text6);
		TextView product_text7 = (TextView) findViewById(R.id.product_text7);
		TextView product_text8 = (TextView) findViewById(R.id.product_text8);
		TextView product_text10 = (TextView) findViewById(R.id.product_text10);
		product_text1.setText(map.get("studentName"));
		product_text2.setText(map.get("studentGender"));
		// A missing age shows as "null岁", since the value is concatenated with the suffix.
		product_text3.setText(map.get("studentAge") + "岁");
		product_text4.setText(map.get("studentCity"));
		product_text5.setText(map.get("studentNation"));
		product_text6.setText(map.get("studentSchool"));
		product_text7.setText(map.get("studentEducation"));
		product_text8.setText(map.get("studentProfession"));
		product_text10.setText(map.get("partnerInfo"));
	}

	/**
	 * True shows the detail scroll view; false shows the records list and always starts a fresh
	 * first-page load.
	 */
	public void showView(boolean b) {
		if (b) {
			detail_view.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			detail_view.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			getinvestHistory(true);
		}
	}

	/**
	 * Index into urls: 0 shows the project view, 1 the student view.
	 */
	private int urlPosition = 0;
	private int page = 1;

	private Map<String, String> map = null;
	private View headView;

	/**
	 * Created on the activity's thread, so setHeadView runs on the UI thread even though the reply
	 * arrives in a callback.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:

				if (map != null && map.size() > 0) {

					setHeadView(map);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Order must match urlPosition: index 0 is the project list URL, index 1 the student one.
	 */
	String[] urls = { Constants.PRODUCT_DETAIL_SHANG_LIST, Constants.PRODUCT_DETAIL_STUDY_LIST };

	/**
	 * Requests one page of 10 records for this project, newest investTime first; isRefresh true
	 * replaces the list, false appends to it.
	 */
	public void getinvestHistory(final boolean isRefresh) {
		final String url = Constants.PRODUCT_DETAIL_InvestList;
		RequestParams params = new RequestParams();
		params.put("projectId", product_id);
		params.put("_search", true);
		params.put("page", page);
		params.put("rows", 10);
		params.put("sidx", "investTime");
		params.put("sord", "desc");

		// Sends a filter with AND grouping and an empty rule array, so no extra condition narrows
		// the records.
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			object.put("groupOp", "AND");
			object.put("rules", array);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		params.put("filters", object.toString());
		HttpClientEntity.post(context, params, url, new HttpResultHandler() {

			@Override
			public void onResultSuccess(ResponseModel result, String sourceStr, int code, Header headers[]) {
				super.onResultSuccess(result, sourceStr, code, headers);
				if (code == 0) {
					if (isRefresh) {
						if (result.getMaps().size() > 0) {
							lists = result.getMaps();
							adapter.setData(lists);
							adapter.notifyDataSetChanged();
							mListView.setRefreshSuccess("加载成功");
							// Exactly 10 rows means a full page, so more may follow and load-more
							// stays on; fewer rows mean the last page.
							if (result.getMaps().size() == 10) {
								mListView.startLoadMore();
							} else {
								mListView.stopLoadMore();
							}
						} else {
							// An empty first page is reported as a failed refresh and load-more is
							// turned off.
							mListView.setRefreshFail("加载失败");
							mListView.stopLoadMore();
						}
						mListView.setClickable(true);
					} else {
						if (result.getMaps().size() > 0) {
							Vector<HashMap<String, Object>> getList = result.getMaps();
							lists.addAll(getList);
							adapter.setData(lists);
							adapter.notifyDataSetChanged();
							mListView.setLoadMoreSuccess();
						} else {
							// An empty later page ends load-more and shows a no-more-data toast.
							mListView.stopLoadMore();
							Utils.showToastShort(ProductDetailActivity.this, "无更多数据！");
						}
					}
				}
			}

			@Override
			public void onResultFail(String msg, int code) {
				super.onResultFail(msg, code);
				// Only a failed load-more stops the footer; a failed refresh leaves the list state
				// unchanged.
				if (!isRefresh) {
					mListView.stopLoadMore();
				}
			}
		});
	}
}
