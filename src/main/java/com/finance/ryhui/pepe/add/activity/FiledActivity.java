/*
 * Shows a failure page for account opening (type 1) or card binding (type 2), chosen by the int
 * extra "type" read in onCreate. The submit button and the back area both just close the activity.
 */
package com.finance.ryhui.pepe.add.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.BaseActivity;

public class FiledActivity extends BaseActivity {

    private TextView mTopBarTitle;
    private TextView mTvType;
    private TextView mTvTel;
    private Button mBtSubmit;


    private int type;
    private LinearLayout mTopBarLeftLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_failed);
        super.onCreate(savedInstanceState);

        // A missing extra gives 0, which matches no case in dealType, so the layout's own texts
        // stay in place.
        type = getIntent().getIntExtra("type", 0);

        init();

    }

    private void init() {

        mTopBarLeftLayout= (LinearLayout) findViewById(R.id.topBar_left_layout);
        mTopBarTitle = (TextView) findViewById(R.id.topBar_title);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvTel = (TextView) findViewById(R.id.tv_tel);
        mBtSubmit = (Button) findViewById(R.id.bt_submit);
        // The activity itself is the listener, so both this click and the submit button's arrive
        // in onClick.
        mTopBarLeftLayout.setOnClickListener(this);

        mBtSubmit.setOnClickListener(this);
        dealType();

    }

    /**
     * Only the title, button label and type label change; mTvTel keeps whatever the layout gives
     * it.
     */
    private void dealType() {
        switch (type) {

            case 1:
                mTopBarTitle.setText("开户失败");
                mBtSubmit.setText("重新开户");
                mTvType.setText("开户失败");
                break;
            case 2:
                mTopBarTitle.setText("绑卡失败");
                mBtSubmit.setText("重新绑卡");
                mTvType.setText("绑卡失败");
                break;
        }

    }

    /**
     * Both handled ids finish the activity, so a retry means going back to the screen that
     * launched this one.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_submit:
                finish();
                break;
            case R.id.topBar_left_layout:
                finish();
                break;
        }
    }

}
