/*
 * Hosts a ProgressWebView whose first page is chosen by the type of the CommonBean passed under
 * the "KAIHU" extra, then watches every navigation URL to decide where the user goes next.
 * onCreate reads the bean and calls init, which configures the WebView, installs the clients and
 * calls dealRequestUrl. dealRequestUrl copies the stored cookie onto the target URL via
 * synCookies, then either POSTs form parameters or loads a plain URL. Each link the page follows
 * passes through dealResponseUrl, which first updates the flag fields from URL substrings and then
 * takes the first matching branch to open another activity, return a result code or finish. A
 * progress dialog shown before the first load is dismissed when progress reaches 100 or the
 * activity stops.
 */
package com.finance.ryhui.pepe.add.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.BaseActivity;
import com.finance.ryhui.pepe.activity.KaiHuChengGongActivity;
import com.finance.ryhui.pepe.activity.NewResultActivity;
import com.finance.ryhui.pepe.activity.NewSheZhiActivity;
import com.finance.ryhui.pepe.activity.XiuGaiJiaoYiActivity;
import com.finance.ryhui.pepe.add.entity.CommonBean;
import com.finance.ryhui.pepe.add.utils.ChannelUtils;
import com.finance.ryhui.pepe.add.utils.SystemOSUtils;
import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.CustomProgressDialog;
import com.finance.ryhui.pepe.view.ProgressWebView;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.util.EncodingUtils;

/**
 * 按CommonBean的类型加载对应的h5页面（开户、充值、绑卡、授权等），
 * 并根据页面跳转的url决定后续的界面
 */
public class NormalWebViewActivity extends BaseActivity {

