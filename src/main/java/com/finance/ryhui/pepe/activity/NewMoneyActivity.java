/*
 * Hosts FragmentMoney in R.id.fl_fragment. onCreate sets Constants.tuichu to true, and back
 * presses then use the same two-press exit prompt as MoreActivity.
 */
package com.finance.ryhui.pepe.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;

public class NewMoneyActivity extends FragmentActivity {

	private Fragment curFragment;

	private long mExitTime = 0;  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_money);
		Constants.tuichu=true;
		// On a fresh start the fragment is added. After recreation the fragment manager has
		// already restored it, so only the reference is looked up and no second copy is added.
		if (savedInstanceState == null) {
			InitTextView();
		} else {
			curFragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
		}
	}

	private void InitTextView() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Adds a fresh fragment when onCreate runs without saved state.
		curFragment = FragmentMoney.getInstance(null);
		ft.add(R.id.fl_fragment, curFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=true;

		if (keyCode == KeyEvent.KEYCODE_BACK) { 

			// A second back press within 2000 ms of the prompt finishes the activity. The first
			// press, or one after a longer gap, only shows the prompt and stores the time in
			// mExitTime.
			if (Constants.tuichu&&(System.currentTimeMillis() - mExitTime) > 2000) {   
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();                
				mExitTime = System.currentTimeMillis();   
			} else {
				finish();
			}
		}
		else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
