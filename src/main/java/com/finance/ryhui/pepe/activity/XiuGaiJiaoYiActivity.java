/*
 * Screen for changing the trade password. It shows the user's phone number after passing it
 * through Utils.shouJiXingHaosi, asks the server to send an SMS code, and opens a web page that
 * carries the typed code. onCreate calls init, which routes taps on the send button and the submit
 * row to onClick. onClick then calls getDuanXin, which starts the countdown and sends the request,
 * or setPassword, which opens WebViewActivity. setTimer, setButtonable and onDestroy share the
 * timer, recLen and getCodeButton fields; setButtonable puts them back to the idle state.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

//修改交易密码
public class XiuGaiJiaoYiActivity extends BaseActivity {

    private Button register_code_btn;//发送短信验证码
    private EditText register_code_phone;//手机验证码
    private Timer timer;
    /**
     * time is the countdown length in seconds. recLen counts down from it and is set back to it by
     * setButtonable.
     */
    private int time = 60;
    private int recLen = time;
    private RelativeLayout rl_register_open;
    TextView tv_phone;
    private Context context;
    private Button getCodeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.xiugai_jiaoyimima);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        this.context = this;
        register_code_btn = (Button) findViewById(R.id.register_code_btn);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        register_code_phone = (EditText) findViewById(R.id.register_code_phone);
        rl_register_open = (RelativeLayout) findViewById(R.id.rl_register_open);

        tv_phone.setText(Utils.shouJiXingHaosi(preferences.getUserPhone()));
        register_code_btn.setOnClickListener(this);
        rl_register_open.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.register_code_btn:
                //获取验证码
                getDuanXin();
                break;
            case R.id.rl_register_open:
                setPassword();
                break;
        }
    }

    public void setPassword() {

        // An empty or whitespace-only code shows a toast and opens nothing.
        if (!"".equals(register_code_phone.getText().toString().trim())) {
            Intent intent = new Intent(this, WebViewActivity.class);
            // The trimmed code becomes the smsCode query parameter, so the code 123456 gives
            // Constants.XIUGAI_JIAOYI + "?idType=01&smsCode=123456".
            intent.putExtra("link", Constants.XIUGAI_JIAOYI + "?idType=01&smsCode=" + register_code_phone.getText().toString().trim());
            intent.putExtra("title", "修改交易密码");
            startActivity(intent);
        } else {
            Utils.showToastShort(context, "请输入验证码");
        }

    }

    public void getDuanXin() {
        String url = Constants.NEW_USER_BanK;
        RequestParams params = new RequestParams();
        // The countdown starts before the request is sent, so the button stays disabled for the
        // full period whether or not the request succeeds.
        setTimer(register_code_btn);
        params.put("mobile", preferences.getUserPhone());
        params.put("srvAuthType", "passwordResetPlus");

        HttpClientEntity.post(context, params, url, new HttpResultHandler() {
            @Override
            public void onResultJson(String content, Header[] headerArray) {
                super.onResultJson(content, headerArray);
                String msg = JsonParserUtils.jsonParseMsg(content, "msg");
                // Only a "success" msg shows the sent toast; any other msg shows nothing.
                if (msg.equals("success")) {
                    Utils.showToastShort(context, getString(R.string.user_send_code));
                }
            }

            @Override
            public void onResultFail(String errorMsg, int errorCode) {
                // Every failure shows the same interval message, and the countdown that is already
                // running is not stopped.
                Utils.showToastShort(context, "每次获取验证码间隔60秒，请勿重复提交");

            }
        });
    }


    public void setTimer(Button getCodeButton) {
        // The button is kept in a field so that setButtonable can restore its text and re-enable
        // it.
        this.getCodeButton = getCodeButton;
        this.getCodeButton.setEnabled(false);
        timer = new Timer();
        // The first tick comes after 10 ms and then once every 1000 ms. Timer runs ticks on its
        // own thread, so each tick posts its UI work through runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // recLen only changes on the UI thread. With time = 60, the first tick
                        // shows 59 and the 60th tick reaches 0 and calls setButtonable, about 60
                        // seconds after the start.
                        recLen--;
                        String text = getString(R.string.register_code_timer);
                        XiuGaiJiaoYiActivity.this.getCodeButton.setText(String.format(text, recLen));
                        if (recLen <= 0) {
                            setButtonable();
                        }
                    }
                });
            }
        }, 10, 1000);
    }

    public void setButtonable() {
        // The null check turns a second call into a no-op after the timer has already been
        // cleared.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            recLen = time;
            getCodeButton.setText(getString(R.string.login_get_code));
            getCodeButton.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops queued ticks from touching views after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        super.onDestroy();
    }
}
