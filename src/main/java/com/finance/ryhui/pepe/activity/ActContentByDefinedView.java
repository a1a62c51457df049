/*
 * Shows one lending project's details on a two-page custom scroll view and leads the user from
 * there to investing. onCreate builds the account dialog, then setupView reads the intent extras
 * and posts one of two detail requests. Each response's raw JSON is parsed into xiangBean, and its
 * map goes into map before message 0 is sent to mHandler; the handler then inflates both pages and
 * fills the first one. Message 3 runs a one-second countdown, and the invest button goes through
 * login, account and to-do checks, then getXinShou, then message 5, which opens the invest screen.
 */
package com.finance.ryhui.pepe.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.ImageLoaderBitmapUtil;
import com.android.base.utils.Utils;
import com.android.ryhui.fragment.FragmentXiangQing;
import com.android.ryhui.pepe.bean.EventLieBiao;
import com.android.ryhui.pepe.bean.XiangQingBean;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.activity.LendAuthorActivity;
import com.finance.ryhui.pepe.add.dialog.BaseCenterMsgDialog;
import com.finance.ryhui.pepe.add.dialog.listener.BaseListener;
import com.finance.ryhui.pepe.add.presenter.ToDoListPresenter;
import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.DefinedScrollView;
import com.finance.ryhui.pepe.view.NumberProgressBar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tandong.sa.eventbus.EventBus;

import java.util.Map;

import org.apache.http.Header;

/**
 * Most view fields stay null until message 0 is handled, so code that may run earlier, such as the
 * countdown, checks mTvNameaa for null before using it.
 */
