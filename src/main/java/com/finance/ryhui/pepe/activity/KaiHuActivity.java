/*
 * Collects a name, an 18-digit ID number and a radio choice, checks them, and on submit packs them
 * with the stored phone into a CommonBean that it hands to NormalWebViewActivity. A separate
 * button posts an SMS-code request and starts a 60-second countdown. The countdown state (timer,
 * recLen, getCodeButton) is shared by setTimer, setButtonable and onDestroy. kaiHu posts the form
 * fields and, on "success", chains into getProductData, which opens KaiHuChengGongActivity with
 * the returned gift values. The top-bar back area and the hardware back key both go to
 * gesture-password creation or to MainTabsActivity, chosen by Constants.isShouShi.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.activity.NormalWebViewActivity;
import com.finance.ryhui.pepe.add.entity.CommonBean;
import com.finance.ryhui.pepe.add.utils.RegexUtils;
import com.finance.ryhui.pepe.lockpwd.CreateGesturePasswordActivity;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class KaiHuActivity extends BaseActivity {
    EditText et_name, et_zhengjian, et_kahao, et_yanzheng;
    TextView tv_ketou;
    TextView tv_jiangxi_xieyi;
    TextView tv_uesr_xieyi;
    ImageView iv_image;
    Button bt_button, bt_chongzhi;
    private Timer timer;
    private Map<String, String> map;
    /**
     * Countdown length in seconds. recLen starts at this value, loses one per tick and is reset to
     * it by setButtonable, so every countdown runs 60 ticks.
     */
    private int time = 60;
    private int recLen = time;
    /**
     * The button showing the countdown text. setTimer sets it, and the tick and setButtonable both
     * read it.
     */
    private Button getCodeButton;
    private Context context;
    private LinearLayout topBar_left_layout;
    /**
     * Both gift fields are filled from the GET_KAIHU response and passed on as intent extras of
     * the same names.
     */
    private String giftMoney;
    private String giftContent;
    private RadioButton mRbChujie;
    private RadioButton mRbJiekuan;
    private TextView mTvBlank;
    private TextView mTvUpdatetel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.kaihu_activity);
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Binds the views and routes clicks from eight of them to onClick. tv_ketou is filled here
     * from the stored phone, and onClick later treats that label as the phone field.
     */
    private void init() {
        context = this;
        et_name = (EditText) findViewById(R.id.et_name);
        et_zhengjian = (EditText) findViewById(R.id.et_zhengjian);
        et_kahao = (EditText) findViewById(R.id.et_kahao);
        et_yanzheng = (EditText) findViewById(R.id.et_yanzheng);
        tv_ketou = (TextView) findViewById(R.id.tv_ketou);
        tv_jiangxi_xieyi = (TextView) findViewById(R.id.tv_jiangxi_xieyi);
        tv_uesr_xieyi = (TextView) findViewById(R.id.tv_uesr_xieyi);
        mTvBlank = (TextView) findViewById(R.id.tv_blank);
        topBar_left_layout = (LinearLayout) findViewById(R.id.topBar_left_layout);
        bt_chongzhi = (Button) findViewById(R.id.bt_chongzhi);
        bt_button = (Button) findViewById(R.id.bt_button);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        mRbChujie = (RadioButton) findViewById(R.id.rb_chujie);
        mRbJiekuan = (RadioButton) findViewById(R.id.rb_jiekuan);
        mTvUpdatetel = (TextView) findViewById(R.id.tv_updatetel);
        bt_button.setOnClickListener(this);
        bt_chongzhi.setOnClickListener(this);
        iv_image.setOnClickListener(this);
        tv_uesr_xieyi.setOnClickListener(this);
        tv_jiangxi_xieyi.setOnClickListener(this);
        topBar_left_layout.setOnClickListener(this);
        mTvBlank.setOnClickListener(this);
        mTvUpdatetel.setOnClickListener(this);
        tv_ketou.setText(Utils.shouJiXingHaosi(preferences.getUserPhone()));
    }

    /**
     * Posts the five values as form fields. A "msg" of "success" continues to getProductData
     * unless Utils.isFastClick reports a rapid repeat. Any other msg text is shown as a toast.
     */
    public void kaiHu(String IDCode, String name, String cellPhone, String bankCard, String verCode) {
        String url = Constants.NEW_KAI_HU;
        RequestParams params = new RequestParams();
        params.add("idCard", IDCode);
        params.add("name", name);
        params.add("mobile", cellPhone);
        params.add("cardNo", bankCard);
        params.add("smsCode", verCode);
        HttpClientEntity.post(this, params, url, new HttpResultHandler() {
            @Override
            public void onResultJson(String json, Header[] headers) {
                super.onResultJson(json, headers);
                String msg = JsonParserUtils.jsonParseMsg(json, "msg");
                if (msg.equals("success")) {
                    if (!Utils.isFastClick()) {
                        getProductData();
                    }
                } else {
                    Utils.showToastShort(context, msg);
                }
            }
        });
    }

    /**
     * super.onClick runs first, so BaseActivity's own click handling comes before the per-view
     * cases.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The checks run in order: a non-blank name, then RegexUtils.isIDCard18 on the ID,
            // then a non-blank phone label. The first failing check shows its toast and nothing is
            // submitted.
            case R.id.bt_button:
                if ("".equals(et_name.getText().toString().trim())) {
                    Utils.showToastShort(context, "请输入姓名");
                } else if (!RegexUtils.isIDCard18(et_zhengjian.getText().toString().trim())) {
                    Utils.showToastShort(context, "请输入正确的身份证号码");
                } else if ("".equals(tv_ketou.getText().toString().trim())) {
                    Utils.showToastShort(context, "请输入手机号");
                } else {
                    // The mobile value comes from preferences rather than from tv_ketou, whose
                    // text was passed through Utils.shouJiXingHaosi.
                    CommonBean bean = new CommonBean();
                    bean.setType(Constants.KAIHU_TAG);
                    // acctUse is always the fixed value "00000" for this flow.
                    bean.setAcctUse("00000");
                    bean.setIdCard(et_zhengjian.getText().toString().trim());
                    // "1" only when mRbChujie is checked. Any other state, including neither radio
                    // checked, sends "2".
                    bean.setIdentity(mRbChujie.isChecked() ? "1" : "2");
                    bean.setMobile(preferences.getUserPhone());
                    bean.setName(et_name.getText().toString().trim());
                    bean.setTitle("开户");

                    Intent intent = new Intent(context, NormalWebViewActivity.class);
                    intent.putExtra("KAIHU", bean);
                    startActivity(intent);
                }
                break;
            // Same navigation as the back key in onKeyDown. Both branches pass register=2.
            case R.id.topBar_left_layout:
                // When isShouShi is false, the gesture-password screen opens and removeAllActivity
                // clears the stack. Otherwise MainTabsActivity opens and only this activity
                // finishes.
                if (!Constants.isShouShi) {
                    Intent it_bank = new Intent(context, CreateGesturePasswordActivity.class);
                    it_bank.putExtra("register", 2);
                    startActivity(it_bank);
                    finish();
                    application.removeAllActivity();
                } else {
                    Intent it = new Intent(context, MainTabsActivity.class);
                    it.putExtra("register", 2);
                    startActivity(it);
                    finish();
                }
                break;
            // iv_image and tv_blank open the same WEB_BANKSUPPORT page.
            case R.id.iv_image:
                Intent it = new Intent(this, OtherWebActivity.class);
                it.putExtra("type", Constants.WEB_BANKSUPPORT);
                startActivity(it);
                break;
            case R.id.bt_chongzhi:
                getDuanXin();
                break;
            case R.id.tv_updatetel:
                startActivity(new Intent(this,NewXiuGaiActivity.class));
                break;
            case R.id.tv_blank:
                //查看支持银行
                Intent it_blank = new Intent(this, OtherWebActivity.class);
                it_blank.putExtra("type", Constants.WEB_BANKSUPPORT);
                startActivity(it_blank);
                break;
            case R.id.tv_jiangxi_xieyi:
                Intent it1 = new Intent(this, OtherWebActivity.class);
                it1.putExtra("type", Constants.WEBVIEW_TAG_JIANGXI);
                startActivity(it1);
                break;
            case R.id.tv_uesr_xieyi:
                Intent it2 = new Intent(this, OtherWebActivity.class);
                it2.putExtra("type", Constants.WEBVIEW_TAG_USER);
                startActivity(it2);
                break;

            default:
                break;
        }

    }


    /**
     * Posts empty params to GET_KAIHU. onResultFail is empty, so a failure leaves the user on this
     * screen with no message.
     */
    public void getProductData() {
        final RequestParams params = new RequestParams();
        String url = Constants.GET_KAIHU;
        HttpClientEntity.post(this, params, url, new HttpResultHandler() {
            @Override
            public void onResultJson(String json, Header[] headers) {
                super.onResultJson(json, headers);

            }

            @Override
            public void onResultSuccess(ResponseModel model, String content, int statusCode, Header[] headers) {
                super.onResultSuccess(model, content, statusCode, headers);
                // Only a statusCode of 0 moves on. Any other value leaves the screen unchanged.
                if (statusCode == 0) {
                    // Either key may be absent from the map. The values are forwarded as they are,
                    // possibly null.
                    giftMoney = model.getMap().get("giftMoney");
                    giftContent = model.getMap().get("giftContent");
                    Intent intent = new Intent(context, KaiHuChengGongActivity.class);
                    intent.putExtra("giftMoney", giftMoney);
                    intent.putExtra("giftContent", giftContent);
                    startActivity(intent);
                    // The success screen is started before removeAllActivity clears the rest of
                    // the stack.
                    application.removeAllActivity();
                }
            }

            @Override
            public void onResultFail(String content, int statusCode) {
            }
        });
    }

    /**
     * Requests an SMS code for the stored phone with srvAuthType "accountOpenPlus". The server's
     * msg decides between the fixed sent-code toast and showing msg itself.
     */
    public void getDuanXin() {
        String url = Constants.NEW_USER_BanK;
        RequestParams params = new RequestParams();
        // The countdown starts before the request is sent. The button stays disabled for the full
        // 60 seconds even if the request fails.
        setTimer(bt_chongzhi);
        params.put("srvAuthType", "accountOpenPlus");
        params.put("mobile", preferences.getUserPhone());
        HttpClientEntity.post(context, params, url, new HttpResultHandler() {
            @Override
            public void onResultJson(String json, Header[] headers) {
                super.onResultJson(json, headers);
                String msg = JsonParserUtils.jsonParseMsg(json, "msg");
                if (msg.equals("success")) {
                    Utils.showToastShort(context, context.getString(R.string.user_send_code));
                } else {
                    Utils.showToastShort(context, msg);
                }
            }
        });
    }

    /**
     * Disables the button and schedules a tick after 10 ms, then one every 1000 ms. Each tick
     * moves to the UI thread through runOnUiThread, because java.util.Timer runs its tasks on its
     * own thread and views must be changed on the main thread. Example: recLen 60 makes the first
     * tick show 59; the sixtieth tick shows 0 and calls setButtonable.
     */
    public void setTimer(Button getCodeButton) {
        this.getCodeButton = getCodeButton;
        this.getCodeButton.setEnabled(false);
        //定义的计时器类
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //设置在主线程里刷新
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // recLen changes only on the UI thread, because the tick, setButtonable
                        // and onDestroy all run there.
                        recLen--;
                        String get_code = context.getString(R.string.register_code_timer);
                        KaiHuActivity.this.getCodeButton.setText(String.format(get_code, recLen));
                        if (recLen <= 0) {
                            setButtonable();
                        }
                    }
                });
            }
        }, 10, 1000);

    }

    /**
     * Does nothing when timer is already null, so a second call after a reset is a no-op.
     * Restoring recLen to time makes the next countdown start again from 60.
     */
    public void setButtonable() {
        if (timer != null) {
            timer.cancel();
            // purge drops the cancelled task from the timer's queue.
            timer.purge();
            timer = null;
            recLen = time;
            getCodeButton.setText(context.getString(R.string.login_get_code));
            getCodeButton.setEnabled(true);
        }
    }

    /**
     * Stops the countdown so no tick reaches the views after the activity is gone.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back takes the same route as the top-bar back area and returns true to consume the key.
        // Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!Constants.isShouShi) {
                Intent it_bank = new Intent(context, CreateGesturePasswordActivity.class);
                it_bank.putExtra("register", 2);
                startActivity(it_bank);
                finish();
                application.removeAllActivity();
            } else {
                Intent it = new Intent(context, MainTabsActivity.class);
                it.putExtra("register", 2);
                startActivity(it);
                finish();
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
