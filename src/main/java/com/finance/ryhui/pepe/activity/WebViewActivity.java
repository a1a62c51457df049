/*
 * Shows a web page named by intent extras in a WebView, optionally with a bottom button bar that
 * can start sharing or an invite flow. When Constants.isLogin is 1, onCreate first requests
 * NEW_XIAO_SESSION, and init runs only after that request succeeds and posts message 2; otherwise
 * init runs at once. init reads the extras, sets up the WebView and its cookie, and installs a
 * client that checks each clicked URL for fixed path fragments to open login or registration
 * screens, switch the main tab, restyle the button or close. Network callbacks store replies in
 * map and maps and post messages 0 and 1 to mHandler, which applies the button colours or starts a
 * share on the handler's thread.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.BitmapUtils;
import com.android.base.utils.ShareSDKUtils;
import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.EventLieBiao;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.ProgressWebView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.RequestParams;
import com.tandong.sa.eventbus.EventBus;

import java.io.File;
import java.util.Map;

import org.apache.http.Header;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	private String title;
	private TextView topBar_title;
	private ProgressWebView web_rencai;
	private String link;
	private String inviteCodeIs;
	private LinearLayout topBar_left_layout;
	private TextView tv_button;
	private TextView tv_compile_text;
	private RelativeLayout rl_relayou;
	private RelativeLayout rl_show;
	private String sharelinkId;
	private String ButtonIs;
	/**
	 * Only the exact value "lend" makes the mySafe branch return result code 100 before closing.
	 */
	private String lend;// 借款判断，

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		// Views are bound only inside init, so on this path they stay unbound until the session
		// request succeeds.
		if (Constants.isLogin == 1) {
			getXiaoChu();
		} else {
			init();
		}

	}

	//销毁COOKIE值
	public void getXiaoChu() {
		HttpClientEntity.get(this, Constants.NEW_XIAO_SESSION, new HttpResultHandler() {

			@Override
			public void onResultSuccess(ResponseModel response, String t,
					int status, Header[] headers) {
				super.onResultSuccess(response, t, status, headers);
				// Posting message 2 rather than calling init here makes init run on the thread
				// that owns mHandler.
				mHandler.sendEmptyMessage(2);

			}


		});
	}

	private void init() {
		web_rencai = (ProgressWebView) findViewById(R.id.webview);
		topBar_title = (TextView) findViewById(R.id.topBar_title);
		tv_button = (TextView) findViewById(R.id.tv_button);
		tv_compile_text = (TextView) findViewById(R.id.tv_compile_text);
		rl_show = (RelativeLayout) findViewById(R.id.rl_show);
		rl_relayou = (RelativeLayout) findViewById(R.id.rl_relayou);
		topBar_left_layout = (LinearLayout) findViewById(R.id.topBar_left_layout);

		Intent intent = getIntent();
		rl_show.setOnClickListener(this);
		tv_button.setOnClickListener(this);
		tv_compile_text.setOnClickListener(this);

		// Any of these extras may be absent, giving null fields; ButtonIs and lend are compared in
		// null-tolerant ways below.
		link = intent.getStringExtra("link");
		title = intent.getStringExtra("title");
		inviteCodeIs = intent.getStringExtra("inviteCodeIs");
		sharelinkId = intent.getStringExtra("sharelinkId");
		ButtonIs = intent.getStringExtra("ButtonIs");
		lend = intent.getStringExtra("lend");

		topBar_title.setText(title);
		web_rencai.getSettings().setJavaScriptEnabled(true);
		web_rencai.getSettings().setDomStorageEnabled(true); // 允许使用DOM存储
		web_rencai.getSettings().setBlockNetworkImage(false);
		// Mixed content is allowed before loadUrl and switched to compatibility mode just after
		// it, so the later setting replaces this one.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			web_rencai.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		web_rencai.getSettings().setSupportZoom(true); // 支持缩放
		web_rencai.getSettings().setBuiltInZoomControls(true);
		web_rencai.getSettings().setUseWideViewPort(true);
		web_rencai.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web_rencai.getSettings().setLoadWithOverviewMode(true);
		// The cookie is synced before loadUrl so the first request for link can carry it.
		synCookies(this, link);

		// Only the exact string "true" shows the bar, and the button style is fetched from the
		// server only in that case.
		if ("true".equals(ButtonIs)) {
			rl_relayou.setVisibility(View.VISIBLE);
			tv_compile_text.setVisibility(View.VISIBLE);
			getMyButton();
		} else {
			tv_compile_text.setVisibility(View.GONE);
			rl_relayou.setVisibility(View.GONE);
		}
		web_rencai.loadUrl(link);
		if (Build.VERSION.SDK_INT >= 21) {
			web_rencai.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		web_rencai.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so that page is not shown.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Matching uses contains, so host and query string don't affect which branch is
				// taken; this branch closes the screen without loading anything.
				if (url.contains("/app/front/payment/appJxAccount/passwordSetJxData")) {
					finish();
				} else {
					if (url.contains("/common/main/webViewLoginBtn")) {
						// The login screen opens only when isLogin is 1; with any other value the
						// URL is simply loaded.
						if (Constants.isLogin == 1) {
							Intent intent = new Intent(WebViewActivity.this,
									NewUserLoginActivity.class);
							startActivity(intent);
						}
					} else if (url.contains("playGames/webViewRegBtn")) {
						Intent intent = new Intent(context,
								NewUserRegisterActivity.class);
						startActivity(intent);
						finish();
					} else if (url.contains("common/playGames/webViewLogBtn")) {
						startActivity(new Intent(context,
								NewUserLoginActivity.class));
						finish();
					} else if (url.contains("common/playGames/webViewProBtn")) {
						// Selects tab index 1 on the stored Constants.mainTabsActivity before
						// bringing it forward, so that activity must already exist.
						EventBus.getDefault().post(new EventLieBiao(0));
						Constants.mainTabsActivity.tabHost.setCurrentTab(1);
						Constants.mainTabsActivity.setSelected(1);
						Intent intent = new Intent(context, MainTabsActivity.class);
						startActivity(intent);
						finish();
					} else if (url.contains("common/playGames/webViewFriBtn")) {
						// The cast needs the tv_button background to be a GradientDrawable; the
						// eight-digit colours are alpha-first, opaque red fill and opaque white
						// text.
						GradientDrawable myGrad = (GradientDrawable) tv_button
								.getBackground();
						myGrad.setColor(Color.parseColor("#" + "ffff0000"));
						tv_button.setTextColor(Color.parseColor("#" + "ffffffff"));
						tv_button.setText("邀请好友注册投资");
						rl_relayou.setVisibility(View.VISIBLE);
						tv_compile_text.setVisibility(View.VISIBLE);
						// The clicked URL is replaced, so the invite page on Constants.HOST is the
						// one loaded at the end.
						url = Constants.HOST + "/common/main/inviteFriendApp";
					} else if (url.contains("/front/payment/account/mySafe")) {
						Constants.isPsw = 0;
						// With lend equal to "lend" the caller gets result code 100 and an empty
						// intent; both branches close the screen and then show the toast.
						if (lend != null && lend.equals("lend")) {
							Intent in = new Intent();	
							setResult(100,in);	
							finish();
						} else {
							finish();
						}
						Utils.showToastShort(WebViewActivity.this, "修改成功");
					}
					view.loadUrl(url);
				}
				return true;
			}
		});

		topBar_left_layout.setOnClickListener(this);

	}

	/**
	 * Message 0 styles the button from map, 1 starts a share from maps, and 2 runs init after the
	 * session request.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (map != null) {
					GradientDrawable myGrad = (GradientDrawable) tv_button
							.getBackground();
					// Colours come from the server as hex without the leading "#", so "ff8800"
					// becomes "#ff8800"; Color.parseColor throws IllegalArgumentException on a
					// missing or malformed value.
					myGrad.setColor(Color.parseColor("#" + map.get("buttonColor")));
					tv_button
							.setTextColor(Color.parseColor("#"
									+ map.get("buttonWordColor")));
					tv_button.setText(map.get("buttonWord"));
				}

				break;
			case 1:
				if (maps != null) {
					// Shares with type "1", the configured share text and the server's "code"
					// value, using a file path obtained for the sharexin1 drawable.
					String path = BitmapUtils.getPath(context, R.drawable.sharexin1);
					ShareSDKUtils.getInstance(context).share(null, path, null,
							Constants.share_content, "1", maps.get("code"), null,
							null);
				}

				break;
			case 2:
				init();
				break;
			}
		}

	};

	private Map<String, String> map;
	/**
	 * File name under the testCamera folder that the downloaded share image is saved as.
	 */
	private String fenxiang = "fenxiang.jpg";

	public void getMyButton() {

		RequestParams param = new RequestParams();
		param.add("shareId", sharelinkId);
		HttpClientEntity.post(this, param, Constants.NEW_FEN_XIANG,
				new HttpResultHandler() {

					@Override
					public void onResultSuccess(ResponseModel response,
							String t, int status, Header[] headers) {
						super.onResultSuccess(response, t, status, headers);
						// map is only replaced on status 0, but message 0 is still sent, so the
						// handler styles from an older map or skips when map is null.
						if (status == 0) {
							map = response.getMap();

						}
						mHandler.sendEmptyMessage(0);

					}

				});
	}

	/**
	 * Filled by getMessageCount and read by handler case 1 and by the download callback.
	 */
	private Map<String, String> maps;// 分享

	public void getMessageCount() {

		HttpClientEntity.get(this, Constants.NEW_YAOQING,
				new HttpResultHandler() {

					@Override
					public void onResultSuccess(ResponseModel response,
							String t, int status, Header[] headers) {
						super.onResultSuccess(response, t, status, headers);
						// Unlike getMyButton, message 1 is posted only on status 0, so no share
						// starts after a failed reply.
						if (status == 0) {
							maps = response.getMap();
							mHandler.sendEmptyMessage(1);
						}

					}

				});
	}

	private String path;

	public void xUtilsHttpUtilDonLoadFile(String url) {

		File sdcardDir = new File(Environment.getExternalStorageDirectory()
				.toString() + File.separator + "testCamera");
		// mkdir creates only the last folder, directly under the external storage root.
		if (!sdcardDir.exists())
			sdcardDir.mkdir();
		File file = new File(sdcardDir, fenxiang);
		// Kept in a field so the download callback can hand the same path to the share call.
		path = file.getPath();
		HttpUtils utils = new HttpUtils();
		utils.download(url, path, true, true, new RequestCallBack<File>() {

			@Override
			public void onStart() {
				Log.i("开", "onStart: 开始下载");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.i("下载中", "onLoading:总共： " + total + "已下" + current);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {

				// Shares with type "3" using the downloaded file, text, name and link from map and
				// the code from maps, so both maps must be loaded before this runs.
				ShareSDKUtils.getInstance(WebViewActivity.this).share(null,
						path, null, map.get("linkWord"), "3",
						maps.get("code"), map.get("shareName"),
						map.get("sharedLink"));

			}

			@Override
			public void onFailure(HttpException e, String msg) {
				Log.i("取消", "onStart: 下载失败" + e.toString());
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed without doing anything.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	// 将cookie同步到WebView
	public void synCookies(Context context, String url) {
		// When isLogin is 1 the stored cookie is cleared first, so the WebView receives an empty
		// cookie value.
		if (Constants.isLogin == 1) {
			preferences.setCookie("");
		}
		preferences = Preferences.getInstance(this);
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// The stored cookie is copied only when url is on the app's own host, and sync then
		// flushes the cookie store.
		if (isAppHost(url)) {
			cookieManager.setCookie(url, preferences.getCookie());
		}
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Hosts are compared case-insensitively, and scheme, port and path are ignored; a null url, or
	 * a HOST or url with no parsable host, gives false.
	 */
	private boolean isAppHost(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String appHost = Uri.parse(String.valueOf(Constants.HOST)).getHost();
		return host != null && appHost != null && host.equalsIgnoreCase(appHost);
	}

	@Override
	public void onClick(View v) {
		// The close area and tv_compile_text both close the screen; the button fetches the invite
		// code when isLogin is 0 and otherwise opens login.
		switch (v.getId()) {

		case R.id.rl_show:
			finish();

			break;
		case R.id.tv_button:
			if (Constants.isLogin == 0) {
				getMessageCount();
			} else {
				Intent intent = new Intent(this, NewUserLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_compile_text:
			finish();

			break;

		}

	}

}
