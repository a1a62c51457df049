/*
 * Shows the layout new_user_center_huifu, whose bt_zhaohui button opens WebActivity with type set
 * to Constants.WEBVIEW_XIUGAI.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;

public class HuiFuPasswordActivity extends BaseActivity {
    private Intent intent;
    Button bt_zhaohui;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before BaseActivity.onCreate runs, then init wires the button.
        setContentView(R.layout.new_user_center_huifu);
        super.onCreate(savedInstanceState);
        init();

    }

    private void init() {
        bt_zhaohui = (Button) findViewById(R.id.bt_zhaohui);
        bt_zhaohui.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs before this class checks for bt_zhaohui; each tap
        // builds a new Intent and starts WebActivity.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_zhaohui:
                intent = new Intent(HuiFuPasswordActivity.this, WebActivity.class);
                intent.putExtra("type", Constants.WEBVIEW_XIUGAI);
                startActivity(intent);
                break;
        }
    }
}
