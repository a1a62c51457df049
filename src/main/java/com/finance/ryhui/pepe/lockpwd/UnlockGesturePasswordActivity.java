/*
 * Lock screen that checks a drawn gesture pattern against the one saved through RyhuiApp's
 * LockPatternUtils, in one of two modes chosen by the "type" extra. In mode 0 a correct pattern
 * triggers a silent re-login with the stored credentials, then routes to the main tabs. In mode 1
 * it confirms the old pattern before CreateGesturePasswordActivity sets a new one. Wrong patterns
 * of at least four cells count toward a limit of five, which ends in a dialog and a timed input
 * lockout. On creation it also fetches the user's avatar through a second request and a
 * main-thread handler.
 */
package com.finance.ryhui.pepe.lockpwd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.utils.CustomDialog;
import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.RyhuiApp;
import com.finance.ryhui.pepe.activity.MainTabsActivity;
import com.finance.ryhui.pepe.activity.NewUserLoginActivity;
import com.finance.ryhui.pepe.activity.NewUserRedPacketActivity2;
import com.finance.ryhui.pepe.activity.UserMessageActivity;
import com.finance.ryhui.pepe.data.Preferences;
import com.finance.ryhui.pepe.lockpwd.view.LockPatternView;
import com.finance.ryhui.pepe.network.HttpClientEntity;
import com.finance.ryhui.pepe.network.HttpResultHandler;
import com.finance.ryhui.pepe.network.JsonParserUtils;
import com.finance.ryhui.pepe.network.ResponseModel;
import com.finance.ryhui.pepe.view.CircularImage;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class UnlockGesturePasswordActivity extends Activity implements
		OnClickListener {
	private LockPatternView mLockPatternView;
	/**
	 * Counts only wrong patterns of four or more cells. The lockout timer's onFinish resets it to
	 * 0.
	 */
	private int mFailedPatternAttemptsSinceLastTimeout = 0;
	/**
	 * Set only by attemptLockout; onDestroy cancels it so no tick touches the views after
	 * destruction.
	 */
	private CountDownTimer mCountdownTimer = null;
	private Handler mHandler = new Handler();
	private Animation mShakeAnim;
	private TextView mHeadTextView;
	private TextView txt_forget;
	private TextView txt_otheraccount;
	private TextView tv_name;
	private Toast mToast;
	public Preferences preferences;
	private CircularImage gesturepwd_unlock_face;
	private String tuisong;
	/**
	 * 0 is the unlock mode and also the default when the extra is missing; 1 is the mode that
	 * verifies the old pattern before changing it.
	 */
	private int type;

	/**
	 * Reuses one Toast so that quick repeated messages replace each other instead of queueing.
	 */
	private void showToast(CharSequence message) {
		if (null == mToast) {
			mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_unlock);
		type = getIntent().getIntExtra("type", 0);
		preferences = Preferences.getInstance(this);
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		tv_name = (TextView) findViewById(R.id.tv_name);
		gesturepwd_unlock_face = (CircularImage) findViewById(R.id.gesturepwd_unlock_face);
		tuisong = getIntent().getStringExtra("tuisong");
		mLockPatternView
				.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		txt_forget = (TextView) findViewById(R.id.txt_forget);
		txt_forget.setOnClickListener(this);
		txt_otheraccount = (TextView) findViewById(R.id.txt_otheraccount);
		txt_otheraccount.setOnClickListener(this);
		// Mode 1 hides the greeting and the forget link, and relabels the other-account link as a
		// cancel action, which onClick then handles as a plain finish.
		if (type == 1) {
			mHeadTextView.setText("请绘制原手势密码");
			tv_name.setVisibility(View.GONE);
			txt_forget.setVisibility(View.GONE);
			txt_otheraccount.setText("取消修改");
			txt_otheraccount.setTextSize(18);
		} else {
			tv_name.setText("欢迎您！"
					+ preferences.getLoginUsername());
		}
		// Starts the avatar download; the reply is applied to gesturepwd_unlock_face via
		// mHandler1.
		sendHttpRequest();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so with no saved pattern this screen is replaced by the create
		// screen in mode 1 and never asks for input.
		if (!RyhuiApp.getInstance().getLockPatternUtils()
				.savedPatternExists()) {
			Intent intent = new Intent(UnlockGesturePasswordActivity.this,
					CreateGesturePasswordActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending lockout that was posted during the 2-second delay and stops a running
		// countdown.
		mHandler.removeCallbacks(attemptLockout);
		if (mCountdownTimer != null) {
			mCountdownTimer.cancel();
		}
	}

	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

		public void onPatternStart() {
			// A new stroke cancels the delayed clear queued after the last wrong attempt, so the
			// drawing is not wiped mid-gesture.
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			patternInProgress();
		}

		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern != null) {
				if (RyhuiApp.getInstance().getLockPatternUtils()
						.checkPattern(pattern)) {
					mLockPatternView
							.setDisplayMode(LockPatternView.DisplayMode.Correct);
					// In mode 0 the next screen is only opened from the login reply; otherwise the
					// create screen opens at once with both "hongbao" and "type" set to 1.
					if (type == 0) {
						login_again();
					} else {
						Intent intent = new Intent(UnlockGesturePasswordActivity.this,
								CreateGesturePasswordActivity.class);
						intent.putExtra("hongbao", 1);
						intent.putExtra("type", 1);
						startActivity(intent);
						finish();
					}
					return;
				} else {
					mLockPatternView
							.setDisplayMode(LockPatternView.DisplayMode.Wrong);

					// Patterns under four cells skip the counter and only show a toast, so they
					// never use up attempts.
					if (pattern.size() >= 4) {
						mFailedPatternAttemptsSinceLastTimeout++;
						// For example, the third counted failure gives retry = 5 - 3 = 2, shown as
						// two tries left. The sixth and later failures give a negative value and
						// leave the header as it was.
						int retry = 5
								- mFailedPatternAttemptsSinceLastTimeout;
						if (retry >= 0) {
							// Only the fifth counted failure shows the dialog, whose confirm
							// button opens the login screen and finishes this one. The header is
							// still updated to zero tries left.
							if (retry == 0)
								CustomDialog.showSingleDialog(
										UnlockGesturePasswordActivity.this,
										R.id.gesturepwd_unlock_lockview,
										Gravity.CENTER,
										0,
										0,
										"      由于手势密码错误超过5次，您将退出登录，请重新登录设置新的手势密码",
										"手势密码错误超过5次",
										new CustomDialog.BtnClickInterface() {

											@Override
											public void onCancelBtnClick() {
											}

											@Override
											public void onEnsureBtnClick() {
												Intent intent = new Intent(UnlockGesturePasswordActivity.this,
														NewUserLoginActivity.class);
												startActivity(intent);
												finish();
											}
										});
							mHeadTextView.setText("密码错误，还可以再输入" + retry
									+ "次");
							mHeadTextView.setTextColor(Color.RED);
							mHeadTextView.startAnimation(mShakeAnim);
						}
					} else {
						showToast("输入长度不够，请重试");
					}

					// At five or more failures the lockout starts after 2 seconds instead of the
					// pattern clearing. The view stays disabled until the countdown ends.
					if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
						mHandler.postDelayed(attemptLockout, 2000);
					} else {
						mLockPatternView.postDelayed(mClearPatternRunnable,
								2000);
					}
				}
			}
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

		}

		private void patternInProgress() {

		}
	};

	// Disables input for about 30 seconds after too many wrong patterns
	Runnable attemptLockout = new Runnable() {

		@Override
		public void run() {
			mLockPatternView.clearPattern();
			mLockPatternView.setEnabled(false);
			// 30001 ms with 1000 ms ticks. The extra millisecond seems meant to let the first tick
			// land at about 30 seconds rather than just under.
			mCountdownTimer = new CountDownTimer(30001L, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					// Integer division minus one; for example, millisUntilFinished = 1500 gives 1
					// - 1 = 0, so the prompt text and white colour come back about a second before
					// input is re-enabled.
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
					if (secondsRemaining <= 0) {
						mHeadTextView.setText("请绘制手势密码");
						mHeadTextView.setTextColor(Color.WHITE);
					}
				}

				@Override
				public void onFinish() {
					// Input comes back only here, with a fresh budget of five attempts.
					mLockPatternView.setEnabled(true);
					mFailedPatternAttemptsSinceLastTimeout = 0;
				}
			}.start();
		}
	};

	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	/**
	 * Posts the stored username and password to the quick-login endpoint. The reply refreshes the
	 * stored session and credentials, then decides the next screen.
	 */
	public void login_again() {
		String accountname = preferences.getLoginUsername();
		String accountpwd = preferences.getLoginPassword();
		String url = Constants.NEW_QUICK_LOGIN;
		RequestParams params = new RequestParams();
		params.put("account", accountname);
		params.put("password", accountpwd);

		HttpClientEntity.post(UnlockGesturePasswordActivity.this, params, url, new HttpResultHandler() {
			@Override
			public void onResultJson(String json, Header[] headers) {
				super.onResultJson(json, headers);
				// Every response header goes through getCookieFromHead so the session cookie is
				// kept for later requests.
				for (int i = 0; i < headers.length; i++) {
					Header header = headers[i];
					preferences.getCookieFromHead(header);
				}

				String infoType = JsonParserUtils.jsonParseMsg(json, "infoType");
				String qturl = JsonParserUtils.jsonParseMsg(json, "custId");
				String username = JsonParserUtils.jsonParseMsg(json, "username");
				String telephone = JsonParserUtils.jsonParseMsg(json, "telephone");

				// custId is kept only when the parsed value does not contain "null";
				// Constants.isShouShi is set whatever the outcome.
				if (!qturl.contains("null")) {
					Constants.custId = qturl;
				}
				Constants.isShouShi = true;
				// infoType "1" is the success case; any other value, including a missing one if
				// the parser returns an empty string, leads to the full login screen.
				if (infoType.equals("1")) {
					preferences.setLoginUsername(username);
					preferences.setUserPhone(telephone);
					// The stored password is replaced by the "md5" field from the reply, so the
					// next quick login sends that value.
					preferences.setLoginPassword(JsonParserUtils.jsonParseMsg(json, "md5"));
					String userID = JsonParserUtils.jsonParseMsg(json, "userId");
					preferences.setLoginID(userID);
					// "tuisong" selects which screen opens on top of the main tabs
					if ("2".equals(tuisong)) {
						Intent intent = new Intent(UnlockGesturePasswordActivity.this,
								MainTabsActivity.class);
						startActivity(intent);
						Intent intent2 = new Intent(
								UnlockGesturePasswordActivity.this,
								NewUserRedPacketActivity2.class);
						startActivity(intent2);
						Constants.isLogin = 0;
						finish();
					} else if ("3".equals(tuisong)) {
						Intent intent = new Intent(UnlockGesturePasswordActivity.this,
								MainTabsActivity.class);
						startActivity(intent);
						Intent intent2 = new Intent(
								UnlockGesturePasswordActivity.this,
								UserMessageActivity.class);
						startActivity(intent2);
						Constants.isLogin = 0;
						finish();
					} else if ("4".equals(tuisong)) {
						Intent intent = new Intent(UnlockGesturePasswordActivity.this,
								MainTabsActivity.class);
						startActivity(intent);
						Constants.isLogin = 0;
						finish();
					} else {
						// Only this default branch, which covers a null or unknown "tuisong", sets
						// isSession. Every success branch opens MainTabsActivity and resets
						// isLogin to 0.
						Constants.isSession = true;
						Intent intent = new Intent(UnlockGesturePasswordActivity.this,
								MainTabsActivity.class);
						startActivity(intent);
						Constants.isLogin = 0;
						finish();
					}
				} else {
					// Failure sends the user to the full login screen rather than letting them try
					// the pattern again.
					Utils.showToastShort(UnlockGesturePasswordActivity.this, "登录异常，请重新登录");
					Intent intent = new Intent(
							UnlockGesturePasswordActivity.this,
							NewUserLoginActivity.class);
					startActivity(intent);
					finish();

				}
			}
		});
	}

	/**
	 * Written by the avatar response callback and read by mHandler1 when message 0 arrives.
	 */
	private Map<String, String> map;
	/**
	 * Posts the stored user id; the parsed response map must hold "headUrl" for the image path.
	 */
	public void sendHttpRequest() {
		String url = Constants.NEW_USER_XIAZAI_FILE;
		RequestParams params = new RequestParams();
		params.put("uid", preferences.getUserID());
		HttpClientEntity.post(this, params, url,new HttpResultHandler(){

			@Override
			public void onResultJson(String json, Header[] headers) {
				super.onResultJson(json, headers);
				ResponseModel model = JsonParserUtils.jsonParse(json);
				map = model.getMap();
				// The image load is handed off through a message instead of running inside the
				// response callback.
				mHandler1.sendEmptyMessage(0);
			}

			private void onFailure() {

			}

		});
	}
	/**
	 * Handles only what 0; a new BitmapUtils is made for each message.
	 */
	private Handler mHandler1 = new Handler() {
		private BitmapUtils bitmapUtils;
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				bitmapUtils = new BitmapUtils(UnlockGesturePasswordActivity.this);
				// The image address is HOST followed by the attachment path and the headUrl value.
				// A missing key puts the text "null" into the path.
				bitmapUtils.display(gesturepwd_unlock_face, Constants.HOST+"/common/main/attachment/"+map.get("headUrl"));
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_forget:
			Intent intent = new Intent(this, NewUserLoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.txt_otheraccount:
			// In mode 1 this link cancels the change and returns to the previous screen; in mode 0
			// it opens the login screen, just as the forget link does.
			if (type == 1) {
				finish();
			} else {
				Intent intent2 = new Intent(UnlockGesturePasswordActivity.this,
						NewUserLoginActivity.class);
				startActivity(intent2);
				finish();
			}
			break;
		default:
			break;
		}
	}

}
