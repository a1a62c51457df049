package com.finance.ryhui.pepe.activity;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.android.ryhui.pepe.bean.EventLieBiao;
import com.android.ryhui.pepe.bean.EventMain;
import com.android.ryhui.pepe.bean.EventMyUser;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.add.activity.LendAuthorActivity;
import com.finance.ryhui.pepe.add.dialog.BaseCenterMsgDialog;
import com.finance.ryhui.pepe.add.dialog.listener.BaseListener;
import com.finance.ryhui.pepe.add.presenter.ToDoListPresenter;
import com.finance.ryhui.pepe.lockpwd.Refresh;
import com.tandong.sa.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainTabsActivity extends TabActivity implements View.OnClickListener,ToDoListPresenter.IToDoListView,Refresh{
	private LinearLayout bottom_main_view,bottom_user_view,bottom_more_view,bottom_money_view;
	private Context context;
	public TabHost tabHost;
	/** The unread-message badge the old UserCenterActivity writes to when it is set. */
	public static TextView user_count;
	/**
	 * Chooses the opening tab in init: 0 selects tab 0, 2 selects tab 2, and any other value
	 * selects tab 1.
	 */
	private int register;
/**
 * Time of the last Back press, used to require two presses within 1500 ms before exiting.
 */
private long mExitTime;
private boolean geren;
 /**
  * Cached launch intent, refreshed by processExtraData in onCreate and onNewIntent; onResume and
  * init read their extras from it.
  */
 private Intent getintent;
	private Map<String, String> map;
	/**
	 * Tab tags, index-aligned with mTabClassArray.
	 */
	private static String[] mTextviewArray = { "0", "1", "2","3" };

	@SuppressWarnings("rawtypes")
	public static Class[] mTabClassArray = {  NewMain.class,  NewMoneyActivity.class,NewUserCenterActivity.class,MoreActivity.class };

	private List<View> mList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		Constants.mainTabsActivity = this;
		context = this;

		// Must come before init, because init reads "register" from getintent.
		processExtraData();
		init();
		
	}

	@Override
	protected void onResume() {

		// A "gaimima" value of 0 resets to tab 0 and rebuilds the tabs. Writing 1 back onto the
		// cached intent stops later resumes from repeating the reset. This local variable does not
		// touch the register field.
		int register = getintent.getIntExtra("gaimima", 1);
		if (register==0){
			getintent.putExtra("gaimima", 1);
			tabHost.setCurrentTab(0);
			setSelected(0);
			init();
		}
		// The presenter is created on first need, and touserOperation runs on every resume.
		if (toDoListPresenter!=null){
			toDoListPresenter.touserOperation();
		}else {
			toDoListPresenter = new ToDoListPresenter(context,this);
			toDoListPresenter.touserOperation();
		}

		super.onResume();
	}

	@Override
	public void Refresh() {
		register = 0;
		init();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent, and processExtraData then
		// caches it in getintent.
		setIntent(intent);
		processExtraData();
	}

	private void processExtraData() {
		getintent = getIntent();
	}

	ToDoListPresenter toDoListPresenter;

	private void init() {
		int count = mTabClassArray.length;
		if(getIntent() !=null){
			register = getintent.getIntExtra("register", 0);
		}
		tabHost = getTabHost();
		// init runs more than once (onCreate, onResume, Refresh), so existing tabs are cleared
		// first to keep four tabs instead of adding duplicates.
		if (tabHost.getTabWidget().getTabCount() > 0) {
			tabHost.clearAllTabs();
		}
		for (int i = 0; i < count; i++) {
			// The indicator is an empty View because the visible tab bar is made of the bottom
			// LinearLayouts.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(new View(context))
					.setContent(getTabItemIntent(i));
			tabHost.addTab(tabSpec);

		}

		bottom_main_view = (LinearLayout)findViewById(R.id.bottom_main_view);
		bottom_user_view = (LinearLayout)findViewById(R.id.bottom_user_view);
		bottom_more_view = (LinearLayout)findViewById(R.id.bottom_more_view);
		bottom_money_view = (LinearLayout)findViewById(R.id.bottom_money_view);
		bottom_main_view.setOnClickListener(this);
		bottom_user_view.setOnClickListener(this);
		bottom_more_view.setOnClickListener(this);
		bottom_money_view.setOnClickListener(this);
		// Items are added in tab-index order (main, money, user, more), not in lookup order, so
		// that setSelected(i) highlights the item for tab i.
		mList = new ArrayList<View>();
		mList.add(bottom_main_view);
		mList.add(bottom_money_view);
		mList.add(bottom_user_view);
		mList.add(bottom_more_view);


		if(register==0){
			tabHost.setCurrentTab(0);
			setSelected(0);
		}else if (register==2){
			tabHost.setCurrentTab(2);
			setSelected(2);
		}
		else{
			tabHost.setCurrentTab(1);
			setSelected(1);
		}
		if (Constants.isLogin==0){

		}
	}

	private Intent getTabItemIntent(int index) {
		Intent intent = new Intent(this, mTabClassArray[index]);
		return intent;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// For example, the first press shows the exit toast and stores the time; a second
			// press 1000 ms later sets isLogin to 1 and finishes; a press 2000 ms later shows the
			// toast again.
			if (System.currentTimeMillis() - mExitTime > 1500) {
				Utils.showToastShort(MainTabsActivity.this, getString(R.string.text_exit));
				mExitTime = System.currentTimeMillis();
			} else {
				Constants.isLogin = 1;
				finish();
			}

		}else{
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bottom_main_view:
			// Each tab switch first posts its event on the default EventBus, then changes the tab
			// and the highlight.
			EventBus.getDefault().post(new EventMain(0));
			tabHost.setCurrentTab(0);
			setSelected(0);
			break;
		case R.id.bottom_money_view:
			EventBus.getDefault().post(new EventLieBiao(0));
			tabHost.setCurrentTab(1);
			setSelected(1);
			break;
		case R.id.bottom_user_view:
			// When logged out (isLogin 1), this opens the login screen without switching tabs.
			// Otherwise the presenter decides, and tab 2 is reached only through dimssDialog or
			// fail.
			if (Constants.isLogin == 1) {
				Intent intent = new Intent(this, NewUserLoginActivity.class);
				startActivity(intent);
			} else {
				if (toDoListPresenter!=null){
					toDoListPresenter.toDoListShow();
				}else {
					toDoListPresenter = new ToDoListPresenter(context,this).toDoListShow();
				}
			}
			break;
		case R.id.bottom_more_view:
			tabHost.setCurrentTab(3);
			setSelected(3);
			break;

		}

	}

	/**
	 * The selected item loses its click listener, so tapping the current tab does nothing. Every
	 * other item gets the listener back.
	 */
	public void setSelected(int index) {
		for (int i = 0; i < mList.size(); i++) {
			View v = mList.get(i);
			if (v != null) {
				if (i == index) {
					v.setSelected(true);
					v.setOnClickListener(null);
				} else {
					v.setOnClickListener(this);
					v.setSelected(false);
				}

			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void showDialog(String msg) {
		 // Non-cancelable dialog whose button opens LendAuthorActivity and dismisses it; this path
		 // does not switch to the user-centre tab.
		 final BaseCenterMsgDialog msgDialog = BaseCenterMsgDialog.newInstance();
		msgDialog.setTitle("提示消息").setContent(msg)
				.setBaseListener(new BaseListener() {
					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					@Override
					public void setOnClickListner(View v) {
						Intent intent = new Intent(context, LendAuthorActivity.class);
						startActivity(intent);
						msgDialog.dismiss();
					}
				}).setCancelable(false);
		msgDialog.show(getFragmentManager(),"sss");
	}

	@Override
	public void dimssDialog() {
		EventBus.getDefault().post(new EventMyUser(0));
		tabHost.setCurrentTab(2);
		setSelected(2);
	}

	@Override
	public void fail() {
		EventBus.getDefault().post(new EventMyUser(0));
		tabHost.setCurrentTab(2);
		setSelected(2);
	}
}
