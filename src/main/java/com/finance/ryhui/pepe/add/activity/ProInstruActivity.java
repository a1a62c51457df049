/*
 * Shows the activity_proinstru layout with the title set to "产品说明", and the top bar's left area
 * closes the screen.
 */
package com.finance.ryhui.pepe.add.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.activity.BaseActivity;

public class ProInstruActivity extends BaseActivity {

    private LinearLayout mTopBarLeftLayout;
    private TextView mTopBarTitle;
    private TextView mTvInstru;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proinstru);
        initView();
    }

    private void initView() {
        mTopBarLeftLayout = (LinearLayout) findViewById(R.id.topBar_left_layout);
        mTopBarTitle = (TextView) findViewById(R.id.topBar_title);
        mTvInstru = (TextView) findViewById(R.id.tv_instru);
        mTopBarTitle.setText("产品说明");
        // The back area gets its own listener that only calls finish, instead of passing this
        // activity to BaseActivity's click handling.
        mTopBarLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
