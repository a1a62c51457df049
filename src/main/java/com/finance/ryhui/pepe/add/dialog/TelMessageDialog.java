/*
 * SMS-verification dialog for signing up to automatic bidding. It shows the user's stored phone
 * number in masked form, requests a code with a 60-second resend countdown, and on confirm opens
 * the signing web page with the entered code. The countdown state (timer, button, remaining
 * seconds) is shared by setTimer, its once-per-second UI-thread ticks, the request callbacks and
 * setButtonable, which resets it. onDestroyView also calls setButtonable, so the timer is
 * cancelled before the view is torn down.
 */
package com.finance.ryhui.pepe.add.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.activity.NormalWebViewActivity;
import com.finance.ryhui.pepe.add.entity.CommonBean;
import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class TelMessageDialog extends BaseDialog implements View.OnClickListener{
    private TextView mTvTel,mTvXiyi, mTvMsg,mTvOk;
    private EditText mEtMsg;
    private CheckBox mCbTy;
    /**
     * Context for toasts and intents. It is either passed to the constructor or, if null, filled
     * from the host activity in initView.
     */
    private Context mContext;

    private TextView getCodeButton;
    private Timer timer;

    /**
     * Countdown length in seconds, and the value recLen returns to after every reset.
     */
    private int time = 60;
    /**
     * Seconds left in the current countdown. Each tick decrements it and setButtonable restores it
     * to time.
     */
    private int recLen = time;

    protected Preferences preferences;

    /**
     * No-argument constructor, which leaves mContext to be filled from the activity in initView.
     */
    public TelMessageDialog() {
    }

    public TelMessageDialog(Context context) {
        mContext = context;
    }


    @Override
    public int getResId() {
        return R.layout.dialog_telmessage;
    }



    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        final DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Only the width is forced, to 90% of the screen (972 pixels on a 1080-wide display); the
        // height stays as the window's layout gives it.
        wlp.width = (int) (dm.widthPixels * 0.9);
        window.setAttributes(wlp);
    }

    @Override
    protected void initView(ViewGroup mRootView) {
        mTvTel = (TextView) mRootView.findViewById(R.id.tv_tel);
        mEtMsg = (EditText) mRootView.findViewById(R.id.et_msg);
        mTvMsg = (TextView) mRootView.findViewById(R.id.tv_msg);
        mTvOk = (TextView) mRootView.findViewById(R.id.tv_ok);
        mTvXiyi = (TextView) mRootView.findViewById(R.id.tv_xiyi);
        mCbTy = (CheckBox) mRootView.findViewById(R.id.cb_ty);

        if (mContext == null) {
            mContext = getActivity();
        }
        preferences = Preferences.getInstance(getActivity());

        // The number comes from stored preferences, and the same stored number is what the code
        // request sends.
        mTvTel.setText(Utils.shouJiXingHaosi(preferences.getUserPhone()));

        mTvOk.setOnClickListener(this);
        mTvMsg.setOnClickListener(this);
        mTvXiyi.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_msg:
                getMessageCode(mTvMsg);
                break;
            case R.id.tv_ok:
                // A blank or whitespace-only code stops here with a toast before the agreement
                // checkbox is checked.
                if (TextUtils.isEmpty(mEtMsg.getText().toString().trim())) {
                    Utils.showToastShort(mContext, "短信验证码不能为空!");
                    return;
                }
                if (mCbTy.isChecked()) {
                    String smsNo = mEtMsg.getText().toString().trim();

                    CommonBean commonBean = new CommonBean();
                    // The trimmed SMS code is carried to the web page in the bean's mobile field,
                    // tagged for the one-click bidding sign-up.
                    commonBean.setTitle("自动投标签约").setType(Constants.TOUBIAO_YIJIAN_TAG).setMobile(smsNo);

                    Intent it = new Intent(mContext, NormalWebViewActivity.class);
                    it.putExtra("KAIHU",commonBean);
                    startActivity(it);

                    dismiss();

                } else {
                    // Without agreement to the terms the dialog stays open so the user can tick
                    // the box and retry.
                    Utils.showToastShort(mContext, "请您同意《安泰宝自动投标服务协议》");
                }
                break;
            case  R.id.tv_xiyi:
                // The agreement page address is built on the host constant, with the title passed
                // as a query parameter; this case opens it without closing the dialog.
                String url = Constants.HOST_NOS + "/common/main/agreementDetail?title=融益汇自动投标服务协议";
                Intent intent = new Intent(mContext, NormalWebViewActivity.class);
                CommonBean commonBean = new CommonBean();
                commonBean.setTitle("安泰宝自动投标服务协议").setType(1).setUrl(url);
                intent.putExtra("KAIHU", commonBean);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    private void getMessageCode(final TextView tv_msg) {
        // The countdown starts before the request is sent, so the button is disabled at once and
        // repeated taps cannot fire extra requests while one is pending.
        setTimer(tv_msg);//设置验证码获取时间

        String urlGet = Constants.GET_TELCODE_API;

        RequestParams params = new RequestParams();
        params.put("srvAuthType", "autoBidAuthPlus");
        params.put("mobile", preferences.getUserPhone());

        HttpClientEntity.post(getActivity(), params, urlGet, new HttpResultHandler() {
            @Override
            public void onResultJson(String response, Header[] headers) {
                super.onResultJson(response, headers);
                try {
                    // Only a "msg" value of "success" keeps the countdown running. Any other value
                    // shows the raw response and re-enables the button straight away.
                    if (JsonParserUtils.jsonParseMsg(response,"msg").equals("success")) {
                        Utils.showToastShort(mContext, "验证码已发到手机上，请注意查收");
                        return;
                    }
                    Utils.showToastShort(mContext, ""+response);
                    setButtonable();
                } catch (Exception e) {
                    // A parse failure, including a missing msg value, also re-enables the button.
                    setButtonable();
                }
            }

            @Override
            public void onResultFail(String response, int errorCode) {
                super.onResultFail(response, errorCode);
                // Network or server failure stops the countdown so the user can request again.
                setButtonable();
            }
        });
    }

    /**
     * 设置验证码获取时间
     */
    public void setTimer(TextView getCodeButton) {
        // The button is stored in a field so that setButtonable can restore it later from any
        // callback.
        this.getCodeButton = getCodeButton;
        this.getCodeButton.setBackgroundResource(R.drawable.bg_radius_btn_grey_selector);
        this.getCodeButton.setEnabled(false);
        timer = new Timer();
        // The first tick runs after 10 ms and later ticks every 1000 ms on the timer's background
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    final Activity activity = getActivity();
                    // Once the fragment is detached there is no activity, so ticks are skipped
                    // without touching views.
                    if (activity != null) {
                        // Views can only be updated on the UI thread, so each tick posts its work
                        // there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recLen--;
                                String text = activity.getString(R.string.register_code_timer);
                                if (getCodeButton != null) {
                                    // Starting from 60, the first tick shows 59. About 60 seconds
                                    // later recLen reaches 0 and the button is restored.
                                    getCodeButton.setText(String.format(text, recLen));
                                    if (recLen <= 0) {
                                        setButtonable();
                                    }
                                }
                            }
                        });

                    }
                } catch (Exception e) {

                }
            }
        }, 10, 1000);//延迟10毫秒，1000是1秒

    }

    @Override
    public void onDestroyView() {
        // Stopping the timer here keeps ticks from being posted after the dialog's views are gone.
        setButtonable();
        super.onDestroyView();
    }

    /**
     * 停止倒计时，恢复获取验证码按钮
     */
    public void setButtonable() {
        // If no countdown has run, either field is null and the call does nothing, so it can be
        // called repeatedly. Once it runs, timer becomes null and later calls do nothing until a
        // new countdown starts.
        if (timer != null && getCodeButton != null) {
            timer.cancel();
            // Purging drops the cancelled task from the timer's queue, and nulling the field marks
            // the countdown as stopped.
            timer.purge();
            timer = null;
            recLen = time;
            getCodeButton.setText("获取验证码");
            getCodeButton.setBackgroundResource(R.drawable.bg_radius_btn_grey_selector);
            getCodeButton.setEnabled(true);
        }
    }
}
