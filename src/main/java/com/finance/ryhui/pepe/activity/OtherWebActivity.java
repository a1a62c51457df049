/*
 * Shows a web page in a WebView, chosen by the "type" intent extra, which defaults to the
 * bank-support page. init maps that type to a URL with getUrl and, for two of the types, to a
 * title with getTitle; other types keep the intent's "title" extra. A progress dialog is shown
 * once loading starts and is dismissed when progress reaches 100 or the activity stops. JavaScript
 * is enabled, SSL errors cancel the load, and links are loaded inside the same view.
 */
package com.finance.ryhui.pepe.activity;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.view.CustomProgressDialog;
import com.finance.ryhui.pepe.view.ProgressWebView;

public class OtherWebActivity extends BaseActivity {
	private CustomProgressDialog mDialog;
	private String url;
	private int type;
	private ProgressWebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.web_layout);
		super.onCreate(savedInstanceState);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		this.setTitle(getIntent().getStringExtra("title"));
		type = getIntent().getIntExtra("type",
				Constants.WEBVIEW_TAG_BANKSUPPORT);
		url = getUrl(type);
		// getTitle returns null for types other than bank support and registration, so the title
		// from the intent is kept for them.
		if (getTitle(type) != null) {
			this.setTitle(getTitle(type));
		}
		this.webView = (ProgressWebView) this.findViewById(R.id.webview);

		mDialog = CustomProgressDialog.createDialog(this);
		mDialog.setTitle("");

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webView.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int newProgress) {
				// 当newProgress==100时，sdk内部认为网页加载完毕
				if (newProgress == 100) {
					dissProgress();
				}

				super.onProgressChanged(view, newProgress);
			}

		});
		webView.setWebViewClient(new WebViewClient() {

			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书校验失败时中止加载
				handler.cancel();
			}

			// Loading the link here and returning true keeps navigation inside this WebView
			// instead of passing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("app_web_1", url);
				view.loadUrl(url);
				return true;
			}

		});

		webView.loadUrl(url);

		showProgress();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * 獲取链接
	 */
	public String getUrl(int type) {
		String url = null;
		if (type == Constants.WEBVIEW_TAG_BANKSUPPORT) {
			url = Constants.WEB_BANKSUPPORT;
		} else if (type == Constants.WEBVIEW_TAG_REGISTER) {
			url = Constants.COMMEN_XIEYI_API
					+ "?title=示例平台用户注册协议";
		} else if (type == Constants.WEBVIEW_TAG_JIANGXI) {
			url = Constants.WEB_JIANGXI_XIEYI;
		} else if (type == Constants.WEBVIEW_TAG_USER) {
			url = Constants.WEB_URSE_XIEYI;
		}

		return url;
	}

	/**
	 * 獲取標題
	 */
	public String getTitle(int type) {
		String title = null;
		if (type == Constants.WEBVIEW_TAG_BANKSUPPORT) {
			title = "支持银行限额";
		} else if (type == Constants.WEBVIEW_TAG_REGISTER) {
			title = "注册协议";
		}
		return title;
	}

	public void showProgress() {
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	public void dissProgress() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}

	}
}
