/*
 * Hosts a ProgressWebView that loads one of several server pages, chosen by the integer "type"
 * intent extra. init reads the extras into fields, resolves the URL and title through getUrl and
 * getTitle, and configures the view. It then syncs the stored cookie and either posts a form body
 * or plainly loads the page, showing the progress dialog until the chrome client reports 100%. The
 * WebViewClient checks each navigated URL for fixed path fragments tied to the current type. On a
 * match it shows a toast, opens NewResultActivity or another screen with codes cut from the query
 * string, and usually finishes. After a successful account opening or investment, getProductData
 * also posts to a product endpoint, and its reply reaches mHandler, which shows a popup or sets a
 * result.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.EventMain;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.utils.ChannelUtils;
import com.finance.ryhui.pepe.add.utils.SystemOSUtils;
import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.CustomProgressDialog;
import com.finance.ryhui.pepe.view.ProgressWebView;
import com.loopj.android.http.RequestParams;
import com.tandong.sa.eventbus.EventBus;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.util.EncodingUtils;

public class WebActivity extends BaseActivity {

	private ProgressWebView webView;
	private LinearLayout topBar_left_layout;// 顶部左边按钮
	private String url;
	private double money;
	/**
	 * type selects the URL, title, post body and which result URLs are watched; Packagetype is set
	 * to 1 or 2 just before getProductData and read by mHandler to pick the follow-up.
	 */
	private int type,Packagetype;
	private String category, bankId, iD, hetongURL, cardNumber, txFee;
	private String cardBankCnaps, captcha = "", userId, pid;
	/**
	 * init overwrites this from the extra, which defaults to 1 there; mHandler opens the popup
	 * only when the value is 0 and otherwise sets result 20.
	 */
	private int zhuce_kaihu = 0;
	private SharedPreferences sp;
	/**
	 * Filled by getProductData's success callback when the tag is 0, then read on the main thread
	 * by mHandler.
	 */
	private String packetMoney,lowestMoney;
	private Map<String, String> hetongMap;

	String title;
	private CustomProgressDialog mDialog;

	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.web_layout);
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		title = getIntent().getStringExtra("title");
		setTitle(title);
		// A missing extra makes the screen behave as the account-opening type.
		type = getIntent().getIntExtra("type", Constants.WEBVIEW_TAG_OPENACC);
		money = getIntent().getDoubleExtra("money", 0d);
		category = getIntent().getStringExtra("category");
		bankId = getIntent().getStringExtra("bankId");
		zhuce_kaihu = getIntent().getIntExtra("zhuce_kaihu", 1);
		pid = getIntent().getStringExtra("projectId");
		captcha = getIntent().getStringExtra("captcha");
		userId = getIntent().getStringExtra("userId");
		iD = getIntent().getStringExtra("openBankId"); // 充值用openBank
		// getUrl returns this field for WEBVIEW_NEW_TAG_HT, so it has to be read before url is
		// resolved.
		hetongURL = getIntent().getStringExtra("hetongURL");
		cardNumber = getIntent().getStringExtra("cardNumber");
		txFee = getIntent().getStringExtra("txFee");
		category = getIntent().getStringExtra("category");
		cardBankCnaps = getIntent().getStringExtra("cardBankCnaps");
		Constants.setActivity(WebActivity.this);
		// url stays null for any type that getUrl does not list.
		url = getUrl(type);
		// For WEBVIEW_DEAL this reuses the "title" extra read above, so that read has to come
		// first. Types without a title of their own keep the "title" extra.
		if (getTitle(type) != null) {
			setTitle(getTitle(type));
		}
		webView = (ProgressWebView) findViewById(R.id.webview);
		topBar_left_layout = (LinearLayout) findViewById(R.id.topBar_left_layout);
		topBar_left_layout.setOnClickListener(this);
		mDialog = CustomProgressDialog.createDialog(this);
		mDialog.setTitle("");
		// 启用支持javascript
		webView.getSettings().setJavaScriptEnabled(true);

		// Zoom, wide viewport and single-column layout apply only to these three document types;
		// payment pages keep the default settings.
		if (type == Constants.WEBVIEW_TAG_HT || type == Constants.WEBVIEW_DEAL
				|| type == Constants.WEBVIEW_XIEYI) {
			webView.getSettings().setSupportZoom(true);
			// 显示放大/缩小缩放控件
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webView.getSettings().setLoadWithOverviewMode(true);
		}

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Pairs with showProgress at the end of init: the dialog opened when loading
				// starts closes once the page reports full progress.
				if (progress == 100) {
					dissProgress();// 页面加载完成后关闭进度条
				}
				super.onProgressChanged(view, progress);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书无效时不继续加载
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation passes through here and always ends in view.loadUrl plus return
				// true, so a matched result URL still loads in this view, even when the activity
				// has just finished.
				if (type == Constants.WEBVIEW_TAG_OPENACC) {
					Intent in = new Intent();
					if (url.contains("/front/payment/account/myAccount")) {
						Utils.showToastShort(WebActivity.this, "开户成功");
						Constants.custId = "suc";
						// Packagetype 1 sends mHandler to its registration branch; result 2 is set
						// and the activity finishes right after the request is sent, so the reply
						// arrives after finish.
						Packagetype = 1;
						getProductData(Constants.GET_FIRST);

						setResult(2, in);
						WebActivity.this.finish();
					} else if (url
							.contains("/common/paymentResponse/userRegisterFailed")) {
						Utils.showToastShort(WebActivity.this, "开户失败");
						setResult(2, in);
						WebActivity.this.finish();
					}
				} else if (type == Constants.WEBVIEW_TAG_CHARGE) {
					// 跳转充值结果
					if (url.contains("/common/paymentResponse/netSaveClientSuccess")) {
						Utils.showToastShort(WebActivity.this, "充值成功");
						Intent intent = new Intent(WebActivity.this,
								NewResultActivity.class);
						intent.putExtra("type", 2);
						intent.putExtra("money", money);
						startActivity(intent);
					} else if (url.contains("/common/paymentResponse/netSaveClientFailed")) {
						Utils.showToastShort(WebActivity.this, "充值失败");
						// The description is cut from the query: for
						// "...netSaveClientFailed?RespCode=436&RespDesc=abc&x=1" the split leaves
						// "abc&x=1" and the split on "&" leaves "abc"; without RespDesc it is "".
						String[] str = url.split("RespDesc=");
						String res = str.length > 1 ? str[1] : "";
						if (res.contains("&")) {
							String[] strings = res.split("&");
							res = strings[0];
						}

						Intent intent = new Intent(WebActivity.this,
								NewResultActivity.class);
						intent.putExtra("res", res);
						// shortcutFailure is added only when RespCode=436 appears anywhere in the
						// URL.
						if (url.contains("RespCode=436"))
							intent.putExtra("shortcutFailure", false);
						intent.putExtra("type", 3);
						startActivity(intent);
					}
				} else if (type == Constants.WEBVIEW_TAG_INVEST) {
					if (url.contains("/common/paymentJxResponse/initiativeTenderSuccess")) {
						Utils.showToastShort(WebActivity.this, "出借成功");

						Intent intent = new Intent(WebActivity.this,
								NewResultActivity.class);
						intent.putExtra("type", 0);
						intent.putExtra("money", money);
						startActivity(intent);
						// 请求线程
						Packagetype = 2;
						getProductData(Constants.FIRST);
						finish();
					} else if (url.contains("/common/paymentJxResponse/initiativeTenderFailed")) {
						Utils.showToastShort(WebActivity.this, "出借失败");
						String[] str = url.split("retCode=");
						String res = str.length > 1 ? str[1] : "";
						if (res.contains("&")) {
							String[] strings = res.split("&");
							res = strings[0];
						}
						// The same cutting is done for retMsg; the message is passed through
						// Utils.unescape as "fanhui", while retCode goes out raw as "res".
						String[] msg = url.split("retMsg=");
						String tellMsg = msg.length > 1 ? msg[1] : "";
						if (tellMsg.contains("&")) {
							String[] strings1 = tellMsg.split("&");
							tellMsg = strings1[0];
						}
						Intent intent = new Intent(WebActivity.this,
								NewResultActivity.class);
						intent.putExtra("res", res);
						intent.putExtra("type", 1);
						intent.putExtra("fanhui", Utils.unescape(tellMsg));
						startActivity(intent);
						finish();
					} else if (url.contains("account/mySafe?id=4")) {
						Intent intent = new Intent(WebActivity.this,
								XiuGaiJiaoYiActivity.class);
						startActivity(intent);
						finish();
					}
				} else if (type == Constants.WEBVIIEW_TAG_CASH) {
					// Withdrawal results use NewResultActivity types 4 and 5; only this failure
					// path unescapes the description before passing it on.
					if (url.contains("/front/payment/account/myCash2")) {
						Utils.showToastShort(WebActivity.this, "提现成功");
						Intent intent = new Intent(WebActivity.this,
								NewResultActivity.class);
						intent.putExtra("type", 4);
						intent.putExtra("money", money);
						intent.putExtra("category", category);
						startActivity(intent);
						finish();
					} else if (url.contains("front/payment/account/myCash3")) {
						Utils.showToastShort(WebActivity.this, "提现失败");
						String res = "";
						String[] str = url.split("RespDesc=");
						if (str.length > 1) {
							res = str[1];
						}
						if (res.contains("&")) {
							String[] strings = res.split("&");
							res = strings[0];
						}
						Intent intent = new Intent(WebActivity.this,
								NewResultActivity.class);
						intent.putExtra("type", 5);
						intent.putExtra("res", Utils.unescape(res));
						startActivity(intent);
						finish();
					} else if (url.contains("account/mySafe?id=4")) {
						Intent intent = new Intent(WebActivity.this,
								XiuGaiJiaoYiActivity.class);
						startActivity(intent);
						finish();
					}
				} else if (type == Constants.WEBVIEW_SHENGLI) {
					if (url.contains("TransType=I")) {
						if (url.contains("/common/paymentResponse/fssTransClientSuccess")) {
							Utils.showToastShort(WebActivity.this, "转入成功");
							Intent intent = new Intent(WebActivity.this,
									NewResultActivity.class);
							intent.putExtra("type", 6);
							intent.putExtra("money", money);
							startActivity(intent);
							finish();
						} else if (url.contains("/common/paymentResponse/fssTransClientFailed")) {
							Utils.showToastShort(WebActivity.this, "转入失败");
							String[] str = url.split("RespDesc=");
							String res = str.length > 1 ? str[1] : "";
							if (res.contains("&")) {
								String[] strings = res.split("&");
								res = strings[0];
							}
							Intent intent = new Intent(WebActivity.this,
									NewResultActivity.class);
							intent.putExtra("res", res);
							intent.putExtra("type", 7);
							startActivity(intent);
							finish();
						}
					} else {
						if (url.contains("/common/paymentResponse/fssTransClientSuccess")) {
							Utils.showToastShort(WebActivity.this, "转出成功");
							Intent intent = new Intent(WebActivity.this,
									NewResultActivity.class);
							intent.putExtra("type", 8);
							startActivity(intent);
							finish();
						} else if (url.contains("/common/paymentResponse/fssTransClientFailed")) {
							Utils.showToastShort(WebActivity.this, "转出失败");
							String[] str = url.split("RespDesc=");
							String res = str.length > 1 ? str[1] : "";
							if (res.contains("&")) {
								String[] strings = res.split("&");
								res = strings[0];
							}
							Intent intent = new Intent(WebActivity.this,
									NewResultActivity.class);
							intent.putExtra("res", res);
							intent.putExtra("type", 9);
							startActivity(intent);
							finish();
						}
					}
				} else if (type == Constants.HUIFU_TIXIAN_TYPE) {
					if (url.contains("/common/paymentResponse/cashClientBackSuccess")) {
						Intent intent = new Intent(WebActivity.this,
								NewResultActivity.class);

						intent.putExtra("type", 10);
						// custId is set to "suc" here as well as after account opening.
						Constants.custId = "suc";
						startActivity(intent);
						finish();
					}
				} else if (type == Constants.CEPING_WEB) {
					if (url.contains("/app/front/payment/appReskTest/webViewReskBtn")) {
						// Switches the shared main tab host to tab index 1, so
						// Constants.mainTabsActivity must already be set when this page finishes.
						Constants.mainTabsActivity.tabHost.setCurrentTab(1);
						Constants.mainTabsActivity.setSelected(1);
						finish();
					}
				} else {
					// For types with no watched URLs, navigation is only logged and then loaded.
					Log.d("ryhui_web_else", url);
				}
				view.loadUrl(url);

				return true;
			}
		});
		// Cookies are skipped only for WEBVIEW_NEW_TAG_HT when its URL's host differs from the
		// host of NEW_USER_HT; for example, a hetongURL on another host loads without the stored
		// cookie.
		if (type != Constants.WEBVIEW_NEW_TAG_HT || isAppHost(url)) {
			synCookies(this, url);
		}

		// Parameters are sent as a form string in the POST body. money is a double here, so 100
		// becomes "money=100.0".
		if (type == Constants.WEBVIEW_TAG_CHARGE) {
			String postData = "money=" + money + "&type=QP" + "&openBankId="
					+ iD;
			Utils.showLog("ryhui_", "" + postData);
			webView.postUrl(url,
					EncodingUtils.getBytes(postData, "base64"));
		} else if (type == Constants.WEBVIEW_TAG_INVEST) {
			String postData = "";
			if (getIntent().getStringExtra("giftId") != null) {
				// The invest amount is cast to int, so 100.9 is posted as "money=100"; without a
				// giftId extra the else branch posts an empty giftId.
				postData = "projectId=" + pid + "&money=" + (int) money
						+ "&giftId=" + getIntent().getStringExtra("giftId")
						+ "&investType=" + "App" + "&popularizeCompany="
						+ ChannelUtils.getChannelNameCount(context)
						+ "&equipment="
						+ SystemOSUtils.getDeviceUniqueID(context);
			} else {
				postData = "projectId=" + pid + "&money=" + (int) money
						+ "&giftId=" + "" + "&investType=" + "App"
						+ "&popularizeCompany="
						+ ChannelUtils.getChannelNameCount(context)
						+ "&equipment="
						+ SystemOSUtils.getDeviceUniqueID(context);
			}
			Utils.showLog("postData", url + postData);
			webView.postUrl(url,
					EncodingUtils.getBytes(postData, "base64"));
		} else if (type == Constants.WEBVIIEW_TAG_CASH) {
			// The cash body uses the double form of money, so 100 is sent as "money=100.0".
			String postData = "cardNumber=" + cardNumber + "&money=" + money
					+ "&txFee=" + txFee + "&category=" + category
					+ "&cardBankCnaps=" + cardBankCnaps + "&popularizeCompany="
					+ ChannelUtils.getChannelNameCount(context) + "&equipment="
					+ SystemOSUtils.getDeviceUniqueID(context);
			Utils.showLog("ryhui_", "" + postData);
			Log.e("url", postData);
			webView.postUrl(url,
					EncodingUtils.getBytes(postData, "base64"));
		} else if (type == Constants.WEBVIEW_TAG_HT) {
			// userId comes from preferences, not from the userId extra read in init.
			String postData = "projectId=" + pid + "&userId="
					+ preferences.getUserID();
			Utils.showLog("ryhui_", "" + postData);
			webView.postUrl(url,
					EncodingUtils.getBytes(postData, "base64"));
		} else if (type == Constants.WEBVIEW_DEAL) {
			String postData = "projectId=" + pid + "&userId="
					+ preferences.getUserID();
			Utils.showLog("ryhui_", "" + postData);
			webView.postUrl(url,
					EncodingUtils.getBytes(postData, "base64"));
		} else if (type == Constants.HUIFU_TIXIAN_TYPE) {
			String postData = "bankId=" + bankId;
			Utils.showLog("ryhui_", "" + postData);
			webView.postUrl(url,
					EncodingUtils.getBytes(postData, "base64"));
		} else if (type == Constants.WEBVIEW_XIEYI) {
			String postData = "projectId=" + pid;
			Log.e("ssss", url);
			webView.postUrl(url,
					EncodingUtils.getBytes(postData, "base64"));
		} else {
			// All remaining types, including bank binding and the test page, are loaded with a
			// plain GET.
			webView.loadUrl(url);
		}
		Log.d("ryhui_web_2", url);
		// The dialog is shown after the load starts; onProgressChanged closes it at 100.
		showProgress();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {

		case R.id.topBar_left_layout:
			// For this type, going back also posts EventMain(6) on the default EventBus after
			// finishing.
			if (type == Constants.HUIFU_TIXIAN_TYPE) {
				finish();
				EventBus.getDefault().post(new EventMain(6));
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 同步一下cookie
	 */
	public void synCookies(Context context, String url) {
		// Refreshes the inherited preferences field, then stores the saved cookie string for this
		// URL. createInstance must come before getInstance().sync(), and init calls this before
		// the load so the first request carries the cookie.
		preferences = Preferences.getInstance(this);
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		Log.e("同步cook", url);
		cookieManager.setCookie(url, preferences.getCookie());
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Hosts are compared ignoring case; a null link, or one with no host, gives false.
	 */
	private boolean isAppHost(String link) {
		if (link == null) {
			return false;
		}
		String host = Uri.parse(link).getHost();
		String appHost = Uri.parse(Constants.NEW_USER_HT).getHost();
		return host != null && host.equalsIgnoreCase(appHost);
	}

	/**
	 * 获取第一条项目信息
	 */
	public void getProductData(String url) {

		RequestParams params = new RequestParams();

		// Posts with empty parameters; the reply is handled by the anonymous HttpResultHandler,
		// whose results are handed to mHandler.
		HttpClientEntity.post(this, params, url, new HttpResultHandler() {
			@Override
			public void onResultJson(String string, Header[] headers) {
				super.onResultJson(string, headers);
			}

			@Override
			public void onResultSuccess(ResponseModel jsonModel, String msg,
					int tag, Header[] headers) {
				super.onResultSuccess(jsonModel, msg, tag, headers);
				// Only tag 0 reads "money" and "lowestMoney"; message 0 then lets mHandler act on
				// them on the main thread.
				if (tag == 0) {
					packetMoney = jsonModel.getMap().get("money");
					lowestMoney = jsonModel.getMap().get("lowestMoney");
					mHandler.sendEmptyMessage(0);
				}
			}
		});
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A reply without "money" leaves packetMoney null, and then nothing follows.
				if (packetMoney != null) {
					if (Packagetype == 2) {
						Utils.showToastShort(WebActivity.this, "出借成功");
						Intent intent = new Intent(WebActivity.this,
								PopupActivity.class);
						intent.putExtra("type", 2);
						intent.putExtra("packetMoney", packetMoney);
						startActivity(intent);
						finish();

					} else {
						// This branch records type 1 in the "hongbao" preferences and copies both
						// amounts into Constants, whatever zhuce_kaihu holds.
						SharedPreferences preferences = getSharedPreferences(
								"hongbao", 0);
						SharedPreferences.Editor edit = preferences.edit();
						edit.putInt("type", 1);
						edit.commit();
						Constants.PACKET_MONEY = packetMoney;
						Constants.LOWEST_MONEY = lowestMoney;
						// 注册
						if (zhuce_kaihu == 0) {
							// The popup opens only for a non-empty value other than "0"; a reply
							// of "0" shows nothing and leaves the activity open.
							if (!"0".equals(packetMoney) && packetMoney != null
									&& !"".equals(packetMoney)) {
								Intent intent = new Intent(WebActivity.this,
										PopupActivity.class);
								intent.putExtra("type", 0);
								startActivity(intent);
								finish();
							}
						} else {
							// With the same check, callers other than registration only receive
							// result code 20 with an empty intent.
							if (!"0".equals(packetMoney)
									&& !"".equals(packetMoney)
									&& packetMoney != null) {
								Intent in = new Intent();
								setResult(20, in);
							}
						}
					}

				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onStop() {

		super.onStop();
		// The dialog is closed when the screen stops, so it is not left showing.
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}

	/**
	 * 获取URL地址
	 */
	public String getUrl(int type) {
		// Types not listed here return null; WEBVIEW_NEW_TAG_HT takes the hetongURL extra.
		String url = null;
		if (type == Constants.WEBVIEW_TAG_OPENACC) {
			url = Constants.USER_OPENACC;
		} else if (type == Constants.WEBVIEW_TAG_CHARGE) {
			url = Constants.NEW_CHONGZHI_YINHANGKA;
		} else if (type == Constants.WEBVIEW_TAG_INVEST) {
			url = Constants.USER_INVEST;
		} else if (type == Constants.WEBVIEW_BANKA) {
			url = Constants.NEW_BANK_BIND;
		} else if (type == Constants.WEBVIIEW_TAG_CASH) {
			url = Constants.USER_CASH;
		} else if (type == Constants.WEBVIEW_TAG_HT) {
			url = Constants.NEW_USER_HT;
		} else if (type == Constants.WEBVIEW_DEAL) {
			url = Constants.NEW_USER_DEAL;
		} else if (type == Constants.WEBVIEW_XIUGAI) {
			url = Constants.NEW_HUIFU_PASSWORD;
		} else if (type == Constants.WEBVIEW_SHENGLI) {

			url = Constants.NEW_SHENGLI;
		} else if (type == Constants.WEBVIEW_SHOUJIHAO) {

			url = Constants.NEW_WEB_TLE_XIUGAI;
		} else if (type == Constants.HUIFU_TIXIAN_TYPE) {

			url = Constants.HUIFU_TIXIAN;
		} else if (type == Constants.WEBVIEW_NEW_TAG_HT) {

			url = hetongURL;
		} else if (type == Constants.CEPING_WEB) {

			url = Constants.CEPING_WEB_URL;
		} else if (type == Constants.WEBVIEW_XIEYI) {
			url = Constants.WEB_XIYI_API;
		}
		return url;
	}

	/**
	 * 获取标题
	 */
	public String getTitle(int type) {
		// Only the first seven types have a fixed title; for the rest it returns null and init
		// keeps the "title" extra. WEBVIEW_DEAL falls back to "借款协议" when no title extra was
		// given.
		String title = null;
		if (type == Constants.WEBVIEW_TAG_OPENACC) {
			title = "开户";
		} else if (type == Constants.WEBVIEW_TAG_CHARGE) {
			title = "充值";
		} else if (type == Constants.WEBVIEW_TAG_INVEST) {
			title = "出借";
		} else if (type == Constants.WEBVIEW_BANKA) {
			title = "绑定银行卡";
		} else if (type == Constants.WEBVIIEW_TAG_CASH) {
			title = "提现";
		} else if (type == Constants.WEBVIEW_TAG_HT) {
			title = "合同";
		} else if (type == Constants.WEBVIEW_DEAL) {
			title = this.title != null ? this.title : "借款协议";
		}

		return title;
	}

	/**
	 * 显示提示框
	 */
	public void showProgress() {
		// The dialog is shown only when it is not already showing.
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * 关闭提示框
	 */
	public void dissProgress() {
		// Both checks let this run at any time; it is called at full progress and may find the
		// dialog already closed.
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}

}
