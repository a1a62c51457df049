/*
 * Entry screen for a phone-number change: bt_xiugai opens WebActivity with type
 * Constants.WEBVIEW_SHOUJIHAO, and the top-bar left area finishes the screen, both through the
 * shared onClick.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;

public class NewXiuGaiPhoneActivity extends BaseActivity {

    private Button bt_xiugai;
    private Context context;
    private LinearLayout topBar_left_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Unlike the NewXiuGai screens, super.onCreate runs before setContentView here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_tel);
        init();
    }

    private void init() {
        context = NewXiuGaiPhoneActivity.this;
        bt_xiugai = (Button) findViewById(R.id.bt_xiugai);
        topBar_left_layout = (LinearLayout) findViewById(R.id.topBar_left_layout);

        bt_xiugai.setOnClickListener(this);
        topBar_left_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topBar_left_layout:
                finish();
                break;
            case R.id.bt_xiugai:
                // The change continues in the web page; this screen does not start
                // NewXiuGaiActivity.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("type", Constants.WEBVIEW_SHOUJIHAO);
                startActivity(intent);
                break;
        }
    }
}
