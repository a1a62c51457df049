/*
 * Runs the second step of the phone change, where the user types a new number and the SMS code
 * sent to it. onClick sends the code button to getMessageCodeJX, which posts the number with
 * srvAuthType mobileModifyPlus to GET_TELCODE_API. It sends the submit row to getMessageXiuGaiJX,
 * which posts the number and code to UPDATA_TEL_API and, on a success reply, writes the new number
 * into preferences. getMessageCode and getMessageXiuGai form a second request pair for other
 * endpoints using telephone and telCaptcha fields, and onClick here calls neither.
 */
package com.finance.ryhui.pepe.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class NewXiuGaiActivity2 extends BaseActivity {

    EditText register_code_phone, et_phone;
    Button register_code_btn;
    RelativeLayout rl_register_open, rl_show;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // As in NewXiuGaiActivity, the layout is set before super.onCreate, and init follows both.
        setContentView(R.layout.xiugaishouji2_activity);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        register_code_phone = (EditText) findViewById(R.id.register_code_phone);
        rl_show = (RelativeLayout) findViewById(R.id.rl_show);
        rl_register_open = (RelativeLayout) findViewById(R.id.rl_register_open);
        register_code_btn = (Button) findViewById(R.id.register_code_btn);
        rl_register_open.setOnClickListener(this);
        register_code_btn.setOnClickListener(this);
        rl_show.setOnClickListener(this);
    }

    /**
     * The number comes from et_phone, not preferences, so the code goes to the new phone. There is
     * no format check: any non-blank text is sent. setTimer starts before the post, and
     * setButtonable is called on a failed HTTP result or on a body without "success".
     */
    private void getMessageCodeJX(final Button button) {//修改手机号获取验证码
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            Utils.showToastShort(this, "手机号不能为空");
        } else {
            setTimer(button);
            String tel_url = Constants.GET_TELCODE_API;
            RequestParams requestParams = new RequestParams();
            requestParams.put("srvAuthType", "mobileModifyPlus");
            requestParams.put("mobile", phone);
            HttpClientEntity.post(this, requestParams, tel_url, new HttpResultHandler() {
                @Override
                public void onResultJson(String json, Header[] headers) {
                    super.onResultJson(json, headers);
                    if (json.contains("success"))
                        Utils.showToastShort(NewXiuGaiActivity2.this, getString(R.string.user_send_code));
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


    public void getMessageXiuGaiJX() {
        // phone is final, so the success callback stores exactly the number that was posted, even
        // if et_phone is edited while the request is pending.
        final String phone = et_phone.getText().toString().trim();
        String register_code_phone1 = register_code_phone.getText().toString().trim();
        // A blank number is checked before a blank code, so each tap shows at most one toast.
        if (TextUtils.isEmpty(phone)) {
            Utils.showToastShort(this, "手机号不能为空");
        } else if (TextUtils.isEmpty(register_code_phone1)) {
            Utils.showToastShort(this, "请输入手机验证码");
        } else {
            String post_xiugai = Constants.UPDATA_TEL_API;
            RequestParams requestParams = new RequestParams();
            requestParams.put("mobile", phone);
            requestParams.put("smsCode", register_code_phone1);
            HttpClientEntity.post(this, requestParams, post_xiugai, new HttpResultHandler() {
                @Override
                public void onResultJson(String json, Header[] headers) {
                    super.onResultJson(json, headers);
                    // preferences changes only on a success reply, and this activity stays open.
                    // NewXiuGaiActivity, still beneath it, read the phone only in init, so its
                    // tv_phone keeps showing the old number.
                    if (json.contains("success")) {
                        Utils.showToastShort(NewXiuGaiActivity2.this, "修改成功");
                        preferences.setUserPhone(phone);
                    }
                }

                @Override
                public void onResultFail(String result, int httpStatusCode) {
                    super.onResultFail(result, httpStatusCode);
                }
            });
        }
    }


    /**
     * Same shape as getMessageCodeJX, but posts telephone with type SMS_CAPTCHA_CHANGE_PHONE to
     * NEW_USER_REGISTER_XIUGAI2 and sends no image captcha, unlike the first step's request.
     */
    private void getMessageCode(final Button button) {//修改手机号获取验证码
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            Utils.showToastShort(this, "手机号不能为空");
        } else {
            setTimer(button);
            String tel_url = Constants.NEW_USER_REGISTER_XIUGAI2;
            RequestParams requestParams = new RequestParams();
            requestParams.put("telephone", phone);
            requestParams.put("type", "SMS_CAPTCHA_CHANGE_PHONE");
            HttpClientEntity.post(this, requestParams, tel_url, new HttpResultHandler() {
                @Override
                public void onResultJson(String json, Header[] headers) {
                    super.onResultJson(json, headers);
                    if (json.contains("success"))
                        Utils.showToastShort(NewXiuGaiActivity2.this, getString(R.string.user_send_code));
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
     * Counterpart of getMessageXiuGaiJX for NEW_USER_REGISTER_XIUGAI_2. It sends the new number as
     * telephone, the SMS code as telCaptcha, and the number still held in preferences as
     * beforeTelephone. That old value is read when the request is built, before setUserPhone
     * replaces it on success.
     */
    public void getMessageXiuGai() {
        final String phone = et_phone.getText().toString().trim();
        String register_code_phone1 = register_code_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.showToastShort(this, "手机号不能为空");
        } else if (TextUtils.isEmpty(register_code_phone1)) {
            Utils.showToastShort(this, "请输入手机验证码");
        } else {
            String post_xiugai = Constants.NEW_USER_REGISTER_XIUGAI_2;
            RequestParams requestParams = new RequestParams();
            requestParams.put("telephone", phone);
            requestParams.put("beforeTelephone", preferences.getUserPhone());
            requestParams.put("telCaptcha", register_code_phone1);
            HttpClientEntity.post(this, requestParams, post_xiugai, new HttpResultHandler() {
                @Override
                public void onResultJson(String json, Header[] headers) {
                    super.onResultJson(json, headers);
                    if (json.contains("success")) {
                        Utils.showToastShort(NewXiuGaiActivity2.this, "修改成功");
                        preferences.setUserPhone(phone);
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
        switch (v.getId()) {
            case R.id.rl_show:
                finish();
                break;
            case R.id.register_code_btn://短信验证码获取
                getMessageCodeJX(register_code_btn);
                break;
            case R.id.rl_register_open:
                getMessageXiuGaiJX();
                break;
        }
    }
}
