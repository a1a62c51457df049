/*
 * Hosts FragmentMyTouZi in the fl_fragment container and closes itself when rl_show is tapped.
 * Setup runs from onCreate; on recreation the instance the fragment manager restored is reused
 * instead of adding a second one.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.ryhui.fragment.FragmentMyTouZi;
import com.finance.ryhui.pepe.R;

public class NewMyTouZiActivity extends FragmentActivity implements View.OnClickListener {
    private RelativeLayout rl_show;
    private Context context;
    /**
     * Holds whichever fragment sits in fl_fragment, whether restored or newly added.
     */
    private Fragment curFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_my_touzi);
        setupView();
    }

    private void setupView() {
        context = this;
        InitTextView();
        rl_show = (RelativeLayout) findViewById(R.id.rl_show);
        rl_show.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping rl_show is the only action, and it just finishes the activity.
            case R.id.rl_show:
                finish();
                break;
        }
    }

    private void InitTextView() {
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After a configuration change the manager has already put the old fragment back here, so
        // returning early keeps a duplicate from being stacked on top.
        curFragment = supportFragmentManager.findFragmentById(R.id.fl_fragment);
        if (curFragment != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // Runs from onCreate; a fresh add into fl_fragment is committed only when no
        // fragment was restored there.
        curFragment = FragmentMyTouZi.getInstance(null);
        fragmentTransaction.add(R.id.fl_fragment, curFragment);
        // The open transition animates this first add.
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }
}
