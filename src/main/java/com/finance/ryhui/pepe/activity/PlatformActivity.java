/*
 * Shows the fixed platform introduction layout under the title "平台介绍".
 */
package com.finance.ryhui.pepe.activity;

import android.os.Bundle;

import com.finance.ryhui.pepe.R;

public class PlatformActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.platform);
		super.onCreate(savedInstanceState);
		this.setTitle("平台介绍");
	}

}
