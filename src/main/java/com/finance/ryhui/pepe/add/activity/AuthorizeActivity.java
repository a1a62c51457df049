/*
 * Shows the payment-authorisation screen. On creation it posts to the authorisation-state API, and
 * the parsed AuthorStateEntity decides between two states: the submit button is live, or the
 * screen shows the granted limit and expiry date. Tapping submit opens NormalWebViewActivity with
 * request code 1000. Returning from it re-runs the same state query, so the screen follows the new
 * state. The agreement link opens the same web activity without waiting for a result.
 */
package com.finance.ryhui.pepe.add.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.BaseActivity;
import com.finance.ryhui.pepe.add.entity.AuthorStateEntity;
import com.finance.ryhui.pepe.add.entity.CommonBean;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class AuthorizeActivity extends BaseActivity {

    private TextView topBarTitle;
    private ImageView topBarRightImage;
    private TextView tvContent;
    private TextView tvXiyi;
    private TextView tvMoney;
    private TextView tvTime;
    private TextView tvSubmit;
    private int type;
    private RelativeLayout rlShow;
    private LinearLayout mTopBarLeftLayout;
    private LinearLayout mLnShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_authorize);

        initView();

    }

    /**
     * Binds the views and wires the listeners before getMessageAuthor runs, because its response
     * handler writes to tvSubmit, mLnShow, tvMoney and tvTime and needs them already found.
     */
    private void initView() {
        topBarTitle = (TextView) findViewById(R.id.topBar_title);
        topBarRightImage = (ImageView) findViewById(R.id.topBar_right_image);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvXiyi = (TextView) findViewById(R.id.tv_xiyi);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        rlShow = (RelativeLayout) findViewById(R.id.rl_show);

        topBarTitle.setText("缴费授权");

        mLnShow = (LinearLayout) findViewById(R.id.ln_show);
        mTopBarLeftLayout= (LinearLayout) findViewById(R.id.topBar_left_layout);


        // Passing this relies on the activity being a View.OnClickListener through BaseActivity,
        // so these clicks land in onClick below. tvSubmit is not registered here: getMessageAuthor
        // attaches or removes its listener once the state is known.
        rlShow.setOnClickListener(this);
        tvXiyi.setOnClickListener(this);
        mTopBarLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getMessageAuthor();
    }

    /**
     * Each web case passes a CommonBean under the extra key "KAIHU", and only the bean's title and
     * type constant differ between them. The tv_submit case is reachable only while the state is
     * "no", since that is the only branch that registers its listener.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_xiyi:
                Intent intent = new Intent(this, NormalWebViewActivity.class);
                CommonBean bean = new CommonBean();
                bean.setTitle("缴费授权协议").setType(Constants.SHOUQAUNXIEYI_TAG);
                intent.putExtra("KAIHU", bean);

                startActivity(intent);
                break;
            case R.id.tv_submit:
                Intent intent1 = new Intent(this, NormalWebViewActivity.class);
                CommonBean bean1 = new CommonBean();
                bean1.setTitle("缴费授权").setType(Constants.SHOUQUAN_TAG);
                intent1.putExtra("KAIHU", bean1);
                // Request code 1000 is the one matched in onActivityResult.
                startActivityForResult(intent1, 1000);
                break;
            case R.id.rl_show:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are not checked, so any return from the authorisation page,
        // completed or cancelled, triggers a fresh state query.
        if (requestCode == 1000) {
            getMessageAuthor();
        }
    }

    public void getMessageAuthor() {

        RequestParams params = new RequestParams();

        final String url = Constants.SHOUQUNA_STATE_API;

        // No parameters are added, so the post carries nothing but the URL.
        HttpClientEntity.post(AuthorizeActivity.this, params, url, new HttpResultHandler() {
            @Override
            public void onResultJson(String json, Header[] headers) {
                super.onResultJson(json, headers);

                Gson gson = new Gson();
                AuthorStateEntity authorStateEntity = gson.fromJson(json, AuthorStateEntity.class);

                // The literal comes first, so a null payment state does not throw; it falls to the
                // else branch, as does any value other than "no" in any letter case. Example: "NO"
                // makes the button live and hides mLnShow, while "yes" shows the limit and
                // deadline.
                if ("no".equalsIgnoreCase(authorStateEntity.getPaymentState())){
                    tvSubmit.setOnClickListener(AuthorizeActivity.this);
                    mLnShow.setVisibility(View.GONE);
                }else{
                    // Removing the listener leaves the grey 已授权 button inert, so an authorised
                    // user cannot start the flow again from here.
                    tvSubmit.setOnClickListener(null);
                    mLnShow.setVisibility(View.VISIBLE);
                    tvMoney.setText("当前授权金额上限：" + authorStateEntity.getPayAuthAmt());
                    tvTime.setText("有效期至：" + authorStateEntity.getDeadline());
                    tvSubmit.setText("已授权");
                    tvSubmit.setBackgroundColor(getResources().getColor(R.color.gray));
                }
            }
        });
    }


}
