/*
 * Shows the user's invitation data and sharing options. onCreate binds the views and calls
 * getMessageCount, which GETs Constants.NEW_YAOQING. When the reported status code is 0, it stores
 * the reply map and posts message 0 to mHandler, which copies code, invites and myAward into three
 * text views. more_share shares the stored code once that map exists, and onClick handles back,
 * the invite-record screen and the rules page.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.utils.BitmapUtils;
import com.android.base.utils.ShareSDKUtils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.ResponseModel;

import java.util.Map;

import org.apache.http.Header;

public class NewYaoQingActivity extends BaseActivity {

    private Context context;
    private RelativeLayout rl_show;
    private LinearLayout topBar_right_layout;
    private TextView tv_yaoqing_number, tv_liyi, tv_person_number, tv_guize;
    private Map<String, String> map;
    /**
     * Created as a field, so it binds to the looper of the thread that builds the activity, the
     * main thread, and its text updates run there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Keys and views do not pair by name: tv_liyi shows invites and
                    // tv_person_number shows myAward. A missing key gives null, which TextView
                    // shows as empty text.
                    tv_yaoqing_number.setText(map.get("code"));
                    tv_liyi.setText(map.get("invites"));
                    tv_person_number.setText(map.get("myAward"));
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_my_yaoqing);
        init();
        getMessageCount();
    }


    private void init() {
        context = NewYaoQingActivity.this;
        rl_show = (RelativeLayout) findViewById(R.id.rl_show);
        topBar_right_layout = (LinearLayout) findViewById(R.id.topBar_right_layout);
        tv_yaoqing_number = (TextView) findViewById(R.id.tv_yaoqing_number);
        tv_liyi = (TextView) findViewById(R.id.tv_liyi);
        tv_person_number = (TextView) findViewById(R.id.tv_person_number);
        tv_guize = (TextView) findViewById(R.id.tv_guize);

        rl_show.setOnClickListener(this);
        topBar_right_layout.setOnClickListener(this);
        tv_guize.setOnClickListener(this);
        // Underlining tv_guize marks it as the link to the rules page opened in onClick.
        tv_guize.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_guize.getPaint().setAntiAlias(true);//抗锯齿
    }

    public void getMessageCount() {//获取邀请码信息

        String user_register = Constants.NEW_YAOQING;
        HttpClientEntity.get(context, user_register, new HttpResultHandler() {
            @Override
            public void onResultSuccess(ResponseModel result, String responseString, int httpStatusCode, Header[] headers) {
                super.onResultSuccess(result, responseString, httpStatusCode, headers);
                // Any other status leaves map null, so the views keep their layout text and
                // more_share does nothing.
                if (httpStatusCode == 0) {
                    map = result.getMap();
                    mHandler.sendEmptyMessage(0);

                }
            }
        });
    }


    public void more_share(View view) {//分享
        // map stays null until getMessageCount succeeds, so a share tap before that is ignored.
        if (map != null) {
            String imagePath = BitmapUtils.getPath(context, R.drawable.sharexin1);
            ShareSDKUtils sharesdk = ShareSDKUtils.getInstance(context);
            // The invite code from the reply is passed with the drawable's file path and
            // Constants.share_content; the other arguments are null or "1".
            sharesdk.share(null, imagePath, null, Constants.share_content, "1", map.get("code"), null, null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_show:
                finish();
                break;
            case R.id.topBar_right_layout://邀请记录
                intent = new Intent(NewYaoQingActivity.this, NewYaoQingJiLuActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_guize:
                intent = new Intent(NewYaoQingActivity.this, WebViewActivity.class);
                // The rules page uses a fixed URL rather than a Constants entry, and opens in
                // WebViewActivity with the title passed as an extra.
                intent.putExtra("link", "https://www.platform.example/common/main/inviteFriendApp");
                intent.putExtra("title", "示例平台官网");
                startActivity(intent);
                break;
        }
    }
}
