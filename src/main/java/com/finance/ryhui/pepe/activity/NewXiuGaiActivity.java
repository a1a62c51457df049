/*
 * Runs the first step of changing the account's phone number. init shows the stored phone through
 * Utils.shouJiXingHaosi, loads an image captcha into register_code_image, and asks the server
 * whether online changes are switched off, which decides between a notice and a phone-contact row.
 * The code button posts the stored phone plus the typed image captcha to request an SMS code. The
 * submit row posts both codes and, on a success reply, opens NewXiuGaiActivity2. telDialog, built
 * in initDialog, carries call and cancel buttons that share onClick with the page.
 */
package com.finance.ryhui.pepe.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class NewXiuGaiActivity extends BaseActivity {

    TextView tv_phone;
    ImageView register_code_image;
    Button register_code_btn;
    RelativeLayout rl_register_open, rl_show;
    TextView tv_kefu;
    EditText register_code_phone, et_yanzheng;
    private TextView tvInfo;
    private LinearLayout lnTel;
    private Dialog telDialog;
    private TextView call_ok, call_cancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate here, the reverse of NewXiuGaiPhoneActivity;
        // init must run after it so findViewById finds this layout's views.
        setContentView(R.layout.xiugaishouji_activity);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        register_code_image = (ImageView) findViewById(R.id.register_code_image);
        register_code_btn = (Button) findViewById(R.id.register_code_btn);
        rl_register_open = (RelativeLayout) findViewById(R.id.rl_register_open);
        rl_show = (RelativeLayout) findViewById(R.id.rl_show);
        tv_kefu = (TextView) findViewById(R.id.tv_kefu);
        register_code_phone = (EditText) findViewById(R.id.register_code_phone);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        lnTel = (LinearLayout) findViewById(R.id.ln_tel);
        et_yanzheng = (EditText) findViewById(R.id.et_yanzheng);
        tv_phone.setText(Utils.shouJiXingHaosi(preferences.getUserPhone()));
        // These two requests start only after every view field is assigned, because getImageCode
        // writes into register_code_image and the getTelMesg callback toggles lnTel and tvInfo.
        getImageCode();
        getTelMesg();


        tv_kefu.setText(Html.fromHtml("如原手机号无法接收短信验证码,请拨打<font color=\"#4abac0\">400-000-0000</font>,由客服人员协助您进行修改。"));
        tvInfo.setText(Html.fromHtml("温馨提示:<br><br>1.根据江西银行通知，暂时关闭在平台线上修改手机号码的功能，待银行开放线上修改的方式时再另行通知；<br><br>2.若您要更换手机号，请联系客服（<font color=\"#09aeb0\">400-000-0000</font>）进行线下修改，处理时间需要2-5个工作日，给您带来不便，敬请谅解。"));

        register_code_btn.setOnClickListener(this);
        rl_register_open.setOnClickListener(this);
        rl_show.setOnClickListener(this);
    }

    @Override
    public void initDialog() {
        // telDialog exists only after this runs; dismissDialog and ShuoMClickableSpan.onClick both
        // use it, and only dismissDialog guards against null.
        telDialog = DialogUtil.createDialog(this, R.layout.common_tel_dialog, R.style.CustomDialog);
        call_ok = (TextView) telDialog.findViewById(R.id.call_ok);
        call_cancel = (TextView) telDialog.findViewById(R.id.call_cancel);
        call_ok.setOnClickListener(this);
        call_cancel.setOnClickListener(this);
        DialogUtil.setDialogParams(this, telDialog, R.dimen.dialog_width_margin);
    }

    @Override
    public void dismissDialog() {
        // The null check covers a dismiss requested before initDialog has built the dialog, and
        // isShowing skips a dialog that is already hidden.
        if (telDialog != null && telDialog.isShowing()) {
            telDialog.dismiss();
        }
    }


    public void getImageCode() {//图片验证码
        HttpClientEntity.getImage(this, Constants.NEW_USER_LOGIN_CAPTCHA, register_code_image);
    }

    private void getTelMesg() {
        RequestParams requestParams = new RequestParams();
        // The request carries no parameters, and only the phoneSwitch field of the reply is read.
        HttpClientEntity.post(this, requestParams, Constants.ALERT_TEL_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel result, String responseString, int httpStatusCode, Header[] headers) {
                super.onResultSuccess(result, responseString, httpStatusCode, headers);

                // getMap() holds every field as a string, so phoneSwitch is its text or null.
                String phoneSwitch = result.getMap().get("phoneSwitch");
                // Only the exact text "OFF" hides the contact row and shows the notice. Any other
                // value, including a missing field (null) or lower-case "off", shows the contact
                // row.
                if ("OFF".equals(phoneSwitch)) {
                    lnTel.setVisibility(View.GONE);
                    tvInfo.setVisibility(View.VISIBLE);
                } else {
                    lnTel.setVisibility(View.VISIBLE);
                    tvInfo.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Requests the SMS code for the phone stored in preferences, not a typed number, and requires
     * the image captcha in et_yanzheng first. setTimer runs before the post. setButtonable is
     * called on a failed HTTP result or on any JSON without the text "success", so the button can
     * be used for another try.
     */
    private void getMessageCode(final Button button) {//修改手机号获取验证码
        String phone = preferences.getUserPhone();
        if (TextUtils.isEmpty(et_yanzheng.getText().toString().trim())) {
            Utils.showToastShort(this, "请输入验证码");
        } else {
            setTimer(button);
            String tel_url = Constants.NEW_USER_REGISTER_XIUGAI;
            RequestParams requestParams = new RequestParams();
            requestParams.put("telephone", phone);
            requestParams.put("type", "SMS_CAPTCHA_CHANGE_PHONE");
            requestParams.put("captcha", et_yanzheng.getText().toString().trim());
            HttpClientEntity.post(this, requestParams, tel_url, new HttpResultHandler() {
                @Override
                public void onResultJson(String json, Header[] headers) {
                    super.onResultJson(json, headers);
                    // This is a plain substring match on the raw body: a reply such as
                    // {"status":"success"} passes, and so would any body that has that word in
                    // another field.
                    if (json.contains("success"))
                        Utils.showToastShort(NewXiuGaiActivity.this, getString(R.string.user_send_code));
                    else
                        setButtonable();
                }

                @Override
                public void onResultFail(String result, int httpStatusCode) {
                    super.onResultFail(result, httpStatusCode);
                    setButtonable();
                }
            });
        }
    }

    /**
     * Submits the SMS code from register_code_phone as telCaptcha and the image captcha as
     * captcha, together with the stored phone. The SMS-code field is checked first, so with both
     * fields empty only its toast appears. A failed or non-success reply gets no handling of its
     * own here.
     */
    public void getMessageXiuGai() {
        String register_code_phone1 = register_code_phone.getText().toString().trim();
        String et_yanzheng1 = et_yanzheng.getText().toString().trim();
        if (TextUtils.isEmpty(register_code_phone1)) {
            Utils.showToastShort(this, "请输入手机验证码");
        } else if (TextUtils.isEmpty(et_yanzheng1)) {
            Utils.showToastShort(this, "请输入验证码");
        } else {
            String post_xiugai = Constants.NEW_USER_REGISTER_XIUGAI_1;
            RequestParams requestParams = new RequestParams();
            requestParams.put("telephone", preferences.getUserPhone());
            requestParams.put("captcha", et_yanzheng1);
            requestParams.put("telCaptcha", register_code_phone1);
            HttpClientEntity.post(this, requestParams, post_xiugai, new HttpResultHandler() {
                @Override
                public void onResultJson(String json, Header[] headers) {
                    super.onResultJson(json, headers);
                    if (json.contains("success")) {
                        // This screen is not finished, so backing out of NewXiuGaiActivity2
                        // returns here with both codes still filled in.
                        Intent intent = new Intent(NewXiuGaiActivity.this, NewXiuGaiActivity2.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void onResultFail(String result, int httpStatusCode) {
                    super.onResultFail(result, httpStatusCode);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The ids come from two layouts, the page and telDialog; call_ok places the call through
        // Utils.call before closing the dialog.
        switch (v.getId()) {
            case R.id.rl_show:
                finish();
                break;
            case R.id.register_code_btn://短信验证码获取
                getMessageCode(register_code_btn);
                break;
            case R.id.rl_register_open:
                getMessageXiuGai();
                break;
            case R.id.call_ok://拨打电话
                Utils.call(this);
                dismissDialog();
                break;
            case R.id.call_cancel:
                dismissDialog();
                break;
        }
    }

    /**
     * Colours clickable text with progress_bar_bg and opens telDialog on tap, so initDialog must
     * have run first. updateDrawState does not call the ClickableSpan default, so no underline is
     * applied.
     */
    private class ShuoMClickableSpan extends ClickableSpan {
        String mString;
        Context context;

        public ShuoMClickableSpan(String string, Context con) {
            mString = string;
            context = con;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.progress_bar_bg));
        }

        @Override
        public void onClick(View widget) {
            telDialog.show();
        }
    }
}
