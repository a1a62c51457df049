package com.android.ryhui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.finance.ryhui.pepe.R;

/**
 * 提现: hosts FragmentTiXian (instant and large-amount withdrawal) in fl_fragment under a top bar
 * whose left button closes the screen. It shares the recharge host's layout.
 */
public class FragmentTiXianActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge);
		((TextView) findViewById(R.id.topBar_title)).setText("提现");
		findViewById(R.id.topBar_left_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_fragment, FragmentTiXian.getInstance(getIntent().getExtras()))
					.commit();
		}
	}
}