public class ActContentByDefinedView extends FragmentActivity implements
		View.OnClickListener, ToDoListPresenter.IToDoListView {
	/**
	 * 项目ID
	 */
	private String product_id;
	/*
	 * 标的名称
	 * */
	private String product_name;
	/**
	 * Set from the "percent" map value with its fraction dropped.
	 */
	private NumberProgressBar progressBar;
	// 计算的按钮
	private ImageView iv_jisuanqi;
	// 投资的按钮
	private Button bt_button;
	// 产品详细内容
	private TextView mTvNameaa, tv_type, tv_name;
	// 产品详细内容
	private TextView tv_tiaojian, tv_baifen, tv_deadline, tv_zonge,
			tv_shouyi_info;
	/**
	 * 限额名称或者安全保障名称
	 */
	private TextView tv_xiane;

	private TextView tv_money;
	/**
	 * 还款方式
	 */
	private TextView tv_huankuan_type;
	/**
	 * 剩余可投
	 */
	private TextView tv_info;

	/**
	 * 收益的类型
	 */
	private TextView tv_interest;

	/**
	 * 担保和抵押的介绍
	 */
	private RelativeLayout mRlMj, mRlDb;
	/**
	 * Reassigned for each page, so after message 0 it holds the second page's view; every page's
	 * copy posts EventLieBiao(0) and finishes the activity when clicked.
	 */
	private RelativeLayout rl_show;
	private ImageView iv_guanbi, iv_danbao_logo;
	// 动态的添加布局
	private LinearLayout.LayoutParams param;
	private LinearLayout mLinearLayout;
	private LayoutInflater inflater;
	private static HttpUtils httpUtils;
	public static int INTENT_OPEN = 0;
	private int page;// 页码
	/**
	 * Remaining seconds for the countdown, taken from xiangBean.getRemain() and lowered by one on
	 * each message 3.
	 */
	int time;
	/**
	 * Set to 2 in setupView, so message 0 builds exactly two pages: the detail page and the
	 * fragment page.
	 */
	private int pageCount = 0;// 总页数
	private Preferences preferences;
	// 滚动控件
	private DefinedScrollView scrollView;
	// 是否是新手专区
	private boolean xinshou;
	// 是否可出借
	private boolean project;
	// 传过来的标的状态
	private String projectstatus;
	// 是否新手接口返回的结果
	private String shiFouxinShou;
	/*
	 * 传过来的子标id
	 */
	private String subPid;
	/*
	 * 是否是列表
	 */
	private String isProjectList;
	/*
	 * 安全保障
	 */
	private String insuranceName;
	/**
	 * 是否学生贷
	 */
	private String studentLoan;
	/**
	 * Same object as this, set in onCreate before kaihuDialog and setupView, which both need it.
	 */
	private Context context;
	private TextView tv_text, tv_queren, tv_quxiao;
	private Dialog kaihuDialog;
	/**
	 * Response map from the detail request; null until a response with resultCode 0 arrives, and
	 * the calculator click does nothing while it is null.
	 */
	private Map<String, String> map = null;
	private XiangQingBean xiangBean;
	private String resetjson;
	private String limitTime;
	/**
	 * Message codes: 0 builds the pages and fills them from map, 3 is one countdown tick, and 5
	 * opens the invest screen after the newcomer check.
	 */
	public Handler mHandler = new Handler() {
		private BitmapUtils bitmapUtils;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int v = 0;
			switch (msg.what) {
			case 0:
				// Page 0 inflates the detail layout and binds the view fields that the code below
				// fills. Every later page first adds the details fragment, then inflates the
				// second layout. Each page is wrapped in a new LinearLayout and added to
				// scrollView in order.
				for (int i = 0; i < pageCount; i++) {
					param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					inflater = getLayoutInflater();
					if (i == 0) {
						View inflate = inflater.inflate(
								R.layout.new_product_detail, null);
						mTvNameaa = (TextView) inflate
								.findViewById(R.id.tv_nameaa);
						tv_shouyi_info = (TextView) inflate
								.findViewById(R.id.tv_shouyi_info);
						tv_xiane = (TextView) inflate.findViewById(R.id.tv_xiane);
						tv_tiaojian = (TextView) inflate
								.findViewById(R.id.tv_tiaojian);
						tv_deadline = (TextView) inflate
								.findViewById(R.id.tv_deadline);
						tv_shouyi_info = (TextView) inflate
								.findViewById(R.id.tv_shouyi_info);
						mRlMj = (RelativeLayout) inflate.findViewById(R.id.rl_mj);
						mRlDb = (RelativeLayout) inflate.findViewById(R.id.rl_db);
						tv_info = (TextView) inflate.findViewById(R.id.tv_info);
						tv_type = (TextView) inflate.findViewById(R.id.tv_type);
						tv_name = (TextView) inflate.findViewById(R.id.tv_name);
						tv_huankuan_type = (TextView) inflate
								.findViewById(R.id.tv_huankuan_type);
						tv_money = (TextView) inflate.findViewById(R.id.tv_money);
						rl_show = (RelativeLayout) inflate
								.findViewById(R.id.rl_show);
						tv_interest = (TextView) inflate
								.findViewById(R.id.tv_interest);
						progressBar = (NumberProgressBar) inflate
								.findViewById(R.id.number_progressBar);
						iv_danbao_logo = (ImageView) inflate
								.findViewById(R.id.iv_danbao_logo);
						tv_baifen = (TextView) inflate.findViewById(R.id.tv_baifen);
						tv_zonge = (TextView) inflate.findViewById(R.id.tv_zonge);
						rl_show.setOnClickListener(ActContentByDefinedView.this);
						mLinearLayout = new LinearLayout(
								ActContentByDefinedView.this);
						mLinearLayout.addView(inflate, param);
						scrollView.addView(mLinearLayout);
					} else {
						InitTextView();
						View inflate = inflater.inflate(
								R.layout.new_product_detail2, null);
						rl_show = (RelativeLayout) inflate
								.findViewById(R.id.rl_show);
						rl_show.setOnClickListener(ActContentByDefinedView.this);
						mLinearLayout = new LinearLayout(
								ActContentByDefinedView.this);
						mLinearLayout.addView(inflate, param);
						scrollView.addView(mLinearLayout);

					}
				}
				// Fills the first page from map; the parse calls below throw if projectFund is
				// missing.
				if (page == 0) {
					// Product codes "9" to "12" show the rl_mj block and the from-loan-day
					// interest text; any other code, null included, shows the guarantee block and
					// the from-lending-day text.
					if ("9".equals(map.get("product"))
							|| "10".equals(map.get("product"))
							|| "11".equals(map.get("product"))
							|| "12".equals(map.get("product"))) {
						mRlDb.setVisibility(View.GONE);
						mRlMj.setVisibility(View.VISIBLE);
						tv_interest.setText("放款当日计息");
					} else {
						mRlDb.setVisibility(View.VISIBLE);
						mRlMj.setVisibility(View.GONE);
						tv_interest.setText("出借当日计息");
					}
					if (map.get("investorRate") != null) {
						tv_shouyi_info.setText(Utils.getIntDoubleFormat(map
								.get("investorRate"))
								+ "%");
					}
					/*
					 * 判断是否是天
					 */
					if ("day".equals(map.get("monthOrDay"))) {
						tv_deadline.setText(Utils.getIntDoubleFormat(map
								.get("limitTime"))
								+ "天");
					} else {
						if ("天".equals(map.get("monthOrDay"))) {
							tv_deadline.setText(Utils.getIntDoubleFormat(map
									.get("limitTime"))
									+ "天");
						} else {
							tv_deadline.setText(map.get("limitTime") + "个月");
						}
					}
					tv_info.setText(map.get("available2"));
					// Thousands separators are removed before parsing, then the sum is divided by
					// 10000 to show it in 万. For example, "1,500,000" becomes 1500000 and then
					// 150.0, which is formatted and followed by 万.
					float f = Float.parseFloat(map.get("projectFund")
							.replace(",", "")) / 10000;
					tv_zonge.setText(Utils.getFloatFormat(f) + "万");
					// 还款方式
					tv_huankuan_type.setText(map.get("paymentName"));
					/*
					 * 项目状态,如果是finished和repayment_normal和loans_audit
					 * 和loans都是已满标状态
					 */
					if ("finished".equals(projectstatus)) {
						bt_button.setText("还款完毕");
						mTvNameaa.setText("已满标");
						bt_button
								.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
						project = false;
					} else if ("repayment_normal".equals(projectstatus)) {
						bt_button.setText("还款中");
						mTvNameaa.setText("已满标");
						bt_button
								.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
						project = false;
					} else if ("loans_audit".equals(projectstatus)
							|| "loans".equals(projectstatus)) {
						bt_button.setText("放款审核");
						mTvNameaa.setText("已满标");
						bt_button
								.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
						project = false;
					} else if ("full".equals(projectstatus)) {
						bt_button.setText("已满标");
						mTvNameaa.setText("已满标");
						bt_button
								.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
						project = false;
					} else if ("repayment_abnormal".equals(projectstatus)) {
						bt_button.setText("还款中");
						mTvNameaa.setText("已满标");
						bt_button
								.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
						project = false;
					} else {
						// Any other status counts as lendable: project becomes true and the
						// countdown starts.
						bt_button.setBackgroundResource(R.drawable.new_user_anniu);
						project = true;
						if (xiangBean != null) {
							time = xiangBean.getRemain();
							if (time == 0) {
								mTvNameaa.setVisibility(View.VISIBLE);
								mTvNameaa.setText("0天0小时0分0秒");
							}
						}
						// The first tick comes after 1 ms, and every tick reschedules itself until
						// time is negative.
						Message msgd = mHandler.obtainMessage();
						msgd.what = 3;
						mHandler.sendMessageDelayed(msgd, 1);
					}
					/*
					 * 担保方logo
					 */
					bitmapUtils = new BitmapUtils(ActContentByDefinedView.this);
					if (xiangBean.getProject() != null) {
						bitmapUtils
								.display(iv_danbao_logo, Constants.HOST
										+ "/common/main/attachment/"
										+ xiangBean.getProject().getLogo());
					}
					/*
					 * 如果是新手就在下面显示一个可投资的金额
					 */

					if (xinshou) {
						tv_tiaojian.setVisibility(View.VISIBLE);
						tv_xiane.setText("出借限额");
						if (!"null".equals(map.get("everyoneEndAmount"))
								&& map.get("everyoneEndAmount") != null) {
							float xinshouxiange = Float.parseFloat(map
									.get("everyoneEndAmount")) / 10000;
							tv_name.setText("单人限投" + xinshouxiange + "万元");
						} else {
							tv_name.setText("单人限投1万元");
						}
					} else {
						tv_tiaojian.setVisibility(View.GONE);
						tv_xiane.setText("担保方");
						// A non-empty insuranceName from the intent wins; otherwise the map value
						// is used, with the string "null" shown as empty.
						if (!"".equals(insuranceName) && insuranceName != null) {
							tv_name.setText(insuranceName);
						} else {
							tv_name.setText("null".equals(map
									.get("insuranceName")) ? "" : map
									.get("insuranceName"));
						}

					}
					// A minimum amount that is missing or the string "null" falls back to 100元.
					if (map.get("beginAmount") != null) {
						if (!"null".equals(map.get("beginAmount"))) {
							tv_money.setText(Utils.getIntFormat(map
									.get("beginAmount")) + "元");
						} else {
							tv_money.setText("100元");
						}
					} else {
						tv_money.setText("100元");
					}

					tv_type.setText("null".equals(map.get("name")) ? "" : map
							.get("name"));
					// The percent is truncated, so "45.8" sets the progress to 45 and shows "45%";
					// when percent is missing, v stays 0.
					if (map.get("percent") != null) {
						v = (int) Float.parseFloat(map.get("percent"));
						progressBar.setProgress(v);
					}

					tv_baifen.setText(v + "%");
				}
				break;
			case 3:
				/*
				 * 倒计时，每秒刷新一次
				 */
				if (time < 0) {
					if (mTvNameaa != null) {
						mTvNameaa.setText("0天0小时0分0秒");
						mTvNameaa.setVisibility(View.VISIBLE);
					}
				} else {
					// The next tick is queued before the text updates, so the display refreshes
					// about once a second.
					time--;
					Message msg1 = mHandler.obtainMessage();
					msg1.what = 3;
					mHandler.sendMessageDelayed(msg1, 1000);
					if (xiangBean != null) {
						// timeUtils hides mTvNameaa when it returns "ok", so this branch makes it
						// visible again to show zeros.
						if ("ok".equals(timeUtils(time))) {
							if (mTvNameaa != null) {
								mTvNameaa.setVisibility(View.VISIBLE);
								mTvNameaa.setText("0天0小时0分0秒");
							}
						} else {
							if (mTvNameaa != null) {
								mTvNameaa.setText(timeUtils(time));
							}
						}
					}
				}
				break;
			// 是否是首次投资
			case 5:
				if (xinshou) {// 是新手
					if ("true".equals(shiFouxinShou)) {
						Intent intent = new Intent(ActContentByDefinedView.this,
								NewInvestActivity.class);
						intent.putExtra("name", map.get("name"));
						intent.putExtra("projectId", product_id);
						intent.putExtra("available2", map.get("available2"));
						intent.putExtra("top_2", map.get("limitTime"));
						intent.putExtra("xinshoutouzi", "true");
						intent.putExtra("everyoneEndAmount",
								map.get("everyoneEndAmount"));
						if (isProjectList != null) {
							if ("yes".equals(isProjectList)) {
								intent.putExtra("isProjectList", "yes");
								intent.putExtra("subprojectId", subPid);
							}
						}
						startActivity(intent);
						Constants.setActivity(ActContentByDefinedView.this);
					} else {
						Utils.showToastShort(context, "您已出借过，请看其余项目。");
					}
				} else {
					Intent intent = new Intent(ActContentByDefinedView.this,
							NewInvestActivity.class);
					intent.putExtra("name", map.get("name"));
					intent.putExtra("projectId", product_id);
					intent.putExtra("available2", map.get("available2"));
					intent.putExtra("top_2", map.get("limitTime"));
					intent.putExtra("monthOrDay", map.get("monthOrDay"));
					intent.putExtra("everyoneEndAmount",
							map.get("everyoneEndAmount"));
					if (isProjectList != null) {
						if ("yes".equals(isProjectList)) {
							intent.putExtra("isProjectList", "yes");
							intent.putExtra("subprojectId", subPid);
						}
					}
					startActivity(intent);
					Constants.setActivity(ActContentByDefinedView.this);
				}
				break;
			}
		}
	};

	/**
	 * Reads all intent extras first because the request chosen here sends product_id. A newcomer
	 * project uses the newcomer endpoint; every other project uses the detail endpoint.
	 */
	private void setupView() {
		product_id = getIntent().getStringExtra("id");
		product_name = getIntent().getStringExtra("name");
		/**
		 * 项目状态
		 */
		projectstatus = getIntent().getStringExtra("projectstatus");
		studentLoan = getIntent().getStringExtra("studentLoan");
		/*
		 * 安全保障名称
		 */
		insuranceName = getIntent().getStringExtra("insuranceName");
		xinshou = getIntent().getBooleanExtra("xinshou", false);
		subPid = getIntent().getStringExtra("subprojectId");
		isProjectList = getIntent().getStringExtra("isProjectList");
		if (xinshou) {
			getXinShouData();
		} else {
			getProductData();
		}
		scrollView = (DefinedScrollView) findViewById(R.id.definedview);
		pageCount = 2;
		iv_jisuanqi = (ImageView) findViewById(R.id.iv_jisuanqi);
		bt_button = (Button) findViewById(R.id.bt_button);
		iv_jisuanqi.setOnClickListener(this);
		bt_button.setOnClickListener(this);
		scrollView.setPageListener(new DefinedScrollView.PageListener() {
			@Override
			public void page(int page) {
				setCurPage(page);
			}
		});
	}

	/**
	 * Result 2 for request 108 switches the main tabs to index 2 and closes this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 108) {
			if (resultCode == 2) {
				Constants.mainTabsActivity.tabHost.setCurrentTab(2);
				Constants.mainTabsActivity.setSelected(2);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The calculator receives rate, term, unit and the fund with its commas removed.
		case R.id.iv_jisuanqi:
			if (map == null) {
				break;
			}
			Intent intent = new Intent(this, NewEarningsActivity.class);
			intent.putExtra("investorRate", map.get("investorRate"));
			intent.putExtra("limitTime", map.get("limitTime"));
			intent.putExtra("projectFund",
					map.get("projectFund").replace(",", ""));
			intent.putExtra("monthOrDay", map.get("monthOrDay"));
			intent.putExtra("projectId", product_id);
			startActivity(intent);
			break;
		case R.id.bt_button:
			// isLogin 0 means logged in, since every other value opens the login screen. Without
			// custId, the open-account dialog is shown. With isPsw 1, the set-password dialog is
			// shown. Otherwise the to-do presenter runs, and its callbacks dimssDialog or fail
			// carry on to the newcomer check.
			if (Constants.isLogin == 0) {
				if (Constants.custId != null) {
					if (Constants.isPsw == 1) {
						kaihushowDialog();
					} else {
						new ToDoListPresenter(context, this).toDoListShow();
					}
				} else {
					kaihushowDialog();
				}
			} else {
				// 未登录，跳转到登录界面
				startActivity(new Intent(this, NewUserLoginActivity.class));
			}
			break;
		case R.id.rl_show:
			EventBus.getDefault().post(new EventLieBiao(0));
			finish();
			break;
		// 取消
		case R.id.tv_quxiao:
			kaihudismissDialog();
			break;
		// 确定
		case R.id.tv_queren:
			if (Constants.custId != null) {
				if (Constants.isPsw == 1) {
					Intent intent2 = new Intent(context, WebViewActivity.class);
					intent2.putExtra("link", Constants.NEW_BANK_BIND
							+ "?idType=01");
					intent2.putExtra("title", "交易密码");
					startActivity(intent2);
				}
			} else {
				Intent intent2 = new Intent(context, KaiHuActivity.class);
				startActivity(intent2);
			}
			kaihudismissDialog();
			break;
		}
	}

	private FragmentTransaction ft;
	private Fragment curFragment;

	// 初始化
	private void InitTextView() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		ft = fragmentManager.beginTransaction();
		// 设置详情fragment
		Bundle bundle = new Bundle();
		if (!xinshou) {
			curFragment = FragmentXiangQing.getInstance(null);
		} else {
			bundle.putBoolean("xinshou", xinshou);
			curFragment = FragmentXiangQing.getInstance(bundle);
		}

		ft.add(R.id.fl_fragment, curFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		if (!isFinishing())
			ft.commitAllowingStateLoss();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Two callbacks share the work: onResultJson keeps the raw string in resetjson and parses it
	 * into xiangBean, and onResultSuccess stores map and sends message 0 only when resultCode is
	 * 0. Here a parse failure is not caught.
	 */
	public void getXinShouData() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("id", product_id);
		HttpClientEntity.post(context, requestParams,
				Constants.NEW_XIANGMU_XINSHOU, new HttpResultHandler() {
					@Override
					public void onResultSuccess(ResponseModel rm,
							String flag, int resultCode, Header[] headers) {
						super.onResultSuccess(rm, flag, resultCode, headers);
						if (resultCode == 0) {
							map = rm.getMap();
							mHandler.sendEmptyMessage(0);
						}
					}

					@Override
					public void onResultJson(String resultString,
							Header[] headers) {
						super.onResultJson(resultString, headers);
						resetjson = resultString;
						Gson gson = new Gson();
						GsonBuilder builder = new GsonBuilder();
						builder.setPrettyPrinting().create();
						JsonParser parser = new JsonParser();
						parser.parse(resultString);
						xiangBean = new XiangQingBean();
						xiangBean = gson.fromJson(resultString,
								XiangQingBean.class);
					}
				});
	}

	/**
	 * 项目详情
	 */
	public XiangQingBean getXiangQingBean() {
		return xiangBean;
	}

	/**
	 * Same flow as getXinShouData, but on the detail endpoint. If parsing throws, the exception is
	 * printed and xiangBean stays the empty XiangQingBean created just before.
	 */
	public void getProductData() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("id", product_id);
		HttpClientEntity.post(context, requestParams,
				Constants.NEW_XIANGMU_XIANGQING, new HttpResultHandler() {
					@Override
					public void onResultSuccess(ResponseModel rm,
							String flag, int resultCode, Header[] headers) {
						super.onResultSuccess(rm, flag, resultCode, headers);
						if (resultCode == 0) {
							map = rm.getMap();
							mHandler.sendEmptyMessage(0);
						}
					}

					@Override
					public void onResultJson(String resultString,
							Header[] headers) {
						super.onResultJson(resultString, headers);
						resetjson = resultString;
						Gson gson = new Gson();
						GsonBuilder builder = new GsonBuilder();
						builder.setPrettyPrinting().create();
						JsonParser parser = new JsonParser();
						parser.parse(resultString);
						xiangBean = new XiangQingBean();
						try {
							xiangBean = gson.fromJson(resultString,
									XiangQingBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	private DisplayImageOptions options;

	public void getOptions() {
		ImageLoaderBitmapUtil util = new ImageLoaderBitmapUtil();
		options = util.getBigPicOptions(R.drawable.custom_default_icon);// 展示图片
	}

	// 详情接口返回的json
	public String getJson() {
		return resetjson;
	}

	/*
	 * 项目ID
	 */
	public String getProduct_id() {
		return product_id;
	}

	public String getStudentLoan() {
		return studentLoan;
	}

	private void setCurPage(int page) {
	}

	/*
	 * 获取是否新手的信息
	 */
	public void getXinShou() {
		RequestParams requestParams = new RequestParams();
		HttpClientEntity.post(context, requestParams,
				Constants.NEW_USER_XINSHOU, new HttpResultHandler() {
					@Override
					public void onResultSuccess(ResponseModel rm,
							String flag, int resultCode, Header[] headers) {
						super.onResultSuccess(rm, flag, resultCode, headers);
					}

					@Override
					public void onResultJson(String resultString,
							Header[] headers) {
						super.onResultJson(resultString, headers);
						shiFouxinShou = resultString;
						mHandler.sendEmptyMessage(5);
					}
				});
	}

	/**
	 * Needs the dialog views from kaihuDialog. Without custId it shows the open-account prompt;
	 * with custId and isPsw 1 it shows the set-password prompt; otherwise the texts are left as
	 * they were.
	 */
	public void getZhuangtai() {
		/*
		 * 已经开户了，提示设置交易密码
		 */
		if (Constants.custId != null) {
			if (Constants.isPsw == 1) {
				tv_text.setText("资金更安全,请先设置交易密码再进行出借/提现");
				tv_queren.setText("设置交易密码");
			}
		} else {
			tv_text.setText("资金更安全,请开通江西银行资金存管账户");
			tv_queren.setText("立即开通");
		}
	}

	/**
	 * Builds the dialog once and binds its text views, with both buttons routed to onClick;
	 * context must already be this activity for the Activity cast.
	 */
	public void kaihuDialog() {
		kaihuDialog = DialogUtil.createDialog(context,
				R.layout.new_kaihu_dialog, R.style.CustomDialog);
		tv_text = (TextView) kaihuDialog.findViewById(R.id.tv_text);
		tv_quxiao = (TextView) kaihuDialog.findViewById(R.id.tv_quxiao);
		tv_queren = (TextView) kaihuDialog.findViewById(R.id.tv_queren);
		tv_quxiao.setOnClickListener(this);
		tv_queren.setOnClickListener(this);
		DialogUtil.setDialogParams((Activity) context, kaihuDialog,
				R.dimen.dialog_width_margin);
	}

	/**
	 * Refreshes the dialog text before showing it, since custId or isPsw may have changed since
	 * onCreate.
	 */
	public void kaihushowDialog() {
		getZhuangtai();
		kaihuDialog.show();
	}

	public void kaihudismissDialog() {
		if (kaihuDialog != null) {
			if (kaihuDialog.isShowing()) {
				kaihuDialog.dismiss();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_product);
		preferences = Preferences.getInstance(this);
		context = this;
		kaihuDialog();
		getZhuangtai();
		setupView();
	}

	/**
	 * 秒表倒计时
	 * 
	 * @param t
	 */
	private String timeUtils(int t) {
		int dd = t / (24 * 3600);
		int hh = (t % (24 * 3600)) / 3600;
		int mm = (t % 3600) / 60;
		int ss = t % 60;
		Log.e("sdfs", dd + "    " + hh + "   " + mm + "    " + ss);
		String str;
		if ((t % 60) < 0) {
			if (mTvNameaa != null) {
				mTvNameaa.setVisibility(View.GONE);
			}
			str = "ok";
		} else {
			str = dd + "天" + hh + "小时" + mm + "分" + t % 60 + "秒";
		}
		return str;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void showDialog(final String str) {
		final BaseCenterMsgDialog msgDialog = BaseCenterMsgDialog.newInstance();
		msgDialog.setTitle("提示消息").setContent(str)
				.setBaseListener(new BaseListener() {
					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					@Override
					public void setOnClickListner(View v) {
						Intent intent = new Intent(context,
								LendAuthorActivity.class);
						startActivity(intent);
						msgDialog.dismiss();
					}
				}).setCancelable(false);
		msgDialog.show(getFragmentManager(), "sss");
	}

	@Override
	public void dimssDialog() {
		if (project) {
			getXinShou();
		}
	}

	@Override
	public void fail() {
		if (project) {
			getXinShou();
		}
	}

	@Override
	protected void onDestroy() {
		// Removing pending messages stops the self-rescheduling countdown, so it does not touch
		// views after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
