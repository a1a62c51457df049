/*
 * Runs the first registration step, which collects a phone number, an image captcha, an SMS code
 * and an optional invitation code and posts them to the server. init binds the views, routes
 * clicks back to onClick and loads a captcha image straight away. The SMS request and the final
 * submit are separate server calls, and both read the same captcha field. On a reply whose msg
 * equals the fixed success text, the cookies and the returned md5, userId and telephone go into
 * preferences. A message to mHandler then opens NewUserRegisterTwoActivity. Back navigation is
 * decided by the global Constants.isLogin flag.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.lockpwd.CreateGesturePasswordActivity;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class NewUserRegisterActivity extends BaseActivity {
    private EditText et_phone;
    private EditText et_yanzheng;
    private EditText et_yaoqing;
    private EditText register_code_phone;
    private RelativeLayout rl_register_open;
    private Button register_code_btn;
    private ImageView register_code_image;
    private LinearLayout topBar_right_layout;
    private TextView register_user_deal;
    private Context context;
    private String webview;

    /**
     * Created in a field initializer, so the Handler binds to the looper of the thread that builds
     * the activity. Message 1 is sent by the registration callback once preferences are written.
     * The activity passes itself to Constants.setActivity before step two starts, which lets step
     * two close this screen later through Constants.GetActivity().
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(context, NewUserRegisterTwoActivity.class);
                    Constants.setActivity(NewUserRegisterActivity.this);
                    startActivity(intent);
                    break;
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.new_register);
        super.onCreate(savedInstanceState);
        init();
    }



    private void init() {
        context = this;
        webview = getIntent().getStringExtra("webview");
        register_code_btn = (Button) findViewById(R.id.register_code_btn);
        register_code_btn.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_yanzheng = (EditText) findViewById(R.id.et_yanzheng);
        register_code_phone = (EditText) findViewById(R.id.register_code_phone);
        et_yaoqing = (EditText) findViewById(R.id.et_yaoqing);
        register_code_image = (ImageView) findViewById(R.id.register_code_image);
        register_code_image.setOnClickListener(this);
        topBar_right_layout = (LinearLayout) findViewById(R.id.topBar_right_layout);
        topBar_right_layout.setOnClickListener(this);
        register_code_image = (ImageView) findViewById(R.id.register_code_image);
        register_code_image.setOnClickListener(this);
        rl_register_open = (RelativeLayout) findViewById(R.id.rl_register_open);
        rl_register_open.setOnClickListener(this);
        // The captcha ImageView is bound above before this call, because getImage loads the
        // picture into it, so a captcha is on screen as soon as the page opens.
        getImageCode();
        register_user_deal = (TextView) findViewById(R.id.register_user_deal);
        register_user_deal.setOnClickListener(this);
    }

    // 处理点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // When Constants.isLogin is not 1, the gesture-password creation screen opens.
            // Otherwise the main tabs open, custId is cleared and the stored login password is
            // blanked before this screen finishes.
            case R.id.topBar_left_layout:// 返回
                if (Constants.isLogin != 1) {
                    startActivity(new Intent(context, CreateGesturePasswordActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(context, MainTabsActivity.class));
                    Constants.isLogin = 1;

                    Constants.custId = null;
                    preferences.setLoginPassword("");
                    finish();
                }
                break;
            // Switching to login finishes this screen, so returning from login does not land back
            // on the registration form.
            case R.id.topBar_right_layout:
                startActivity(new Intent(context, NewUserLoginActivity.class));
                finish();
                break;
            // Each tap requests a new captcha image, which replaces the one the user sees.
            case R.id.register_code_image:
                getImageCode();
                break;
            case R.id.register_code_btn:
                getMessageCode(register_code_btn);
                break;
            case R.id.rl_register_open:
                register();
                break;
            case R.id.register_user_deal:// 协议
                Intent login_intent_dealWeb = new Intent(this, OtherWebActivity.class);
                login_intent_dealWeb.putExtra("type", Constants.WEBVIEW_TAG_REGISTER);
                startActivity(login_intent_dealWeb);
                break;
            default:
                break;
        }

    }

    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With isLogin not 1, back opens the gesture screen and clears the stack through
        // application.removeAllActivity. Otherwise it just finishes this screen. In both cases
        // super.onKeyDown still runs, so the platform's normal back handling is not suppressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Constants.isLogin != 1) {
                startActivity(new Intent(context, CreateGesturePasswordActivity.class));
                application.removeAllActivity();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 注册第一步：提交手机号、图片验证码、短信验证码和邀请码
     */
    public void register() {
        // All four fields are trimmed. The checks run in the order image captcha, SMS code, phone,
        // and the first empty one shows its toast and stops. The invitation code is never checked,
        // so an empty one is sent as an empty string.
        String phone = et_phone.getText().toString().trim();
        String code = et_yanzheng.getText().toString().trim();
        String check_code = register_code_phone.getText().toString().trim();
        String recode = et_yaoqing.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Utils.showToastShort(context, getString(R.string.login_null_code));
            return;
        } else if (TextUtils.isEmpty(check_code)) {

            Utils.showToastShort(context, getString(R.string.login_null_phoneCode));
            return;
        } else if (TextUtils.isEmpty(phone)) {
            Utils.showToastShort(context, getString(R.string.login_null_phone));
            return;
        }
        String url = Constants.USER_REGISTER_ONE;
        RequestParams params = new RequestParams();
        params.put("telephone", phone);
        params.put("captcha", code);
        params.put("telCaptcha", check_code);
        params.put("invitationCode", recode);
        HttpClientEntity.post(context, params, url, new HttpResultHandler() {


            // The body is empty, so the base onResultSuccess is never invoked. The outcome is
            // decided only in onResultJson.
            @Override
            public void onResultSuccess(ResponseModel responseModel, String responseBody, int statusCode, Header[] headers) {

            }


            @Override
            public void onResultJson(String json, Header[] headers) {
                super.onResultJson(json, headers);
                String msg = JsonParserUtils.jsonParseMsg(json, "msg");
                // The test is exact equality with the fixed success text. Any other msg, including
                // an error description from the server, is shown to the user as a toast.
                if (msg.equals("注册成功")) {
                    // Every response header goes through getCookieFromHead, so the session cookies
                    // set by this step are kept for the step-two requests.
                    for (int i = 0; i < headers.length; i++) {
                        Header header = headers[i];
                        preferences.getCookieFromHead(header);
                    }
                    String md5 = JsonParserUtils.jsonParseMsg(json, "md5");
                    preferences.setLoginPassword(md5);
                    String telephone = JsonParserUtils.jsonParseMsg(json, "telephone");
                    String userId = JsonParserUtils.jsonParseMsg(json, "userId");
                    preferences.setLoginID(userId);
                    preferences.setUserPhone(telephone);
                    // Navigation goes through mHandler message 1 rather than a direct
                    // startActivity inside the network callback.
                    mHandler.sendEmptyMessage(1);
                } else {
                    Utils.showToastShort(context, msg);
                }

            }

            @Override
            public void onResultFail(String errorMessage, int errorCode) {
                super.onResultFail(errorMessage, errorCode);
                // Only failure code 999 clears the SMS code field and loads a new captcha. Any
                // other failure code leaves the form unchanged.
                if (errorCode == 999) {
                    register_code_phone.setText("");
                    getImageCode();
                }
            }
        });
    }

    public void getImageCode() {
        HttpClientEntity.getImage(context, Constants.NEW_USER_REGISTER_CAPTCHA, register_code_image);
    }

    /**
     * 获取验证码（注册验证码）
     *
     * @param btn 发送验证码按钮，用于倒计时
     */
    public void getMessageCode(Button btn) {
        // Only the phone number is required here. The image captcha is sent as typed, even when
        // empty, and the server decides whether it is valid.
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.showToastShort(context, getString(R.string.login_null_phone));
            return;
        }
        // The button countdown starts before the request is sent. Both failure paths below call
        // setButtonable, so a rejected or failed request gives the button back.
        setTimer(btn);
        String url = Constants.NEW_USER_REGISTER_MESSAGE;
        RequestParams params = new RequestParams();
        params.put("telephone", phone);
        params.put("type", "SMS_CAPTCHA_REGISTER");
        params.put("captcha", et_yanzheng.getText().toString().trim());

        HttpClientEntity.post(context, params, url, new HttpResultHandler() {


            @Override
            public void onResultJson(String json, Header[] headers) {
                super.onResultJson(json, headers);
                // This is a substring test on the raw body, not a parsed field. For example,
                // {"msg":"success"} shows the sent toast, while {"msg":"error"} re-enables the
                // button.
                boolean success = json.contains("success");
                if (success) {
                    Utils.showToastShort(context, getString(R.string.user_send_code));
                } else {
                    setButtonable();
                }
            }

            @Override
            public void onResultFail(String errorMessage, int errorCode) {
                super.onResultFail(errorMessage, errorCode);
                setButtonable();
            }
        });
    }
}
