/*
 * Screen that loads the fixed address Constants.YINGYONG_INFO_API into a ProgressWebView and keeps
 * navigation inside it; tapping rl_show closes the screen. initView must run before initD, because
 * initD configures the webview field that initView looks up.
 */
package com.finance.ryhui.pepe.add.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.BaseActivity;
import com.finance.ryhui.pepe.view.ProgressWebView;

public class WViewActivity extends BaseActivity {

    private RelativeLayout rlTitou;
    private LinearLayout topBarLeftLayout;
    private RelativeLayout rlShow;
    private TextView tvAllText;
    private TextView topBarTitle;
    private LinearLayout topBarRightLayout;
    private RelativeLayout topBarRightImageParent;
    private ImageView topBarRightImage;
    private TextView topBarRightText;
    private ProgressWebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // rlShow gets its listener only after initView has assigned it; setting it earlier would
        // dereference a null field.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mview);
        initView();
        initD();
        rlShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Enables JavaScript and DOM storage, allows zoom with built-in controls, and fits pages to
     * the screen through the wide viewport, overview mode and single-column layout; network images
     * are not blocked.
     */
    private void initD() {
        webview.getSettings().setJavaScriptEnabled(true);     // 设置WebView属性，运行执行js脚本
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webview.getSettings().setSupportZoom(true);        // 支持内置缩放控件
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);    // 自适应屏幕
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.loadUrl(Constants.YINGYONG_INFO_API);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }




            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // This runs after the earlier setMixedContentMode call, so on Lollipop and later
        // compatibility mode is the one left in effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    /**
     * Looks up the views of activity_mview; onCreate and initD depend on rlShow and webview being
     * set here first.
     */
    private void initView() {
        rlTitou = (RelativeLayout) findViewById(R.id.rl_titou);
        topBarLeftLayout = ((LinearLayout) findViewById(R.id.topBar_left_layout));
        rlShow = (RelativeLayout) findViewById(R.id.rl_show);
        tvAllText = ((TextView) findViewById(R.id.tv_all_text));
        topBarTitle = ((TextView) findViewById(R.id.topBar_title));
        topBarRightLayout = ((LinearLayout) findViewById(R.id.topBar_right_layout));
        topBarRightImageParent = ((RelativeLayout) findViewById(R.id.topBar_right_image_parent));
        topBarRightImage = ((ImageView) findViewById(R.id.topBar_right_image));
        topBarRightText = ((TextView) findViewById(R.id.topBar_right_text));
        webview = ((ProgressWebView) findViewById(R.id.webview));
    }
}
