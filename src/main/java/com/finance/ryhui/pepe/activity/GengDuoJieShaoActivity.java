/*
 * Activity whose only work of its own is showing the new_pingtai layout when created.
 */
package com.finance.ryhui.pepe.activity;

import android.os.Bundle;

import com.finance.ryhui.pepe.R;

public class GengDuoJieShaoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.new_pingtai);
        super.onCreate(savedInstanceState);
    }
}
