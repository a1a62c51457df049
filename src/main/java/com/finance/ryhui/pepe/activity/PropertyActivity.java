/*
 * Hosts one FragmentProperty in fl_fragment, adding it only when none was restored, and closes
 * when the rl_show area is tapped.
 */
package com.finance.ryhui.pepe.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.finance.ryhui.pepe.R;

public class PropertyActivity extends FragmentActivity implements View.OnClickListener {

	private RelativeLayout rl_show;
	private PropertyActivity context;
	private FragmentProperty curFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.property_fragement);
		setupView();
	}

	private void setupView() {
		context = this;
		InitTextView();
		rl_show = (RelativeLayout) findViewById(R.id.rl_show);
		rl_show.setOnClickListener(this);
	}

	private void InitTextView() {
		// A fragment restored after recreation is reused, so a second copy is never added to the
		// container.
		curFragment = (FragmentProperty) getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
		if (curFragment != null) {
			return;
		}
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// A new fragment is created and added when none was restored, with null passed as its argument.
		curFragment = FragmentProperty.getInstance(null);
		fragmentTransaction.add(R.id.fl_fragment, curFragment);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping rl_show closes the screen.
		case R.id.rl_show:
			finish();
			break;

		}
	}

}
