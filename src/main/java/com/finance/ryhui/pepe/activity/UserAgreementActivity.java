package com.finance.ryhui.pepe.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;

/**
 * Shows the user agreement page (Constants.WEB_URSE_XIEYI) in a web view; the top bar's left
 * button closes the screen. The caller's "state" extra picks nothing here: there is one agreement
 * page.
 */
public class UserAgreementActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_agreement);
		((TextView) findViewById(R.id.topBar_title)).setText("用户服务协议");
		findViewById(R.id.topBar_left_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		// Links inside the agreement open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Constants.WEB_URSE_XIEYI);
	}
}
