/*
 * Runs the second registration step, in which a username and password are first checked against a
 * password-rule endpoint and then posted as the actual registration, together with a channel name
 * and a device id. On success, the session cookies, username, md5, userId and phone go into
 * preferences, the channel is reported, and fanhui is cleared. mHandler message 1 then opens
 * KaiHuActivity and fetches gift data, whose arrival sends message 0 to show NewPopupActivity and
 * close this screen. The fanhui, tuichu and kejian flags are shared by the click handler, the back
 * key and the dialogs. The exit paths use Constants.isLogin and finish the first-step activity
 * taken from Constants.GetActivity().
 */
package com.finance.ryhui.pepe.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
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
import com.finance.ryhui.pepe.add.utils.ChannelUtils;
import com.finance.ryhui.pepe.add.utils.SystemOSUtils;
import com.finance.ryhui.pepe.lockpwd.CreateGesturePasswordActivity;
import com.finance.ryhui.pepe.lockpwd.SudokuPassWordView;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class NewUserRegisterTwoActivity extends BaseActivity {

    private EditText et_user;
    private EditText et_password;
    private ImageView iv_xianshi;
    private RelativeLayout rl_register_open;
    private TextView register_capital;
    private TextView register_website;
    private Button register_open_btn;
    private LinearLayout rl_show;
    private Context context;
    /**
     * tuichu is true only while the exit-confirmation dialog is open. It is set in fanhuiDialog
     * and cleared by that dialog's dismiss listener and by fanhuidismissDialog. Both dialogs use
     * the ids call_ok and call_cancel, so onClick reads this flag to know which dialog a tap came
     * from.
     */
    private boolean tuichu = false;
    /**
     * kejian is flipped on each iv_xianshi tap and selects the input type and icon for the next
     * tap. It starts false.
     */
    private boolean kejian = false;
    /**
     * fanhui starts true and becomes false only after the server confirms registration. While it
     * is true, the back key and rl_show ask for confirmation instead of leaving.
     */
    private boolean fanhui = true;
    private Dialog telDialog;
    private TextView call_ok, call_cancel;
    private Dialog fanhuiDialog;
    private TextView fanhui_ok, fanhui_cancel, fanhui_tv_tishi, fanhui_tv_info, fanhui_tv_time;

    /**
     * Message 1 follows a successful registration: it opens KaiHuActivity and requests GET_FIRST
     * gift data. Message 0 follows that data's arrival. The gift values travel in the fields
     * giftMoney and giftContent, not in the message, so they must be assigned before
     * sendEmptyMessage(0).
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent(NewUserRegisterTwoActivity.this, NewPopupActivity.class);
                    intent.putExtra("giftMoney", giftMoney);
                    intent.putExtra("giftContent", giftContent);
                    intent.putExtra("title", "注册成功");
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    finish();
                    break;
                case 1:
                    Intent intent_open = new Intent(NewUserRegisterTwoActivity.this, KaiHuActivity.class);
                    startActivity(intent_open);
                    String url_open = Constants.GET_FIRST;
                    getProductData(url_open);
                    break;
            }
        }
    };
    /**
     * giftMoney is assigned only in getProductData when the status is 0 and stays null until then.
     */
    private String giftMoney;
    private String giftContent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.new_user_register);
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Reports the channel name and the userId to USER_CHANNEL. Both callbacks only call super, so
     * the reply does not affect registration, and a failure here does not undo it.
     */
    public void setChannel(String userId) {
        String url = Constants.USER_CHANNEL;
        RequestParams params = new RequestParams();
        String channel = Constants.channel;
        Log.e("渠道注册量统计", ChannelUtils.getChannelNameCount(context));
        params.put("channel", ChannelUtils.getChannelNameCount(context));
        params.put("userId", userId);
        HttpClientEntity.post(this, params, url, new HttpResultHandler() {
            @Override
            public void onResultJson(String json, Header[] headers) {
                super.onResultJson(json, headers);
            }

            @Override
            public void onResultFail(String errorMessage, int errorCode) {
                super.onResultFail(errorMessage, errorCode);
            }
        });
    }

    private void init() {
        context = this;
        et_user = (EditText) findViewById(R.id.et_user);
        et_password = (EditText) findViewById(R.id.et_password);
        // The watcher strips spaces from the password as they are typed or pasted.
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    Utils.showToastShort(context ,"请输入合法的字符！");
                    // Splitting on single spaces and joining the pieces drops every space. For
                    // example, "ab c" becomes ["ab","c"] and then "abc", and " a" becomes ["","a"]
                    // and then "a".
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    et_password.setText(str1);
                    // start is where the edit began, so the cursor lands where the space was
                    // removed. The setText call re-enters onTextChanged, but the new text has no
                    // space, so that second call does nothing.
                    et_password.setSelection(start);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iv_xianshi = (ImageView) findViewById(R.id.iv_xianshi);
        iv_xianshi.setOnClickListener(this);
        rl_show = (LinearLayout) findViewById(R.id.rl_show);
        rl_show.setOnClickListener(this);
        rl_register_open = (RelativeLayout) findViewById(R.id.rl_register_open);
        rl_register_open.setOnClickListener(this);
        SudokuPassWordView.delPassword(this);
    }

    /**
     * The username is checked before the password, and both are trimmed. Valid input goes to
     * passWord, which makes the two requests in sequence.
     */
    public void register() {
        String phone = et_user.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.showToastShort(context, getString(R.string.login_null_username));
            return;
        } else if (TextUtils.isEmpty(password)) {
            Utils.showToastShort(context, getString(R.string.login_null_password));
            return;
        }
        passWord(password, phone);
    }

    /**
     * 先校验密码规则，通过后提交注册
     */
    public void passWord(final String password, final String user) {
        // This first request sends only the password to the rule endpoint. The registration
        // request is built inside its callback, so it is never sent unless the rule check returns.
        String url = Constants.password_GUIZE;
        RequestParams params = new RequestParams();
        params.put("password", password);
        HttpClientEntity.post(context, params, url, new HttpResultHandler() {
            @Override
            public void onResultJson(String json, Header[] headers) {
                super.onResultJson(json, headers);
                // Cookies from the rule-check response are stored before msg is examined, so they
                // are kept even when the password is rejected.
                for (int i = 0; i < headers.length; i++) {
                    Header header = headers[i];
                    preferences.getCookieFromHead(header);
                }
                String msg = JsonParserUtils.jsonParseMsg(json, "msg");
                // Only an exact "success" lets registration continue. Any other msg is shown as a
                // toast and nothing more is sent.
                if (msg.equals("success")) {
                    String url_register = Constants.USER_REGISTER_TOW;
                    RequestParams params_register = new RequestParams();
                    params_register.put("username", user);
                    params_register.put("password", password);
                    // The channel name and device id come from ChannelUtils and SystemOSUtils, and
                    // the equipment type is the fixed string "android".
                    params_register.put("channelRegister", ChannelUtils.getChannelNameCount(context));
                    params_register.put("equipmentRegister", SystemOSUtils.getDeviceUniqueID(context));
                    params_register.put("equipmentTypeRegister", "android");
                    HttpClientEntity.post(context, params_register, url_register, new HttpResultHandler() {


                        // The body is empty, so the base onResultSuccess is skipped. The result is
                        // handled only in onResultJson.
                        @Override
                        public void onResultSuccess(ResponseModel responseModel, String responseBody, int statusCode, Header[] headers) {

                        }


                        @Override
                        public void onResultJson(String json_register, Header[] headers_register) {
                            super.onResultJson(json_register, headers_register);
                            String msg_register = JsonParserUtils.jsonParseMsg(json_register, "msg");
                            // The server's msg is shown as a toast for every reply, whether the
                            // registration succeeded or not.
                            Utils.showToastShort(context, msg_register);
                            if (msg_register.equals("注册成功")) {
                                // Each header of the registration response goes through
                                // getCookieFromHead, replacing the session from the rule check
                                // with the one for the new account.
                                for (int i = 0; i < headers_register.length; i++) {
                                    Header header = headers_register[i];
                                    preferences.getCookieFromHead(header);
                                }
                                preferences.setLoginUsername(user);
                                String md5 = JsonParserUtils.jsonParseMsg(json_register, "md5");
                                preferences.setLoginPassword(md5);
                                String telephone = JsonParserUtils.jsonParseMsg(json_register, "telephone");
                                String userId = JsonParserUtils.jsonParseMsg(json_register, "userId");
                                // setChannel starts its own request and does not wait. The userId
                                // is stored in preferences right after it is passed here.
                                setChannel(userId);
                                preferences.setLoginID(userId);
                                preferences.setUserPhone(telephone);
                                // From here on, back and rl_show stop asking for confirmation and
                                // close both registration screens.
                                fanhui = false;

                                // isLogin becomes 0, so later back and exit paths take the
                                // gesture-password branch.
                                Constants.isLogin = 0;
                                Constants.custId = null;
                                mHandler.sendEmptyMessage(1);
                            }

                        }

                        @Override
                        public void onResultFail(String errorMessage, int errorCode) {
                            super.onResultFail(errorMessage, errorCode);
                        }
                    });
                } else {
                    Utils.showToastShort(context, msg);
                }
            }
        });
    }

    /**
     * A new dialog is built on each call from the same layout as telDialog. The info and time rows
     * are hidden and the buttons are relabelled, and both buttons report to this activity's
     * onClick.
     */
    public void fanhuiDialog() {
        fanhuiDialog = DialogUtil.createDialog(this, R.layout.common_tel_dialog,
                R.style.CustomDialog);
        fanhui_ok = (TextView) fanhuiDialog.findViewById(R.id.call_ok);
        fanhui_cancel = (TextView) fanhuiDialog.findViewById(R.id.call_cancel);
        fanhui_tv_tishi = (TextView) fanhuiDialog.findViewById(R.id.tv_tishi);
        fanhui_tv_info = (TextView) fanhuiDialog.findViewById(R.id.tv_info);
        fanhui_tv_time = (TextView) fanhuiDialog.findViewById(R.id.tv_time);
        fanhui_tv_tishi.setText("确定放弃注册？");
        fanhui_tv_tishi.setTextSize(18);
        fanhui_tv_info.setVisibility(View.GONE);
        fanhui_tv_time.setVisibility(View.GONE);
        fanhui_ok.setText("确定");
        fanhui_cancel.setText("取消");
        fanhui_ok.setOnClickListener(this);
        fanhui_cancel.setOnClickListener(this);
        DialogUtil
                .setDialogParams(this, fanhuiDialog, R.dimen.dialog_width_margin);
        // tuichu is set before show, and the dismiss listener resets it on any dismissal,
        // including back or an outside tap.
        tuichu = true;
        fanhuiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tuichu = false;
            }
        });
        fanhuiDialog.show();
    }

    /**
     * tuichu is cleared here directly as well as by the listener, so it is false as soon as this
     * method returns.
     */
    public void fanhuidismissDialog() {
        if (fanhuiDialog != null && fanhuiDialog.isShowing()) {
            fanhuiDialog.dismiss();
            tuichu = false;
        }
    }

    /**
     * Switches the step indicator by highlighting register_capital in black and greying
     * register_website. setBounds is required because setCompoundDrawables draws with the
     * drawable's existing bounds.
     */
    public void registerSuccess() {
        Drawable drawable = getResources().getDrawable
                (R.drawable.icon_dot_click);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        register_capital.setCompoundDrawables(drawable, null, null, null);
        register_capital.setTextColor(getResources()
                .getColor(R.color.black));

        Drawable drawable1 = getResources().getDrawable
                (R.drawable.icon_dot_normal);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
                drawable1.getMinimumHeight());
        register_website.setCompoundDrawables(drawable1, null, null, null);
        register_website.setTextColor(getResources()
                .getColor(R.color.alpha_grey));
        topBar_right_layout.setVisibility(View.GONE);
    }

    /**
     * The request sends no parameters. onResultFail is empty, so on failure the gift fields stay
     * null and no popup appears, leaving KaiHuActivity on top.
     */
    public void getProductData(final String url) {
        HttpClientEntity.post(this, new RequestParams(), url, new HttpResultHandler() {
            @Override
            public void onResultJson(String json, Header[] headers) {
                super.onResultJson(json, headers);
            }

            @Override
            public void onResultSuccess(ResponseModel responseModel, String responseBody, int statusCode, Header[] headers) {
                super.onResultSuccess(responseModel, responseBody, statusCode, headers);
                // Only status 0 copies the two map values and sends message 0. Any other status
                // shows no popup.
                if (statusCode == 0) {
                    giftMoney = responseModel.getMap().get("giftMoney");
                    giftContent = responseModel.getMap().get("giftContent");
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onResultFail(String errorMessage, int errorCode) {

            }
        });
    }

    /**
     * Builds the call dialog that float_phone_number shows. Its call_ok dials through Utils.call
     * while tuichu is false.
     */
    @Override
    public void initDialog() {
        telDialog = DialogUtil.createDialog(this, R.layout.common_tel_dialog,
                R.style.CustomDialog);
        call_ok = (TextView) telDialog.findViewById(R.id.call_ok);
        call_cancel = (TextView) telDialog.findViewById(R.id.call_cancel);
        call_ok.setOnClickListener(this);
        call_cancel.setOnClickListener(this);
        DialogUtil
                .setDialogParams(this, telDialog, R.dimen.dialog_width_margin);
    }

    @Override
    public void dismissDialog() {
        if (telDialog != null && telDialog.isShowing()) {
            telDialog.dismiss();
        }
    }

    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With isLogin not 1, back opens the gesture screen and clears all activities. Otherwise,
        // before registration it asks for confirmation, and after registration it closes the
        // first-step activity and this one. super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Constants.isLogin != 1) {
                startActivity(new Intent(context, CreateGesturePasswordActivity.class));
                application.removeAllActivity();
            } else {
                if (fanhui) {
                    fanhuiDialog();
                } else {
                    // get(0) is the first entry of the list from Constants.GetActivity(). Step one
                    // passes itself to Constants.setActivity just before starting this screen.
                    Activity activity_close = Constants.GetActivity().get(0);
                    activity_close.finish();
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 108 matches the startActivityForResult call in the register_open_btn
        // branch. Any other request or result code is ignored.
        if (requestCode == 108 && resultCode == 2) {
            if (Constants.isLogin != 1) {
                Intent intent_gesture = new Intent(context, CreateGesturePasswordActivity.class);
                // The gesture screen receives the extra "register" with value 2 before the whole
                // stack is cleared.
                intent_gesture.putExtra("register", 2);
                startActivity(intent_gesture);
                application.removeAllActivity();
            } else {
                startActivity(new Intent(context, MainTabsActivity.class));
                Constants.isLogin = 1;
                Constants.custId = null;
                preferences.setLoginPassword("");
                finish();
            }
        }
    }

    // 处理点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // Before registration this only opens the confirmation dialog. After registration it
            // leaves by the isLogin route and then also finishes the first-step activity.
            case R.id.rl_show:
                if (fanhui) {
                        fanhuiDialog();
                } else {
                    if (Constants.isLogin != 1) {
                        startActivity(new Intent(context, CreateGesturePasswordActivity.class));
                        application.removeAllActivity();
                    } else {
                        startActivity(new Intent(context, MainTabsActivity.class));
                        Constants.isLogin = 1;
                        Constants.custId = null;
                        preferences.setLoginPassword("");
                        finish();
                    }
                    Activity activity_close = Constants.GetActivity().get(0);
                    activity_close.finish();
                    finish();
                }
                break;
            case R.id.rl_register_open:
                register();
                break;
            case R.id.float_phone_number:
                telDialog.show();
                break;
            case R.id.call_ok:
                // With tuichu true, OK closes the screen and the confirmation dialog. With it
                // false, OK dials and closes telDialog.
                if (tuichu) {
                    finish();
                    fanhuidismissDialog();
                } else {
                    Utils.call(context);
                    dismissDialog();
                }
                break;
            case R.id.call_cancel:
                if (tuichu) {
                    fanhuidismissDialog();
                } else {
                    dismissDialog();
                }
                break;
            case R.id.iv_xianshi:
                // A true kejian shows the password as plain text with the zhuce_kejian icon. A
                // false one masks it with zhuce_bukejian. Each tap flips the flag.
                if (kejian) {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_xianshi.setBackgroundResource(R.drawable.zhuce_kejian);
                    kejian = false;
                } else {
                    iv_xianshi.setBackgroundResource(R.drawable.zhuce_bukejian);
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    kejian = true;
                }
                break;
            case R.id.register_open_btn:
                // Utils.isFastClick filters out repeated taps. The opened KaiHuChengGongActivity
                // gets extras "zhuce_kaihu" = 1 and the OPENACC web tag, and its result comes back
                // to onActivityResult under 108.
                if (!Utils.isFastClick()) {
                    Intent look_bank_nuber_intent = new Intent(this,
                            KaiHuChengGongActivity.class);
                    look_bank_nuber_intent.putExtra("zhuce_kaihu", 1);
                look_bank_nuber_intent.putExtra("type",
                        Constants.WEBVIEW_TAG_OPENACC);
                startActivityForResult(look_bank_nuber_intent, 108);
                }
                break;

        }

    }
}
