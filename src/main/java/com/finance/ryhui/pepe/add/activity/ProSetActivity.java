/*
 * Screen where the user confirms a project-set authorization: it shows the stored phone number,
 * requests an SMS code for that number, and, once the agreement box is checked and the input field
 * is filled, opens NormalWebViewActivity with a CommonBean carrying the entered text. Every view
 * given a listener here routes through the single onClick switch, which also opens the agreement
 * page, closes the screen and drives the call dialog built in initDialog. Network calls go through
 * HttpClientEntity and report back through HttpResultHandler callbacks that update this activity's
 * views.
 */
package com.finance.ryhui.pepe.add.activity;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.DialogUtil;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.BaseActivity;
import com.finance.ryhui.pepe.add.entity.CommonBean;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ProSetActivity extends BaseActivity {
    private TextView call_cancel;
    private TextView call_ok;
    private CheckBox cbTy;
    EditText et_yanzheng;
    private LinearLayout lnTel;
    Button register_code_btn;
    ImageView register_code_image;
    EditText register_code_phone;
    RelativeLayout rl_register_open;
    RelativeLayout rl_show;
    private Dialog telDialog;
    private TextView topBarTitle;
    private TextView tvInfo;
    private TextView tvKaInfo;
    private TextView tvXiyi;
    TextView tv_kefu;
    TextView tv_phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate, so the view hierarchy already exists while
        // the base class runs its own onCreate; init then looks the views up.
        setContentView(R.layout.activity_prosetauthorize);
        super.onCreate(savedInstanceState);
        init();

    }

    /**
     * Binds views, fills the fixed texts and registers this activity as click listener for the
     * four views whose ids onClick handles. Html.fromHtml turns the br tags in the notice into
     * line breaks and applies the font tag's color.
     */
    private void init() {
        tv_phone = ((TextView) findViewById(R.id.tv_phone));
        register_code_image = ((ImageView) findViewById(R.id.register_code_image));
        register_code_btn = ((Button) findViewById(R.id.register_code_btn));
        rl_register_open = (RelativeLayout) findViewById(R.id.rl_register_open);
        rl_show = (RelativeLayout) findViewById(R.id.rl_show);
        tv_kefu = ((TextView) findViewById(R.id.tv_kefu));
        register_code_phone = ((EditText) findViewById(R.id.register_code_phone));
        topBarTitle = ((TextView) findViewById(R.id.topBar_title));
        tvKaInfo = ((TextView) findViewById(R.id.tv_ka_info));
        cbTy = ((CheckBox) findViewById(R.id.cb_ty));
        tvXiyi = ((TextView) findViewById(R.id.tv_xiyi));
        tvInfo = ((TextView) findViewById(R.id.tv_info));
        lnTel = ((LinearLayout) findViewById(R.id.ln_tel));
        et_yanzheng = ((EditText) findViewById(R.id.et_yanzheng));
        tvKaInfo.setText("确认开启");
        topBarTitle.setText("项目集授权");
        tv_phone.setText(Utils.shouJiXingHaosi(preferences.getUserPhone()));
        tvInfo.setText(Html.fromHtml("温馨提示:<br><br>1.根据江西银行通知，暂时关闭在平台线上修改手机号码的功能，待银行开放线上修改的方式时再另行通知；<br><br>2.若您要更换手机号，请联系客服（<font color=\"#09aeb0\">400-000-0000</font>）进行线下修改，处理时间需要2-5个工作日，给您带来不便，敬请谅解。"));

        register_code_btn.setOnClickListener(this);
        rl_register_open.setOnClickListener(this);
        rl_show.setOnClickListener(this);
        tvXiyi.setOnClickListener(this);
    }


    /**
     * Builds the call dialog from common_tel_dialog; call_ok and call_cancel exist only after this
     * runs, and onClick handles both ids.
     */
    @Override
    public void initDialog() {
        telDialog = DialogUtil.createDialog(ProSetActivity.this, R.layout.common_tel_dialog, R.style.CustomDialog);
        call_ok = (TextView) telDialog.findViewById(R.id.call_ok);
        call_cancel = (TextView) telDialog.findViewById(R.id.call_cancel);

        call_ok.setOnClickListener(this);
        call_cancel.setOnClickListener(this);
        DialogUtil.setDialogParams(this, telDialog, R.dimen.dialog_width_margin);
    }


    @Override
    public void dismissDialog() {
        // telDialog is assigned only in initDialog, so the null check lets this run before the
        // dialog exists, and repeated calls do nothing once it is hidden.
        if (telDialog != null && telDialog.isShowing()) {
            telDialog.dismiss();
        }
    }

    public void getImageCode() {
        HttpClientEntity.getImage(this, Constants.NEW_USER_LOGIN_CAPTCHA, register_code_image);
    }

    /**
     * A phoneSwitch of "OFF" hides the phone row and shows the tip. Any other value, including a
     * missing key (null), shows the row and hides the tip.
     */
    private void getTelMesg() {
        RequestParams params = new RequestParams();
        HttpClientEntity.post(this, params, Constants.ALERT_TEL_API, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel model, String text, int statusCode, Header[] headers) {
                super.onResultSuccess(model, text, statusCode, headers);
                String phoneSwitch = model.getMap().get("phoneSwitch");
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
     * Requests an SMS code for the phone stored in preferences, with srvAuthType fixed to
     * autoBidAuthPlus. setTimer runs on the button before the request is sent, so it starts even
     * if the request later fails; each failure path calls setButtonable.
     */
    private void getMessageCode(final Button btnMsgCode) {
        String mobile = preferences.getUserPhone();
        setTimer(btnMsgCode);
        String serviceUrl = Constants.GET_TELCODE_API;
        RequestParams params = new RequestParams();
        params.put("srvAuthType", "autoBidAuthPlus");
        params.put("mobile", preferences.getUserPhone());
        HttpClientEntity.post(ProSetActivity.this, params, serviceUrl, new HttpResultHandler() {

            @Override
            public void onResultJson(String json, Header[] headers) {
                super.onResultJson(json, headers);
                // Success is judged only by the raw JSON text containing the substring success
                // anywhere; any other response is handled like onResultFail.
                if (json.contains("success"))
                    Utils.showToastShort(ProSetActivity.this, getString(R.string.user_send_code));
                else
                    setButtonable();
            }

            @Override
            public void onResultFail(String error, int code) {
                super.onResultFail(error, code);
                setButtonable();
            }
        });
    }


    /**
     * Checks two preconditions in order: the agreement checkbox first, then a non-empty trimmed
     * entry in register_code_phone; each failure shows its own toast and nothing is opened. An
     * entry of " 123 " is passed on as "123", while "   " counts as empty. On success the text
     * becomes the bean's mobile, with type TOUBIAO_YIJIAN_TAG, under the KAIHU extra.
     */
    public void getMessageXiuGai() {

        if (cbTy.isChecked()) {
            String mobile = register_code_phone.getText().toString().trim();
            if (!TextUtils.isEmpty(mobile)) {

                CommonBean bean = new CommonBean();

                bean.setTitle("自动投标签约").setType(Constants.TOUBIAO_YIJIAN_TAG).setMobile(mobile);
                Intent intent = new Intent(context, NormalWebViewActivity.class);

                intent.putExtra("KAIHU", bean);
                startActivity(intent);

            } else {
                Utils.showToastShort(context,"请您填写验证码!");
            }
        } else {
            Utils.showToastShort(context, "请您同意《示例平台自动投标服务协议》");
        }
    }


    @Override
    public void onClick(View view) {
        // The base class sees every click first; the switch then handles this screen's ids and
        // ignores the rest.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_xiyi:
                // The agreement page uses type 1 with an explicit URL, unlike getMessageXiuGai,
                // which sets a type constant and a mobile instead.
                String url = Constants.HOST_NOS + "/common/main/agreementDetail?title=融益汇自动投标服务协议";
                Intent intent = new Intent(context, NormalWebViewActivity.class);
                CommonBean bean = new CommonBean();
                bean.setTitle("示例平台自动投标服务协议").setType(1).setUrl(url);
                intent.putExtra("KAIHU", bean);
                startActivity(intent);
                break;
            case R.id.rl_show:
                finish();
                break;
            case R.id.register_code_btn:
                getMessageCode(register_code_btn);
                break;
            case R.id.rl_register_open:


                getMessageXiuGai();

                break;
            case R.id.call_ok:
                Utils.call(this);
                dismissDialog();
                break;
            case R.id.call_cancel:
                dismissDialog();
                break;
            default:
                break;
        }
    }


    /**
     * Span that colors its text with progress_bar_bg and shows telDialog when tapped, so
     * initDialog must have run before any tap.
     */
    private class ShuoMClickableSpan extends ClickableSpan {

        String string;
        Context context;

        public ShuoMClickableSpan(String string, Context context) {
            this.string = string;
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.progress_bar_bg));//设置文字颜色
        }

        @Override
        public void onClick(View widget) {
            telDialog.show();
        }

    }

}
