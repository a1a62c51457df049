/*
 * Result screen with a 5-second auto-redirect. A daemon Timer posts message 1 to handler every
 * second, and handler updates the countdown label and navigates on the fifth tick. init reads the
 * "type" extra: 2 shows a card-binding variant with the ll_hongbao panel hidden; 1 calls
 * getProductData to fetch status from KAIHU_ISOK_API; any other value shows the "giftMoney" extra
 * directly. The button, the top-bar back area, the back key and the isAccount check each cancel
 * the timer before leaving.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.activity.FiledActivity;
import com.finance.ryhui.pepe.lockpwd.CreateGesturePasswordActivity;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class KaiHuChengGongActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_jishi;
    private TextView tv_jine;
    private TextView tv_text;
    private TextView tv_text_1;
    private TextView tv_text_2;
    private Button bt_button;
    private Timer timer;
    private int elapsed;
    private Context context;
    private String lowestMoney;
    private String lowest;
    private LinearLayout topBar_left_layout;
    private LinearLayout ll_hongbao;
    private TextView mTopBarTitle;
    private TextView mTvBangka;
    private ImageView mImgBangka;
    /**
     * Built as a field on the main thread, so handleMessage runs there and may change views. Ticks
     * show 5, 4, 3, 2, 1, and on the fifth tick elapsed reaches 5 and navigation happens, about
     * five seconds after onCreate. This path does not call removeAllActivity.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    tv_jishi.setText((5 - elapsed) + "S后自动跳转");
                    elapsed++;
                    if (elapsed == 5) {
                        if (!Constants.isShouShi) {
                            Intent it_bank = new Intent(context, CreateGesturePasswordActivity.class);
                            it_bank.putExtra("register", 2);
                            startActivity(it_bank);
                            finish();
                        } else {
                            Intent it = new Intent(context, MainTabsActivity.class);
                            it.putExtra("register", 2);
                            startActivity(it);
                            finish();
                        }

                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    String isAccount;
    private String giftMoney = "";
    private String giftContent = "";
    private int type;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kaihu_chenggong_activity);
        // Each new instance restarts the countdown from zero.
        elapsed = 0;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // A daemon Timer thread does not keep the process alive. The first tick comes after 1000
        // ms, then one every 1000 ms.
        timer = new Timer(true);
        timer.schedule(task, 1000, 1000);
        // context is assigned after scheduling, but handleMessage runs on the main thread and
        // cannot start until onCreate has returned, so context is set by the first tick.
        context = this;
        init();
    }

    private void init() {
        topBar_left_layout = (LinearLayout) findViewById(R.id.topBar_left_layout);
        ll_hongbao = (LinearLayout) findViewById(R.id.ll_hongbao);
        tv_jishi = (TextView) findViewById(R.id.tv_jishi);
        tv_jine = (TextView) findViewById(R.id.tv_jine);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text_2 = (TextView) findViewById(R.id.tv_text_2);
        tv_text_1 = (TextView) findViewById(R.id.tv_text_1);
        bt_button = (Button) findViewById(R.id.bt_button);
        mTopBarTitle = (TextView) findViewById(R.id.topBar_title);
        mImgBangka = (ImageView) findViewById(R.id.img_bangka);
        mTvBangka = (TextView) findViewById(R.id.tv_bangka);
        giftContent = getIntent().getStringExtra("giftContent");
        // The amount arrives under the "giftMoney" key, as KaiHuActivity.getProductData sends it.
        lowest = getIntent().getStringExtra("giftMoney");
        type = getIntent().getIntExtra("type", 0);
        if (type == 2) {
            Constants.custId = "suc";
            mTopBarTitle.setText("绑卡成功");
            mTvBangka.setVisibility(View.VISIBLE);
            mImgBangka.setImageDrawable(getResources().getDrawable(R.drawable.icon_success));
            ll_hongbao.setVisibility(View.GONE);
        } else if (type == 1) {
            getProductData();
        } else {
            Constants.custId = "suc";
            tv_jine.setText(lowest);
            try {
                // Amounts above 5 show tv_text; others show tv_text_2. Example: "10" shows tv_text
                // and "5" shows tv_text_2. A non-numeric string throws NumberFormatException,
                // which is caught and leaves both views as the layout set them.
                if (Float.parseFloat(lowest) > 5) {
                    tv_text.setVisibility(View.VISIBLE);
                    tv_text_2.setVisibility(View.GONE);
                } else {
                    tv_text.setVisibility(View.GONE);
                    tv_text_2.setVisibility(View.VISIBLE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Only the exact strings "0" and "" hide the panel. "0.00", for example, keeps it
            // visible.
            if ("0".equals(lowest) || "".equals(lowest)) {
                ll_hongbao.setVisibility(View.GONE);
            } else {
                ll_hongbao.setVisibility(View.VISIBLE);
            }
        }

        // Both listeners are attached in every type branch.
        bt_button.setOnClickListener(this);
        topBar_left_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button and the top-bar back area behave the same: cancel the timer, then
            // navigate by isShouShi.
            case R.id.bt_button:
                if (timer != null) {
                    timer.cancel();
                }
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
            case R.id.topBar_left_layout:
                if (timer != null) {
                    timer.cancel();
                }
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
            default:
                break;
        }
    }

    /**
     * Back cancels the timer and always opens MainTabsActivity, whatever isShouShi is. The method
     * returns false for every key, back included.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (timer != null) {
                timer.cancel();
            }
            // A tick may already be queued when back is pressed. Removing message 1 keeps it from
            // navigating after this activity finishes.
            handler.removeMessages(1);
            Intent it = new Intent(context, MainTabsActivity.class);
            it.putExtra("register", 2);
            startActivity(it);
            finish();
        }
        return false;
    }
    /**
     * Posts empty params and reads three keys from the response map. "giftmoney" is lowercase
     * here.
     */
    public void getProductData() {
        final RequestParams params = new RequestParams();
        HttpClientEntity.post(this, params, Constants.KAIHU_ISOK_API,
                new HttpResultHandler() {

                    @Override
                    public void onResultSuccess(ResponseModel model,
                                                String content, int statusCode,
                                                Header[] headers) {
                        super.onResultSuccess(model, content, statusCode,
                                headers);
                        // A failed read is swallowed, and giftMoney keeps its "" start value.
                        try {
                            giftMoney = model.getMap().get("giftmoney");
                        } catch (Exception e) {
                        }
                        try {
                            isAccount = model.getMap().get("isAccount");
                        } catch (Exception e) {
                        }
                        // Any value other than "yes" stops the countdown and opens FiledActivity
                        // with type 1. "yes" sets Constants.custId and lets the countdown
                        // continue.
                        if (!isAccount.equals("yes")) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            handler.removeMessages(1);

                            Intent it1 = new Intent(context,
                                    FiledActivity.class);
                            it1.putExtra("type", 1);
                            startActivity(it1);
                            finish();

                        } else {
                            Constants.custId = "suc";
                        }
                        // A missing isGift is null, which is not "no", so the amount branch runs.
                        String isGift = model.getMap().get("isGift");
                        Log.e("isGift", isGift + "   " + giftMoney + "   "
                                + isAccount);
                        // Only "no" hides the panel. Any other value shows giftMoney and the fixed
                        // text.
                        if (!"no".equals(isGift)) {
                            tv_jine.setText(giftMoney);
                            tv_text_1.setText("开户福利红包已放入您的账户,出借时即可使用，请查收哦");
                            try {
                                // The threshold here is above 0 rather than above 5. Example: "0"
                                // shows tv_text_2, and the check below then hides the whole panel.
                                if (Float.parseFloat(giftMoney) > 0) {
                                    tv_text.setVisibility(View.VISIBLE);
                                    tv_text_2.setVisibility(View.GONE);
                                } else {
                                    tv_text.setVisibility(View.GONE);
                                    tv_text_2.setVisibility(View.VISIBLE);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            if ("0".equals(giftMoney) || "".equals(giftMoney)) {
                                ll_hongbao.setVisibility(View.GONE);
                            } else {
                                ll_hongbao.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ll_hongbao.setVisibility(View.GONE);
                        }

                    }

                });
    }
}
