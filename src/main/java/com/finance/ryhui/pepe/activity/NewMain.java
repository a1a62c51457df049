/*
 * Home screen activity that loads a banner carousel, a new-user product card, a short product list
 * and a release-preview popup from the server, and checks for an app update at startup. Network
 * callbacks do not fill views themselves: they store results in fields (upbean, xinBean,
 * lieBiaoBean, list, yugaopmap, xinShou, updateInfo) and post a code to mHandler, whose switch
 * does the UI work. Product loading is chained: getProductNum ends by posting 4, which runs
 * getlieBiao, whose result posts 2 so setView builds the header card and list adapter. The update
 * flow runs on its own thread, posts 1 to checkVerion, and may lead to showProgressNoti
 * downloading and installing the APK. Ad popups are driven by AdPresenter through the IAdView
 * callbacks.
 */
package com.finance.ryhui.pepe.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.EventMain;
import com.android.ryhui.pepe.bean.MainGalrtyBean;
import com.android.ryhui.pepe.bean.UpdateInfo;
import com.android.ryhui.pepe.bean.UpdateInfoParser;
import com.android.ryhui.pepe.bean.UploadPrintListBean;
import com.android.ryhui.pepe.bean.XinShouBean;
import com.android.ryhui.viewpager.AotoScrollPagerAdapter;
import com.android.ryhui.viewpager.AutoScrollViewPager;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.adapter.NewProductListAdapter;
import com.finance.ryhui.pepe.add.dialog.AdDialog;
import com.finance.ryhui.pepe.add.dialog.listener.OnClickListener;
import com.finance.ryhui.pepe.add.presenter.AdPresenter;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.NumberProgressBar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.RequestParams;
import com.tandong.sa.eventbus.EventBus;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class NewMain extends BaseActivity implements AdPresenter.IAdView {

	/**
	 * Set true in onResume and false in onPause; public and static so it can be read without a
	 * reference to this activity.
	 */
	public static boolean isForeground = false;
	/**
	 * The only action accepted by registerMessageReceiver's filter and by
	 * MessageReceiver.onReceive.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.yunmo.mypushdemo.permission.JPUSH_MESSAGE";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * Request code for the account-opening WebActivity started from the tv_kaihu click.
	 */
	public static int INTENT_OPEN = 0;
	/**
	 * xinBean holds the new-user product response from getProductNum, and only its row 0 is read;
	 * lieBiaoBean holds the list response from getlieBiao. A null xinBean hides the card and makes
	 * getlieBiao ask for 4 rows instead of 3.
	 */
	private XinShouBean xinBean, lieBiaoBean;
	private ListView mListView;

	public TextView product_header_title, product_item_text1, product_item_text2,
			product_item_text3, tv_topBar_right;

	private AutoScrollViewPager vp_banner_ad;
	private AotoScrollPagerAdapter aotoScrollPaer;
	/**
	 * True from the start of showProgressNoti until the download's success or failure callback
	 * runs.
	 */
	private boolean isDownload;
	private UpdateInfo updateInfo;
	/**
	 * Directory on external storage for downloaded update APKs; showProgressNoti creates it if it
	 * is missing.
	 */
	String APK_PATH = Environment.getExternalStorageDirectory()
			+ "/ekatong/";
	private File file;
	private ArrayList<MainGalrtyBean> galrList;
	/**
	 * Banner entries from getHttpPrint; index i matches pager position i in the click handler.
	 */
	private List<UploadPrintListBean> upbean;
	private TextView tv_kaihu, tv_jiacheng, tv_baifen,tv_content1,tv_content2,tv_content3,tv_content4,tv_content5;

	public TextView tv_type, tv_xinshou;
	private ImageView iv_type, iv;
	private RelativeLayout rl_xinshou;
	private ImageView iv_guanbi;
	private Button bt_toubiao, btn_more,tv_finsh;
	private Dialog kaihuDialog,yugaoDialog;
	/**
	 * yugaopmap holds the preview texts keyed "1" to "5", filled by getMyYuGao.
	 */
	private Map<String, String> map,yugaopmap;
	private Context context;
	private MessageReceiver mMessageReceiver;
	private LinearLayout  ll_yugao;
	/**
	 * Raw response body from getXinShou; only the exact string "true" lets handler case 5 proceed.
	 */
	private String xinShou;
	/**
	 * Time of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long mExitTime = 0;

	private NumberProgressBar number_progressBar;

	/**
	 * Rows shown by NewProductListAdapter; getlieBiao refills this same list object, so it is
	 * never replaced.
	 */
	List<XinShouBean.XinRowsBean> list;

	private View headerView;

	/**
	 * Created in onCreate; showAdDialog and closeAdDialog are its callbacks into this activity.
	 */
	private AdPresenter adPresenter;
	private AdDialog adDialog;

	/**
	 * 进入的时候获取版本信息
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init must run before getHttpPrint and getProductNum, because it sets context, which both
		// pass to HttpClientEntity.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_main);
		checkVersionTask();
		// Turns on the press-back-twice exit rule in onKeyDown.
		Constants.tuichu = true;
		EventBus.getDefault().register(this);
		init();
		getHttpPrint();
		getProductNum();
		// showIsAdDialog returns the presenter itself; whether an ad appears is decided there and
		// arrives through showAdDialog.
		adPresenter = new AdPresenter(this, this).showIsAdDialog();
	}

	/**
	 * Builds the ad dialog from the presenter's data; a click inside it asks the presenter to
	 * close, which returns here as closeAdDialog.
	 */
	@Override
	public void showAdDialog(String logo, String link, String titles) {
		adDialog = AdDialog.newInstance().setImg(logo).setLink(link).setTitle(titles)
				.setmOnClickListener(new OnClickListener() {
					@Override
					public void setOnClickListner(View v, int position) {
						adPresenter.closeAdDialog();
					}
				});
		adDialog.show(getFragmentManager(), "ad");
	}

	/**
	 * Expects showAdDialog to have run first, since adDialog is only assigned there.
	 */
	@Override
	public void closeAdDialog() {
		adDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the register call in onCreate so events stop reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	// 重写接收数据的方法
	public void onEventMainThread(EventMain mEvent) {
		// Message 0 reloads the new-user product, and through the handler chain the product list
		// as well.
		if (mEvent.getMsg() == 0)
			getProductNum();

	}

	// 请求返回后在主线程更新界面
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes: 0 shows the banner, 1 checks the version, 2 builds the list, 3 shows the
			// preview dialog, 4 requests the list, 5 handles the new-user invest check.
			switch (msg.what) {
				case 0:
					// Collects each banner's image URL in upbean order, so the clicked position
					// indexes back into upbean.
					vp_banner_ad = (AutoScrollViewPager) findViewById(R.id.vp_banner_ad);
					String[] topBanner = new String[upbean.size()];
					for (int i = 0; i < upbean.size(); i++) {
						topBanner[i] = upbean.get(i).getBg();
					}
					aotoScrollPaer = new AotoScrollPagerAdapter(NewMain.this,
							topBanner);
					vp_banner_ad.setAdapter(aotoScrollPaer);
					vp_banner_ad.setScrollFactgor(5.00);
					vp_banner_ad.setOffscreenPageLimit(4);
					vp_banner_ad.startAutoScroll(2000);
					vp_banner_ad.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {

						@Override
						public void onPageClick(AutoScrollViewPager view,
												int position) {
							// A non-empty link opens WebViewActivity with the link and share data;
							// otherwise a non-empty logo opens PictureActivity; if both are empty
							// the click does nothing.
							if (!"".equals(upbean.get(position).getLink())) {
								Intent intent = new Intent(NewMain.this,
										WebViewActivity.class);
								intent.putExtra("link",
										upbean.get(position).getLink());
								intent.putExtra("title",
										upbean.get(position).getTitle());
								intent.putExtra("sharelinkId",
										upbean.get(position).getSharelinkId());
								intent.putExtra("ButtonIs", upbean.get(position)
										.getButtonIs());


								intent.putExtra("inviteCodeIs", upbean.get(position)
										.getInviteCodeIs());
								startActivity(intent);
							} else if (!"".equals(upbean.get(position).getLogo())) {
								Intent intent = new Intent(NewMain.this,
										PictureActivity.class);
								intent.putExtra("logo",
										upbean.get(position).getLogo());
								intent.putExtra("title",
										upbean.get(position).getTitle());
								startActivity(intent);
							}
						}

					});

					break;
				case 1:
					checkVerion();
					break;
				case 2:
					setView();
					break;
				case 3 :
					yuGaoshowDialogText();
					break;
				case 4:
					getlieBiao();
					break;
				case 5:
					// Opens NewInvestActivity for row 0 only when the body is "true" and that
					// row's status is "published"; "true" with another status does nothing, and
					// any other body shows the already-invested toast.
					if ("true".equals(xinShou)) {
						if ("published".equals(xinBean.getRows().get(0).getCell().getProjectStatus())) {
							Intent intent = new Intent(context,NewInvestActivity.class);
							intent.putExtra("projectId", xinBean.getRows().get(0).getCell().getId());
							intent.putExtra("name", xinBean.getRows().get(0).getCell().getName());
							intent.putExtra("available2", xinBean.getRows().get(0).getCell().getAvailable());
							intent.putExtra("top_2", xinBean.getRows().get(0).getCell().getLimitTime());
							intent.putExtra("everyoneEndAmount", xinBean.getRows().get(0).getCell().getEveryoneEndAmount());
							intent.putExtra("xinshoutouzi","true");
							intent.putExtra("isProjectList",xinBean.getRows().get(0).getCell().getIsProjectList());
							startActivity(intent);
						}
					}else {
						Utils.showToastShort(context, "您已出借过，请看其余项目。");
					}
					break;
			}
		}
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
		// With tuichu set, a press more than 2000 ms after the last toast shows it again and
		// records the time; a press within 2000 ms finishes. Example: a press at 10000 with
		// mExitTime 0 toasts and stores 10000, and a press at 11500 (1500 ms later) finishes. With
		// tuichu false every press finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 两秒内连按两次返回键退出程序
			if (Constants.tuichu
					&& (System.currentTimeMillis() - mExitTime > 2000)) {
				Toast.makeText(NewMain.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Back is always consumed here, so the superclass never handles it.
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;

	}



	/**
	 * 加载元素
	 */

	private void init() {
		// Set first because dialogs, requests and the adapter all use context.
		context = this;
		// The preview dialog is built once here and only filled and shown later by
		// yuGaoshowDialogText.
		yuGaoDialog();
		list = new ArrayList<>();
		mListView = (ListView) findViewById(R.id.mListView);
		tv_topBar_right = (TextView) findViewById(R.id.tv_topBar_right);
		// isLogin 0 is the logged-in state here: the top-right view shows the service icon;
		// otherwise it shows a login label that onClick turns into the login screen.
		if (Constants.isLogin == 0) {
			tv_topBar_right.setText("");
			tv_topBar_right.setBackgroundResource(R.drawable.kefu);
		} else {
			tv_topBar_right.setText("登录");
			tv_topBar_right.setVisibility(View.VISIBLE);
		}
		tv_topBar_right.setOnClickListener(this);

		// Inflated without a parent and added as the list header, so it takes position 0 and every
		// data row shifts down by one.
		headerView = LayoutInflater.from(this).inflate(R.layout.xinshou_main,null);

		tv_xinshou = (TextView) headerView.findViewById(R.id.tv_xinshou);
		tv_type = (TextView) headerView.findViewById(R.id.tv_type);
		rl_xinshou = (RelativeLayout) headerView.findViewById(R.id.rl_xinshou);
		product_header_title = (TextView) headerView
				.findViewById(R.id.product_header_title);
		product_item_text1 = (TextView) headerView
				.findViewById(R.id.product_item_text1);
		iv_type = (ImageView) headerView.findViewById(R.id.iv_type);
		product_item_text2 = (TextView) headerView
				.findViewById(R.id.product_item_text2);
		product_item_text3 = (TextView) headerView
				.findViewById(R.id.product_item_text3);
		tv_jiacheng = (TextView) headerView.findViewById(R.id.tv_jiacheng);
		tv_baifen = (TextView) headerView.findViewById(R.id.tv_baifen);
		number_progressBar = (NumberProgressBar) headerView
				.findViewById(R.id.number_progressBar);

        // Looked up in the activity layout rather than in the header.
        ll_yugao = (LinearLayout) findViewById(R.id.ll_yugao);
		bt_toubiao = (Button) headerView.findViewById(R.id.bt_toubiao);
		bt_toubiao.setOnClickListener(this);
        ll_yugao.setOnClickListener(this);

		// Footer holding the button that switches the main tabs.
		View awayfooter = LayoutInflater.from(this).inflate(R.layout.listview_foot, null);
		btn_more = (Button) awayfooter.findViewById(R.id.btn_more);
		btn_more.setOnClickListener(this);

		rl_xinshou.setOnClickListener(this);
		// Header and footer are added here, before setView calls setAdapter; on older Android
		// releases headers had to be added before the adapter.
		mListView.addHeaderView(headerView);
		mListView.addFooterView(awayfooter);
	}

	//获取一些打标信息
	public void getXinShou() {
		// Posts with empty parameters; only onResultJson acts, storing the raw body and posting 5.
		RequestParams params = new RequestParams();
		HttpClientEntity.post(context, params, Constants.NEW_USER_XINSHOU, new HttpResultHandler() {
			@Override
			public void onResultSuccess(ResponseModel resp, String msg, int flag, Header[] headers) {
				super.onResultSuccess(resp, msg, flag, headers);
			}

			@Override
			public void onResultJson(String json, Header[] headers) {
				super.onResultJson(json, headers);
				xinShou = json;
				mHandler.sendEmptyMessage(5);
			}
		});
	}

	//放标预告对话框
	public void yuGaoDialog(){
		// Creates the preview dialog and binds its five text lines and its close button.
		yugaoDialog = DialogUtil.createDialog(this,
				R.layout.fangbiao_yugao_dialog,
				R.style.yugaoDialog);
		tv_finsh = (Button) yugaoDialog.findViewById(R.id.tv_finsh);
		tv_content1 = (TextView) yugaoDialog.findViewById(R.id.tv_content1);
		tv_content2 = (TextView) yugaoDialog.findViewById(R.id.tv_content2);
		tv_content3 = (TextView) yugaoDialog.findViewById(R.id.tv_content3);
		tv_content4 = (TextView) yugaoDialog.findViewById(R.id.tv_content4);
		tv_content5 = (TextView) yugaoDialog.findViewById(R.id.tv_content5);

		tv_finsh.setOnClickListener(this);

		//实现按屏幕比例求对话框的高，这里是屏幕高度的 2/3
		int height = (int) (getWindowManager().getDefaultDisplay().getHeight() / 1.5);
		// For example, a 1920-pixel-high display gives a dialog height of 1280; the width margin
		// comes from the dimension resource.
		DialogUtil.setDialogParams(this,yugaoDialog, R.dimen.dialog_width_margin, height);
	}
	public void yuGaoshowDialogText(){

		// A key missing from the map gives null, which leaves that line empty.
		tv_content1.setText(yugaopmap.get("1"));
		tv_content2.setText(yugaopmap.get("2"));
		tv_content3.setText(yugaopmap.get("3"));
		tv_content4.setText(yugaopmap.get("4"));
		tv_content5.setText(yugaopmap.get("5"));
		yugaoDialog.show();
	}
	public void yuGaodismissDialog(){
		// Only dismisses a dialog that has been built and is currently showing.
		if(yugaoDialog!=null && yugaoDialog.isShowing()){
			yugaoDialog.dismiss();
		}
	}

	/**
	 * Run by handler case 2 after each list load: fills the header card from row 0 of xinBean, or
	 * hides it when xinBean is null, then installs a new adapter and click handler.
	 */
	private void setView() {
		if (xinBean != null) {
			product_header_title.setText(xinBean.getRows().get(0).getCell()
					.getName());
			product_item_text1.setText(Utils.getIntDoubleFormat(xinBean
					.getRows().get(0).getCell().getInvestorFixedRate()));
			product_item_text2.setText(xinBean.getRows().get(0).getCell()
					.getLimitTime());
			// The extra rate is parsed as a double; above 0 it shows as " + " plus one decimal and
			// reveals the percent sign, and 0 or below clears both.
			double investorAddRate = Double.parseDouble(xinBean.getRows()
					.get(0).getCell().getInvestorAddRate());
			if (investorAddRate > 0) {
				tv_jiacheng.setText(" + "
						+ Utils.getFloatFormatOne(investorAddRate));
				tv_baifen.setVisibility(View.VISIBLE);
			} else {
				tv_jiacheng.setText("");
				tv_baifen.setVisibility(View.GONE);
			}
			iv_type.setBackgroundResource(R.drawable.liebiao_xinshou);
			// Maps the project status to a button label; every finished, repaying, loan-review or
			// full status gets the gray style, and any status not listed, such as "published",
			// gets the red invest label.
			if ("finished".equals(xinBean.getRows().get(0).getCell()
					.getProjectStatus())) {
				bt_toubiao.setText("还款完毕");
				bt_toubiao
						.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
			} else if ("repayment_abnormal".equals(xinBean.getRows().get(0)
					.getCell().getProjectStatus())
					|| "repayment_normal".equals(xinBean.getRows().get(0)
					.getCell().getProjectStatus())) {
				bt_toubiao.setText("还款中");
				bt_toubiao
						.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
			} else if ("loans_audit".equals(xinBean.getRows().get(0).getCell()
					.getProjectStatus())
					|| "loans".equals(xinBean.getRows().get(0).getCell()
					.getProjectStatus())) {
				bt_toubiao.setText("放款审核");
				bt_toubiao
						.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
			} else if ("full".equals(xinBean.getRows().get(0).getCell()
					.getProjectStatus())) {
				bt_toubiao.setText("已满标");
				bt_toubiao
						.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
			} else if ("repayment_abnormal".equals(xinBean.getRows().get(0)
					.getCell().getProjectStatus())) {
				bt_toubiao.setText("还款中");
				bt_toubiao
						.setBackgroundResource(R.drawable.bg_radius_btn_gray_selector);
			} else {
				bt_toubiao.setText("立即出借");
				bt_toubiao
						.setBackgroundResource(R.drawable.bg_radius_btn_red_selector);
			}

			tv_type.setText(xinBean.getRows().get(0).getCell().getPaymentName());

			// Commas are stripped and the amount is divided by 10000 for display; "1,000,000"
			// becomes 1000000 and shows as "100.0".
			String hehe = (xinBean.getRows().get(0).getCell().getProjectFund())
					.replace(",", "");
			Float f3 = Float.parseFloat(hehe);
			Float f4 = f3 / 10000;
			product_item_text3.setText(f4 + "");
			// The percent is truncated to an int, so "37.8" shows 37; a value that fails to parse
			// leaves the bar unchanged.
			try {
				float tempFloat = Float.parseFloat(xinBean.getRows().get(0).getCell()
						.getPercent());
				Utils.showLog("percent==" + tempFloat);
				number_progressBar.setProgress((int) tempFloat);
			} catch (Exception e) {
			}

		} else {
			// With no new-user product the whole card and its label are hidden.
			rl_xinshou.setVisibility(View.GONE);
			tv_xinshou.setVisibility(View.GONE);
		}

		// The adapter gets the shared list and xinBean and is recreated on every call.
		NewProductListAdapter adapter = new NewProductListAdapter(context, list,xinBean);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Position 0 is the header and list.size()+1 is the footer, so only 1 to
				// list.size() map to list index i-1; with 3 rows, positions 1 to 3 are handled and
				// 4 is ignored.
				if (i < 1 || i > list.size()) {
					return;
				}
				Intent intent = new Intent(context,
						ActContentByDefinedView.class);

				// id and name come from lieBiaoBean and the rest from list; both index the same
				// rows, since list was filled from lieBiaoBean.getRows().
				intent.putExtra("id", lieBiaoBean.getRows().get(i-1).getCell().getId());
				intent.putExtra("name", lieBiaoBean.getRows().get(i-1).getCell().getName());
				intent.putExtra("insuranceName", list.get(i-1).getCell().getInsuranceName());
				intent.putExtra("projectstatus", list.get(i-1).getCell().getProjectStatus());
				intent.putExtra("top_2", list.get(i-1).getCell().getLimitTime());
				intent.putExtra("studentLoan",list.get(i-1).getCell().getStudentLoan());
				Constants.SHANG_YE = false;
				startActivity(intent);
			}
		});
	}

	/**
	 * GET request; only a flag of 0 stores the map and posts 3 to fill and show the dialog, and
	 * any other flag does nothing.
	 */
	public void getMyYuGao(){
		String mURL = Constants.NEW_YUGAO;
		HttpClientEntity.get(context,mURL,new HttpResultHandler(){
			@Override
			public void onResultSuccess(ResponseModel resp, String msg, int flag, Header[] headers) {
				super.onResultSuccess(resp, msg, flag, headers);
				if (flag == 0) {
					Map<String, String> maps = resp.getMap();
					yugaopmap = maps;
					mHandler.sendEmptyMessage(3);
				}
			}
		});
	}
	/**
	 * 开户dialog
	 */
	public void kaihuDialog() {
		// Builds a new account-opening dialog on each call; the bt_toubiao path calls it before
		// kaihushowDialog.
		kaihuDialog = DialogUtil.createDialog(this,
				R.layout.kaihu_dialog,
				R.style.CustomDialog);
		iv_guanbi = (ImageView) kaihuDialog.findViewById(R.id.iv_guanbi);
		tv_kaihu = (TextView) kaihuDialog.findViewById(R.id.tv_kaihu);

		iv_guanbi.setOnClickListener(this);
		tv_kaihu.setOnClickListener(this);

		DialogUtil.setDialogParams(this,kaihuDialog, R.dimen.dialog_width_margin);
	}

	/**
	 * Requires kaihuDialog to have run, since the field is only assigned there.
	 */
	public void kaihushowDialog() {

		kaihuDialog.show();
	}

	public void kaihudismissDialog() {
		if(kaihuDialog!=null && kaihuDialog.isShowing()){
			kaihuDialog.dismiss();
		}
	}



	@Override
	public void onClick(View view) {
		// The superclass handler runs first for every click before the cases below.
		super.onClick(view);
		switch (view.getId()) {
			case R.id.tv_topBar_right:
				// Only users who are not logged in are sent to login; for logged-in users this tap
				// does nothing here.
				if(Constants.isLogin != 0){
					Intent kefuintent = new Intent(NewMain.this, NewUserLoginActivity.class);
					startActivity(kefuintent);
				}

				break;
			case R.id.ll_yugao:
				getMyYuGao();
				break;
			// Ignored while xinBean is null. A logged-in user with a custId triggers getXinShou
			// (answered in case 5), a logged-in user without one gets the account-opening dialog,
			// and a user who is not logged in goes to login.
			case R.id.bt_toubiao:

				//判断是否开户  未开户可点击 已开户则进行 是否是新手标

				if (xinBean!=null){
					if (Constants.isLogin == 0) {
						if (Constants.custId != null) {
							getXinShou();
						} else {
							kaihuDialog();
							kaihushowDialog();
						}
					} else {
						// 未登录。。
						startActivity(new Intent(context,
								NewUserLoginActivity.class));
					}
				}

				break;
			case R.id.tv_finsh:
				yuGaodismissDialog();
				break;
			case R.id.iv_guanbi:
				kaihudismissDialog();
				break;
			case R.id.tv_kaihu:
				// isFastClick filters repeated taps; the account-opening page starts for a result
				// with INTENT_OPEN before the dialog closes.
				if (!Utils.isFastClick()) {
					Intent intent = new Intent(context,WebActivity.class);
					intent.putExtra("zhuce_kaihu", 0);
					intent.putExtra("type", Constants.WEBVIEW_TAG_OPENACC);
					startActivityForResult(intent,INTENT_OPEN);
					kaihudismissDialog();
				}
				break;
			// Switches to tab 1 through the tab activity held in Constants, which must be set by
			// then.
			case R.id.btn_more:
				Constants.mainTabsActivity.tabHost.setCurrentTab(1);
				Constants.mainTabsActivity.setSelected(1);
				break;
			// Opens the detail screen for row 0 with the xinshou flag set; the card that receives
			// this click is hidden whenever xinBean is null.
			case R.id.rl_xinshou:
				Intent intent = new Intent(context,
						ActContentByDefinedView.class);
				intent.putExtra("id", xinBean.getRows().get(0).getCell().getId());
				intent.putExtra("name", xinBean.getRows().get(0).getCell()
						.getName());
				intent.putExtra("insuranceName", xinBean.getRows().get(0)
						.getCell().getInsuranceName());
				intent.putExtra("projectstatus", xinBean.getRows().get(0)
						.getCell().getProjectStatus());
				intent.putExtra("top_2", xinBean.getRows().get(0).getCell()
						.getLimitTime());
				intent.putExtra("studentLoan",xinBean.getRows().get(0).getCell().getStudentLoan());
				intent.putExtra("xinshou", true);
				Constants.SHANG_YE = false;
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Expects the body to be a JSON array of banner entries; it is parsed into upbean and then
	 * code 0 is posted.
	 */
	public void getHttpPrint() {
		RequestParams params = new RequestParams();
		HttpClientEntity.post(context, params, Constants.PRODUCT_PICTURE_LIST,
				new HttpResultHandler() {

					public void onResultJson(String json, Header[] headers) {
						super.onResultJson(json, headers);
						Gson gson = new Gson();
						GsonBuilder builder = new GsonBuilder();
						Gson gson2 = builder.setPrettyPrinting().create();
						JsonParser jp = new JsonParser();
						jp.parse(json);
						upbean = new ArrayList<UploadPrintListBean>();
						Type type = new TypeToken<ArrayList<UploadPrintListBean>>() {
						}.getType();
						// The TypeToken carries the element type that erasure removes, so Gson
						// builds UploadPrintListBean objects rather than generic maps.
						upbean = gson.fromJson(json, type);
						mHandler.sendEmptyMessage(0);
					}


					@Override
					public void onResultSuccess(ResponseModel resp,
												   String msg, int flag, Header[] headers) {
						super.onResultSuccess(resp, msg, flag, headers);

					}
				});
	}



	/**
	 * Loads the new-user product into xinBean; the list request follows from onFinish rather than
	 * from the result callback.
	 */
	public void getProductNum() {
		RequestParams params = new RequestParams();
		HttpClientEntity.post(context, params, Constants.NEW_XINSHOU_LIST,
				new HttpResultHandler() {

					public void onResultJson(String json, Header[] headers) {
						super.onResultJson(json, headers);
						System.out.println(json);
						Gson gson = new Gson();
						GsonBuilder builder = new GsonBuilder();
						Gson gson2 = builder.setPrettyPrinting().create();
						JsonParser jp = new JsonParser();
						jp.parse(json);
						xinBean = new XinShouBean();
						xinBean = gson.fromJson(json, XinShouBean.class);
					}

					// Posting 4 here starts getlieBiao once this request has ended.
					@Override
					public void onFinish() {
						super.onFinish();
						mHandler.sendEmptyMessage(4);
					}

					@Override
					public void onResultSuccess(ResponseModel resp,
												   String msg, int flag, Header[] headers) {
						super.onResultSuccess(resp, msg, flag, headers);
					}


				});
	}

	/**
	 * 获取列表的数据
	 */
	public void getlieBiao() {
		RequestParams params = new RequestParams();

		// 4 rows with no new-user product and 3 with one; for example, a non-null xinBean sends
		// rows=3.
		int row = 4;
		boolean temp = xinBean == null ? true:false;
		if (!temp) {
			row = 3;
		}
		params.put("_search", true);
		params.put("rows", row);
		params.put("page", 1);
		params.put("sidx", "");
		params.put("sord", "");
		// Fixed query: first page, no sort field or order, and an AND group with no rules.
		params.put("filters", "{\"groupOp\":\"AND\",\"rules\":[]}");
		HttpClientEntity.post(context, params, Constants.NEW_LIEBIAO_LIST,
				new HttpResultHandler() {

					public void onResultJson(String json, Header[] headers) {
						super.onResultJson(json, headers);
						System.out.println(json);
						Gson gson = new Gson();
						GsonBuilder builder = new GsonBuilder();
						Gson gson2 = builder.setPrettyPrinting().create();
						JsonParser jp = new JsonParser();
						jp.parse(json);
						lieBiaoBean = new XinShouBean();
						lieBiaoBean = gson.fromJson(json, XinShouBean.class);

						// Refilled in place so the object shared with the adapter holds the new
						// rows; code 2 then rebuilds the view.
						list.clear();
						list.addAll(lieBiaoBean.getRows());
						mHandler.sendEmptyMessage(2);

					}

					@Override
					public void onResultSuccess(ResponseModel resp,
												   String msg, int flag, Header[] headers) {
						super.onResultSuccess(resp, msg, flag, headers);
					}


				});
	}


	/**
	 * Pairs with onResume: clears the foreground flag and notifies the push and analytics SDKs.
	 */
	@Override
	public void onPause() {
		super.onPause();
		isForeground = false;
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
	}



	/**
	 * Besides the SDK hooks, every resume reloads the product chain; on first launch both onCreate
	 * and this method call getProductNum.
	 */
	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onResume(this);
		isForeground = true;
        JPushInterface.onResume(this);
		getProductNum();
	}

	// 注册
	public void registerMessageReceiver() {
		// Registers at SYSTEM_HIGH_PRIORITY for MESSAGE_RECEIVED_ACTION only; the receiver stays
		// registered until unregisterReceiver is called with it.
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	// 接收消息
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents with any other action are ignored.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");

			}
		}
	}

	// 检查版本的任务
	private void checkVersionTask() {
		// Runs off the main thread, since Android rejects network calls on it; code 1 is posted
		// only for HTTP 200 with a non-null parse result.
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL(Constants.HOST + getString(R.string.serverurl));
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					try {
						conn.setRequestMethod("GET");
						// 5-second connect timeout.
						conn.setConnectTimeout(5 * 1000);
						int code = conn.getResponseCode();
						if (code == 200) {
							InputStream is = conn.getInputStream();
							// The stream is closed, and the connection later disconnected, even
							// when parsing throws.
							try {
								// 解析服务器返回的升级信息
								updateInfo = UpdateInfoParser.getUpdateInfo(is);
							} finally {
								is.close();
							}
							if (updateInfo != null) {
								mHandler.sendEmptyMessage(1);
							}
						}
					} finally {
						conn.disconnect();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					System.out.println("Url错误");
				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("网络错误");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 检查版本
	private void checkVerion() {
		// Builds the update prompt from updateInfo, which the thread set before posting 1.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Not cancelable by back; the cancel listener below also finishes the activity.
		builder.setCancelable(false);
		// Compares the integer part of versionName with the server's version code; for example
		// "2.3" gives 2, so a server value of 3 shows the forced prompt.
		if (getVersionCode() < updateInfo.getVersionCode()) {
			builder.setTitle("更新提醒：");
			builder.setMessage(updateInfo.getDescription());
			builder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showProgressNoti(updateInfo.getApkurl());
				}
			});
			builder.setNegativeButton("退出程序", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			builder.show();
		} else {
			// Second tier compares the installed versionCode with the server version and offers an
			// optional update.
			if (getVersion() < updateInfo.getVersion()) {
				builder.setTitle("更新提醒：");
				builder.setMessage(updateInfo.getDescription());
				builder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showProgressNoti(updateInfo.getApkurl());
					}
				});
				builder.setNegativeButton("下次再说",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				// Shown only while gengxin is 1, then raised to 2, so the optional prompt appears
				// once until gengxin is reset elsewhere.
				if (Constants.gengxin == 1) {
					Constants.gengxin = Constants.gengxin + 1;
					builder.show();
				}
			}
		}
	}

	// 得到本地版本int
	private int getVersion() {
		// Returns the installed versionCode, or 0 if the package lookup fails.
		int versionCode = 0;
		PackageManager pm = getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = pm.getPackageInfo(getPackageName(), 0);
			System.out.println(packInfo.versionCode);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	// 得到本地版本float
	private int getVersionCode() {
		// Parses versionName as a float and truncates it; "1.9" gives 1, and a failed lookup gives
		// 0.
		PackageManager pm = getPackageManager();
		PackageInfo packInfo;
		int versionCode = 0;
		try {
			packInfo = pm.getPackageInfo(getPackageName(), 0);
			System.out.println(packInfo.versionName);
			Float f = Float.parseFloat(packInfo.versionName);

			versionCode = (int) f.floatValue();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	// 下载显示
	private void showProgressNoti(String path) {
		// Marks a download in progress and creates APK_PATH if needed before downloading into it.
		isDownload = true;
		file = new File(APK_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		final NotificationManager mNotiMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		/* 调用Notification的Builder生成一个Notificatin */
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setContentTitle("示例理财")
				.setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(R.drawable.icon_main_p)
				.setTicker("开始下载")
				.setOngoing(true);

		final HttpUtils util = new HttpUtils();
		// The file name is the path's last segment; "/files/app-release.apk" gives
		// "app-release.apk".
		int intIndex = path.lastIndexOf("/");
		final String filename = path.substring(intIndex + 1);
		// In xUtils the two flags are autoResume (on) and autoRename (off); the file is written to
		// APK_PATH plus the name.
		util.download(path, APK_PATH + filename, true, false,new RequestCallBack<File>() {

			@Override
			public void onStart() {
				builder.setContentText("准备下载").setProgress(0, 0, false).setOngoing(false);
				// Notification id 5 is reused, so every update replaces the same notification.
				mNotiMgr.notify(5, builder.build());
			}

			@Override
			public void onLoading(long total, long current,
								  boolean isUploading) {
				// total and current are cast to int, which holds for files under 2 GB.
				builder.setProgress((int) total, (int) current, false).setContentText("正在下载").setDefaults(Notification.DEFAULT_LIGHTS);
				mNotiMgr.notify(5, builder.build());
			}

			@Override
			public void onFailure(HttpException exception, String errMsg) {
				// This exact message is treated as a finished download: the existing file is
				// installed as on success.
				if (errMsg.equals("maybe the file has downloaded completely")) {
					file = new File(APK_PATH, filename);
					builder.setContentText("下载完成").setContentIntent(notificationIntent(file)).setDefaults(Notification.DEFAULT_SOUND);
					intallApk(file);
				} else {
					builder.setContentText("下载失败").setDefaults(Notification.DEFAULT_SOUND);
				}
				mNotiMgr.notify(5, builder.build());
				// 下载结束
				isDownload = false;
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				file = new File(APK_PATH, filename);
				// Moves the result to APK_PATH/filename, points the notification at it and
				// launches installation.
				responseInfo.result.renameTo(file);
				builder.setContentText("下载完成").setContentIntent(notificationIntent(file)).setDefaults(Notification.DEFAULT_ALL);
				mNotiMgr.notify(5, builder.build());
				Toast.makeText(context, "下载成功,替换安装", Toast.LENGTH_SHORT).show();
				// 安装apk
				intallApk(file);
				// 下载结束
				isDownload = false;
			}
		});
	}

	// 获得PendingIntent
	private PendingIntent notificationIntent(File url) {
		// Wraps an APK view intent in a PendingIntent for the notification; FLAG_UPDATE_CURRENT
		// makes a later call replace the data of the existing intent.
		Intent in = new Intent();
		in.setAction(android.content.Intent.ACTION_VIEW);
		in.addCategory(android.content.Intent.CATEGORY_DEFAULT);
		in.setDataAndType(Uri.fromFile(url),"application/vnd.android.package-archive");
		PendingIntent pt = PendingIntent.getActivity(context, 0, in,PendingIntent.FLAG_UPDATE_CURRENT);
		return pt;
	}

	private void intallApk(File file) {

		// Starts the package installer on the file URI with the APK MIME type; NEW_TASK sets the
		// task flag for the launch.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 intent.setDataAndType(Uri.fromFile(file),
		 "application/vnd.android.package-archive");
		// 打开安装界面 requestCode 0
		startActivityForResult(intent, 0);
	}
}
