/*
 * Shows a gift or trial-money notice built from the launching intent's extras, then closes itself
 * after a five-second countdown. onCreate reads the extras and schedules a timer that posts one
 * message per second to the main-thread handler. The handler updates the countdown label and
 * finishes the activity on the fifth tick. The top-bar button and the BACK key send the user to
 * the main tabs or to gesture-password setup, depending on the shared flags in Constants.
 */
package com.finance.ryhui.pepe.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.RyhuiApp;
import com.finance.ryhui.pepe.lockpwd.CreateGesturePasswordActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 弹出试用金
 */
public class NewPopupActivity extends BaseActivity implements View.OnClickListener {
	private Button bt_button;//按钮
	private LinearLayout topBar_left_layout;
	private TextView topBar_title;
	/**
	 * Chooses the target of the tv_anniu click: 1 opens RechargeActivity, 2 opens
	 * NewUserRedPacketActivity2, and any other value does nothing.
	 */
	private int type;//跳转类型
	String giftContent;
	private TextView tv_jine, tv_text, tv_text_1, tv_text_2, tv_jishi;
	String lowest;
	private Context context;
	private RyhuiApp application;
	LinearLayout ll_hongbao;
	RelativeLayout rl_View1;
	private String title;
	private SharedPreferences sp;
	private String lowestMoney;
	private float money;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {//初始化数据
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chenggong_activity);
		sp = getSharedPreferences("hongbao", MODE_PRIVATE);
		application = (RyhuiApp) getApplication();
		application.addActivity(this);
		type = getIntent().getIntExtra("type", 0);
		giftContent = getIntent().getStringExtra("giftContent");
		lowest = getIntent().getStringExtra("giftMoney");
		title = getIntent().getStringExtra("title");
		context = this;// 全局上下文
		if (lowest != null) {
			// Keeps only the text after the first dot, so "12.50" becomes "50". With no dot,
			// indexOf gives -1, the start index becomes 0, and the whole string is kept.
			lowestMoney = lowest.substring(lowest.indexOf(".") + 1,
					lowest.length());
		}
		// Resets the tick count read by the handler before the timer starts.
		i = 0;
		final TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		};
		// The timer thread cannot touch views, so each tick only posts message 1 to the handler,
		// which runs on the main thread. The first tick comes after 1000 ms and the rest follow
		// every 1000 ms. Timer(true) runs on a daemon thread.
		timer = new Timer(true);
		timer.schedule(task, 1000, 1000);
		init();
	}

	private void init() {
		Constants.PACKET_MONEY = "";
		Constants.LOWEST_MONEY = "";
		tv_text_1 = (TextView) findViewById(R.id.tv_text_1);
		tv_text = (TextView) findViewById(R.id.tv_text);
		tv_text_2 = (TextView) findViewById(R.id.tv_text_2);
		tv_jishi = (TextView) findViewById(R.id.tv_jishi);
		tv_jine = (TextView) findViewById(R.id.tv_jine);
		bt_button = (Button) findViewById(R.id.bt_button);
		topBar_left_layout = (LinearLayout) findViewById(R.id.topBar_left_layout);
		ll_hongbao = (LinearLayout) findViewById(R.id.ll_hongbao);
		topBar_title = (TextView) findViewById(R.id.topBar_title);
		topBar_title.setText(title);
		// A null amount matches neither string, so the red-packet block stays visible.
		if ("0".equals(lowest) || "".equals(lowest)) {
			ll_hongbao.setVisibility(View.GONE);
		} else {
			ll_hongbao.setVisibility(View.VISIBLE);
		}
		bt_button.setOnClickListener(this);
		topBar_left_layout.setOnClickListener(this);
		tv_jine.setText(lowestMoney);
		try {
			// For "50", 50 > 8 shows tv_text and hides tv_text_2. If lowestMoney is null or not a
			// number, the exception is caught and both views keep their layout visibility.
			money = Float.parseFloat(lowestMoney);
			if (money > 8) {
				tv_text.setVisibility(View.VISIBLE);
				tv_text_2.setVisibility(View.GONE);
			} else {
				tv_text.setVisibility(View.GONE);
				tv_text_2.setVisibility(View.VISIBLE);
			}
		} catch (NumberFormatException | NullPointerException e2) {
			e2.printStackTrace();
		}

		tv_text_1.setText(giftContent);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bt_button:
			finish();
			break;
		case R.id.topBar_left_layout:
			// Logged-in users return to the main tabs with register 0. Otherwise isShouShi decides
			// between gesture-password setup and the main tabs, both with register 2.
			if (1 == Constants.isLogin) {
				intent = new Intent(NewPopupActivity.this,
						MainTabsActivity.class);
				intent.putExtra("register", 0);
				startActivity(intent);
				finish();
			} else {
				if (!Constants.isShouShi) {
					intent = new Intent(NewPopupActivity.this,
							CreateGesturePasswordActivity.class);
					intent.putExtra("register", 2);
					startActivity(intent);
					finish();
					// Gesture setup also clears every activity tracked by the application.
					application.removeAllActivity();
				} else {
					intent = new Intent(NewPopupActivity.this,
							MainTabsActivity.class);
					intent.putExtra("register", 2);
					startActivity(intent);
					finish();
				}
			}
			break;
		case R.id.tv_anniu:
			switch (type) {
			case 1:
				intent = new Intent(NewPopupActivity.this,
						RechargeActivity.class);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(NewPopupActivity.this,
						NewUserRedPacketActivity2.class);
				startActivity(intent);
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Counts handler ticks. The label shows 5, 4, 3, 2, 1, and the fifth tick cancels the timer
	 * and finishes.
	 */
	private int i = 0;

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tv_jishi.setText((5 - i) + "S后自动跳转");
				i++;
				if (i == 5) {
					timer.cancel();
					finish();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flg = false;
		Intent intent;
		// BACK follows the same routing as the top-bar button for a logged-out user, whatever the
		// login state. Returning true consumes the key, so the default finish does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
			if (!Constants.isShouShi) {
				intent = new Intent(NewPopupActivity.this,
						CreateGesturePasswordActivity.class);
				intent.putExtra("register", 2);
				startActivity(intent);
				finish();
				application.removeAllActivity();
			} else {
				intent = new Intent(NewPopupActivity.this,
						MainTabsActivity.class);
				intent.putExtra("register", 2);
				startActivity(intent);
				finish();
			}
			flg = true;
		} else {
			flg = super.onKeyDown(keyCode, event);
		}
		return flg;
	}

}