    private ProgressWebView webView;
    private TextView topBarTitle;
    private CommonBean mCommonBean;
    /**
     * Filled from the "isAccount" entry of the KAIHU_ISOK_API response in getProductData; only
     * "yes" leads to the success screen.
     */
    String isAccount;
    private CustomProgressDialog mDialog;
    private TextView mTvLoad;
    /**
     * Set to 1 once a URL containing "accountOpenFail" is seen and never reset, so from then on
     * any URL not caught by the two bind-card branches finishes the activity.
     */
    int tpe = 0;
    /**
     * Cleared together with tpe on "accountOpenFail"; the KAIHU_TAG success branch needs it still
     * at 1.
     */
    int success = 1;
    /**
     * Becomes 0 after a "paymentAuthWithdrawBeforeRet" URL, so a later "myCash2" URL no longer
     * counts as SHOUQUAN_TAG success.
     */
    int AuthRet = 1; //主要是处理授权撤销问题的
    /**
     * Becomes 0 after a "directRechargePageRet" URL, so a later "myAccount" URL no longer opens
     * the recharge result screen.
     */
    private int rechargePageSucc = 1;//充值成功和失败的
    private int repayAuthPageBe=1;//还款授权
    private String giftMoney = "";//奖励金
    private String giftContent = "";//奖励内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);
        Log.e("到这里了", "到这里了");
        // When no bean is passed, dealRequestUrl loads nothing.
        mCommonBean = (CommonBean) getIntent().getSerializableExtra("KAIHU");
        init();
    }

    private void init() {
        // topBar_left_layout comes from BaseActivity, and passing this as the listener means
        // BaseActivity's click handling applies.
        topBar_left_layout = (LinearLayout) findViewById(R.id.topBar_left_layout);
        webView = (ProgressWebView) findViewById(R.id.webview);
        topBarTitle = (TextView) findViewById(R.id.topBar_title);
        mTvLoad = (TextView) findViewById(R.id.tv_load);

        topBar_left_layout.setOnClickListener(this);
        mDialog = CustomProgressDialog.createDialog(this);
        mDialog.setTitle("");

        // JavaScript and DOM storage are on for the h5 pages; wide viewport plus overview mode
        // fits the page width to the screen.
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setLoadWithOverviewMode(true);   //设置页面自适应
        mWebSettings.setDomStorageEnabled(true);//开启DOM storage

        // mDialog is reassigned here, so showProgress, dissProgress and onStop all act on this
        // second dialog.
        topBar_left_layout.setOnClickListener(this);
        mDialog = CustomProgressDialog.createDialog(this);
        mDialog.setTitle("");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The dialog is shown only once, before the first load, so later pages reaching
                // 100 find it already dismissed.
                if (newProgress == 100) {
                    dissProgress();
                }
                super.onProgressChanged(view, newProgress);

            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView abort any page whose certificate fails validation.
                handler.cancel();
                Log.e("加载失败", "加载失败");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation is inspected first, and returning true after loadUrl keeps it
                // inside this WebView. The URL is still loaded even when dealResponseUrl has just
                // started another activity or called finish.
                dealResponseUrl(url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Must run after mDialog is created above; dealRequestUrl then starts the first load.
        showProgress();
        dealRequestUrl();
    }

    /**
     * 处理应答的url
     *
     * @param url
     */
    private void dealResponseUrl(String url) {
        // Flags are set before the if-else chain, so a single URL can both set a flag and match a
        // branch, and only the first matching branch acts. Example: "paymentAuthWithdrawBeforeRet"
        // sets AuthRet to 0 and is then handled by its own branch before the "myCash2" test is
        // reached.
        Log.e("绑卡", "绑卡成功" + url);

        if (url.contains("accountOpenFail")) {
            tpe = 1;
            success = 0;
        }

        if (url.contains("paymentAuthWithdrawBeforeRet")) {
            //授权撤销
            AuthRet = 0;
        }
        if (url.contains("directRechargePageRet")) {
            rechargePageSucc = 0;
        }
        if (url.contains("repayAuthPageBeforeSucc")){
            repayAuthPageBe=0;
        }

        // Only a BANGKA_TAG session treats "bindCardPageSuccess" as success, while the
        // "bindCardPageFail" branch below finishes for any type.
        if (mCommonBean.getType() == Constants.BANGKA_TAG && url.contains("bindCardPageSuccess")) {
            Log.e("绑卡失败", "绑卡成功" + url);
            Intent intent = new Intent(context, KaiHuChengGongActivity.class);
            intent.putExtra("giftMoney", giftMoney);
            intent.putExtra("giftContent", giftContent);
            intent.putExtra("type", 2);

            startActivity(intent);
            application.removeAllActivity();
        } else if (url.contains("bindCardPageFail")) {
            Log.e("绑卡失败", "绑卡失败" + url);
            finish();
        } else if (tpe == 1) {
            Log.e("开户失败", "开户失败" + url);
            finish();
        } else if (mCommonBean.getType() == Constants.KAIHU_TAG && tpe == 0 && success == 1 && url.contains("openResult")) {
            //开户成功的
            if (url.contains("accountOpenPageBefore") || url.contains("openResult")) {
                // Reached only for a KAIHU_TAG session that has seen no "accountOpenFail" URL and
                // whose current URL contains "openResult"; it opens KaiHuChengGongActivity with
                // type 1.
                Log.e("开户失败", "开户成功" + url);
                Intent intent = new Intent(context, KaiHuChengGongActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                application.removeAllActivity();
            }
        } else if (url.contains("paymentAuthWithdrawBeforeRet")) {
            //授权签约的成功失败的
            //身份是banli时只返回结果码
            if (mCommonBean.getIdentity() != null && mCommonBean.getIdentity().equals("banli")) {
                // Callers whose bean identity is "banli" get result code 100; any other caller is
                // sent to AuthorizeActivity.
                setResult(100);
                finish();
            } else {
                Intent intent = new Intent(context, AuthorizeActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (url.contains("myCash2") && AuthRet == 1 && mCommonBean.getType() == Constants.SHOUQUAN_TAG ||
                url.contains("paymentAuthWithdrawBeforeSucc") && mCommonBean.getType() == Constants.SHOUQUAN_TAG
        ) {
            //授权的
            Log.e("授权", "授权" + url);
            // Because && binds before ||, this runs for SHOUQUAN_TAG on
            // "paymentAuthWithdrawBeforeSucc", or on "myCash2" only while AuthRet is 1. "banli"
            // callers get result code 101; others set Constants.SHOUQUAN to 1 and open
            // NewSheZhiActivity.
            if (mCommonBean.getIdentity() != null && mCommonBean.getIdentity().equals("banli")) {
                setResult(101, new Intent());
                finish();
            } else {
                Constants.SHOUQUAN = 1;
                //授权成功后跳转到设置页
                Intent intent = new Intent(context, NewSheZhiActivity.class);
                intent.putExtra("shouqaun", 1);
                startActivity(intent);
                finish();
            }
        } else if (url.contains("repayAuthPageBeforeRet")) {
            //还款授权签约的结果
            setResult(100, new Intent());
            finish();
        } else if (url.contains("repayAuthPageBeforeSucc") || mCommonBean.getType() == Constants.HAIKUAN_SHOUQUAN_TAG && url.contains("trusteePayList")) {
            //还款授权签约的结果
            setResult(102, new Intent());
            // "repayAuthPageBeforeSucc" returns 102 for any bean type, but "trusteePayList"
            // returns 102 only for HAIKUAN_SHOUQUAN_TAG. For SHOUTUO_SHOUQUAN_TAG it falls through
            // to the next branch and returns 100.
            finish();
        } else if (mCommonBean.getType() == Constants.SHOUTUO_SHOUQUAN_TAG && url.contains("trusteePayList")) {
            //受托支付的结果
            setResult(100, new Intent());
            finish();
        } else if (url.contains("directRechargePageRet")) {
            // This URL also cleared rechargePageSucc above, so the session closes without a
            // success screen.
            finish();
        } else if (mCommonBean.getType() == Constants.CHONGZHI_TAG && url.contains("directRechargePageSucc") || rechargePageSucc == 1 && url.contains("myAccount") &&
                mCommonBean.getType() == Constants.CHONGZHI_TAG) {
            //充值成功跳转到充值成功的界面
            Intent intent = new Intent(context, NewResultActivity.class);
            // Recharge success for CHONGZHI_TAG comes on "directRechargePageSucc", or on
            // "myAccount" when no "directRechargePageRet" came first. The bean's money string is
            // parsed, so "100.00" is sent as 100.0, and a non-numeric value throws
            // NumberFormatException.
            intent.putExtra("type", 2);
            intent.putExtra("money", Double.parseDouble(mCommonBean.getMoney()));
            startActivity(intent);
            finish();
        } else if (url.contains("account/mySafe?id=4")||url.contains("accountJx/passwordResetPlusJx")) {
            //修改交易密码
            startActivity(new Intent(context,XiuGaiJiaoYiActivity.class));
            // Either password URL opens XiuGaiJiaoYiActivity, whatever the bean type.
            finish();
        }else if (mCommonBean.getType() == Constants.TOUBIAO_YIJIAN_TAG){
            Log.e("自动投标签约",url);
            // Success sets the static Constants.TOUBIAO_YIJIAN_TAG_OK to 1. URLs matching neither
            // pattern are simply loaded.
            if (url.contains("/common/paymentJxResponse/autoBidAuthPlusSucc")||url.contains("payment/accountJx/bidAppVerificationSuccess")) {
                Constants.TOUBIAO_YIJIAN_TAG_OK=1;
               Utils.showToastShort(context,"一键自动投标签约成功!");
                finish();
            }else if(url.contains("/common/paymentJxResponse/autoBidAuthPlusRet")||url.contains("payment/accountJx/bidAppVerificationFailed")){
                Utils.showToastShort(context,"一键自动投标签约失败!");
                finish();
            }
        }
    }

    /**
     * 根据类型加载对应的页面
     */
    private void dealRequestUrl() {
        // Every branch sets the title, and every branch except SHOUQAUNXIEYI_TAG and unknown types
        // first copies the saved cookie onto its target URL. Form bodies are name=value pairs
        // joined by "&", with the bean values concatenated without URL encoding.
        if (mCommonBean != null) {
            //开户的
            if (mCommonBean.getType() == Constants.KAIHU_TAG) {
                //同步cookies
                synCookies(context, Constants.KAIHU_API);
                topBarTitle.setText(mCommonBean.getTitle());
                String params = "idCard=" + mCommonBean.getIdCard() + "&name=" + mCommonBean.getName() + "&acctUse="
                        + mCommonBean.getAcctUse() + "&identity=" + mCommonBean.getIdentity() + "&mobile=" +
                        mCommonBean.getMobile()
                        + "&channelOpenAccount=" + ChannelUtils.getChannelNameCount(context) + "&equipmentOpenAccount="
                        + SystemOSUtils.getDeviceUniqueID(context);
                Log.e("url", Constants.KAIHU_API);
                // channelOpenAccount and equipmentOpenAccount come from ChannelUtils and
                // SystemOSUtils, so the server gets the channel and a device ID with the bean
                // fields.
                webView.postUrl(Constants.KAIHU_API, EncodingUtils.getBytes(params, "BASE64"));
            } else if (mCommonBean.getType() == Constants.CHONGZHI_TAG) {
                //充值
                synCookies(context, Constants.CHONGZHI_API);
                topBarTitle.setText(mCommonBean.getTitle());
                String params = "txAmount=" + mCommonBean.getMoney() + "&popularizeCompany="
                        + ChannelUtils.getChannelNameCount(context) + "&equipment="
                        + SystemOSUtils.getDeviceUniqueID(context);
                Log.e("Url", params);
                webView.postUrl(Constants.CHONGZHI_API, EncodingUtils.getBytes(params, "base64"));
            } else if (mCommonBean.getType() == 1) {
                //这种类型的表示的是个简单的h5
                topBarTitle.setText(mCommonBean.getTitle());
                synCookies(context, mCommonBean.getUrl());
                // Type 1 and AD_TAG load the bean's own URL with a GET instead of a POST.
                webView.loadUrl(mCommonBean.getUrl());
            } else if (mCommonBean.getType() == Constants.BANGKA_TAG) {
                topBarTitle.setText(mCommonBean.getTitle());

                //绑卡的
                synCookies(context, Constants.BANGKA_API);
                // A null body sends the POST with no form data.
                webView.postUrl(Constants.BANGKA_API, null);

            } else if (mCommonBean.getType() == Constants.SHOUQUAN_TAG) {
                topBarTitle.setText(mCommonBean.getTitle());
                //授权
                synCookies(context, Constants.SHOUQUAN_API);
                // This request uses fixed parameters, not values from the bean.
                String params = "authType=withdraw&money=10";
                Log.e("shouqna1", params);
                webView.postUrl(Constants.SHOUQUAN_API, EncodingUtils.getBytes(params, "BASE64"));

            } else if (mCommonBean.getType() == Constants.SHOUQAUNXIEYI_TAG) {
                topBarTitle.setText(mCommonBean.getTitle());
                Log.e("shouqna1", Constants.SHOUQUA_XIEYI_API);
                webView.postUrl(Constants.SHOUQUA_XIEYI_API, null);

            } else if (mCommonBean.getType() == Constants.HAIKUAN_SHOUQUAN_TAG) {

                topBarTitle.setText(mCommonBean.getTitle());
                synCookies(context, Constants.HAIKUAN_SHOUQUAN_API);
                //还款授权
                String params = "money=135";
                webView.postUrl(Constants.HAIKUAN_SHOUQUAN_API, EncodingUtils.getBytes(params, "BASE64"));
            } else if (mCommonBean.getType() == Constants.SHOUTUO_SHOUQUAN_TAG) {

                topBarTitle.setText(mCommonBean.getTitle());
                synCookies(context, Constants.SHOUTOU_ZHIFU_API);
                //受托支付
                String params = "projectId=" + mCommonBean.getIdCard();
                // The projectId value is carried in the bean's idCard field.
                webView.postUrl(Constants.SHOUTUO_ZHIFU_API, EncodingUtils.getBytes(params, "BASE64"));

            } else if (mCommonBean.getType() == Constants.CHONGZHI_TAG) {
                //直接充值的
                topBarTitle.setText(mCommonBean.getTitle());

                synCookies(context, Constants.CHONGZHI_API);
                String params = "txAmount=" + mCommonBean.getMoney() + "&popularizeCompany="
                        + ChannelUtils.getChannelNameCount(context) + "&equipment="
                        + SystemOSUtils.getDeviceUniqueID(context);
                Log.e("Url", params);
                webView.postUrl(Constants.CHONGZHI_API, EncodingUtils.getBytes(params, "BASE64"));


            } else if (mCommonBean.getType() == Constants.AD_TAG) {
                topBarTitle.setText(mCommonBean.getTitle());
                synCookies(context, mCommonBean.getUrl());
                webView.loadUrl(mCommonBean.getUrl());
            }else if (mCommonBean.getType() == Constants.TOUBIAO_YIJIAN_TAG) {
                Log.e("到这里了","到这里了");
                topBarTitle.setText(mCommonBean.getTitle());
                //自动投标签约
                synCookies(context, Constants.AUTO_BID_API);
                // The smsCode value is taken from the bean's mobile field.
                String params = "smsCode=" + mCommonBean.getMobile();
                webView.postUrl(Constants.AUTO_BID_API, EncodingUtils.getBytes(params, "BASE64"));
            } else {
                // Unknown types only set the title and load nothing, so the progress dialog stays
                // up until onStop.
                topBarTitle.setText(mCommonBean.getTitle());
            }
        }
    }

    public void getProductData() {
        // Posts empty params and reads "isAccount" from the response map. An exception while
        // reading is swallowed and leaves the previous value. "yes" opens KaiHuChengGongActivity
        // with type 1; any other value finishes the activity.
        HttpClientEntity.post(this, new RequestParams(), Constants.KAIHU_ISOK_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel model, String responseString, int statusCode, Header[] headers) {
                super.onResultSuccess(model, responseString, statusCode, headers);
                try {
                    isAccount = model.getMap().get("isAccount");
                } catch (Exception e) {

                }
                if (!isAccount.equals("yes")) {
                    NormalWebViewActivity.this.finish();
                } else {
                    Intent intent = new Intent(context, KaiHuChengGongActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    application.removeAllActivity();
                }
            }
        });
    }

    /**
     * just for cookies
     */
    public void synCookies(Context context, String url) {
        // Writes the single cookie string saved in Preferences onto the given URL, then syncs.
        // CookieSyncManager.createInstance must come before getInstance, which throws
        // IllegalStateException otherwise.
        preferences = Preferences.getInstance(this);
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, preferences.getCookie());
        CookieSyncManager.getInstance().sync();
    }

    // 显示
    public void showProgress() {
        // Shows the dialog only when it is not already visible, so repeated calls do not stack.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    // 隐藏
    public void dissProgress() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps the dialog from outliving the screen, e.g. when dealResponseUrl
        // opens another activity before loading reaches 100.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
