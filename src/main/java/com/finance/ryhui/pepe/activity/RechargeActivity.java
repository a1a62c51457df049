package com.finance.ryhui.pepe.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.android.ryhui.fragment.FragmentChongZhi;
import com.finance.ryhui.pepe.R;

/**
 * 充值: hosts FragmentChongZhi (quick and transfer recharge) in fl_fragment under a top bar whose
 * left button closes the screen.
 */
public class RechargeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge);
		((TextView) findViewById(R.id.topBar_title)).setText("充值");
		findViewById(R.id.topBar_left_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_fragment, FragmentChongZhi.getInstance(getIntent().getExtras()))
					.commit();
		}
	}
}
