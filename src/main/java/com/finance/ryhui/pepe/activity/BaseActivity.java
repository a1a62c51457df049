package com.finance.ryhui.pepe.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.utils.Utils;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.RyhuiApp;
import com.finance.ryhui.pepe.data.Preferences;

/**
 * Base of the app's screens.
 * <p>
 * onCreate sets preferences, application and context, registers the screen with RyhuiApp (so
 * removeAllActivity closes it), binds the common top bar if the content view has one, and then
 * runs the hooks initDialog(), initDialog2() and initData(). The top bar is bound again whenever
 * setContentView is called, so a subclass may set its layout before or after super.onCreate.
 * A tap on topBar_left_layout closes the screen; topBar_left_layout and topBar_right_layout send
 * their taps to onClick.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	private static final int CODE_SECONDS = 60;

	protected Preferences preferences;
	protected RyhuiApp application;
	protected Activity context;

	protected LinearLayout topBar_left_layout;
	protected LinearLayout topBar_right_layout;
	protected TextView topBar_title;

	/**
	 * True on a root screen: back must be pressed twice within 1.5 s, and then closes every screen.
	 */
	protected boolean isBack;
	private long exitTime;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Button codeButton;
	private int codeSeconds;
	private final Runnable codeTick = new Runnable() {
		@Override
		public void run() {
			codeSeconds--;
			if (codeSeconds <= 0) {
				setButtonable();
				return;
			}
			codeButton.setText(String.format(getString(R.string.register_code_timer), codeSeconds));
			handler.postDelayed(this, 1000);
		}
	};

	private ProgressDialog gengXinDialog;
	/** The last title given to setTitle, shown in the top bar once there is one. */
	private CharSequence titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		preferences = Preferences.getInstance(this);
		application = getApplication() instanceof RyhuiApp ? (RyhuiApp) getApplication() : RyhuiApp.getInstance();
		if (application != null) {
			application.addActivity(this);
		}
		bindTopBar();
		initDialog();
		initDialog2();
		initData();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		bindTopBar();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		bindTopBar();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		bindTopBar();
	}

	/**
	 * Looks up the common top bar in the current content view; views that are absent are skipped.
	 */
	private void bindTopBar() {
		View left = findViewById(R.id.topBar_left_layout);
		if (left != null) {
			if (left instanceof LinearLayout) {
				topBar_left_layout = (LinearLayout) left;
			}
			left.setOnClickListener(this);
		}
		View right = findViewById(R.id.topBar_right_layout);
		if (right != null) {
			if (right instanceof LinearLayout) {
				topBar_right_layout = (LinearLayout) right;
			}
			right.setOnClickListener(this);
		}
		View title = findViewById(R.id.topBar_title);
		if (title instanceof TextView) {
			topBar_title = (TextView) title;
			if (titleText != null) {
				topBar_title.setText(titleText);
			}
		}
	}

	/**
	 * Also shows the title in the top bar.
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		titleText = title;
		if (topBar_title != null) {
			topBar_title.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.topBar_left_layout) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isBack && keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - exitTime > 1500) {
				Utils.showToastShort(this, getString(R.string.text_exit));
				exitTime = System.currentTimeMillis();
			} else {
				if (application != null) {
					application.removeAllActivity();
				}
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(codeTick);
		if (gengXinDialog != null && gengXinDialog.isShowing()) {
			gengXinDialog.dismiss();
		}
		super.onDestroy();
	}

	// ---- hooks a screen may override ----

	/** Builds the screen's dialog; runs at the end of onCreate. */
	public void initDialog() {
	}

	public void dismissDialog() {
	}

	/** Builds the screen's second dialog; runs at the end of onCreate. */
	public void initDialog2() {
	}

	public void showDialog2() {
	}

	public void dismissDialog2() {
	}

	/** Loads the screen's data; runs at the end of onCreate. */
	public void initData() {
	}

	/** Installs a downloaded update; called when the user confirms anZhuangDialogShow(). */
	void update() {
	}

	// ---- SMS code button ----

	/**
	 * Disables the button and counts 60 seconds down on it ("%d秒后重新获取"); at 0 the button
	 * is given back by setButtonable().
	 */
	public void setTimer(Button button) {
		handler.removeCallbacks(codeTick);
		codeButton = button;
		codeSeconds = CODE_SECONDS;
		button.setEnabled(false);
		button.setText(String.format(getString(R.string.register_code_timer), codeSeconds));
		handler.postDelayed(codeTick, 1000);
	}

	/**
	 * Stops the countdown and makes the button usable again. Does nothing when no countdown ran.
	 */
	public void setButtonable() {
		handler.removeCallbacks(codeTick);
		if (codeButton != null) {
			codeButton.setText(getString(R.string.login_get_code));
			codeButton.setEnabled(true);
			codeButton = null;
		}
	}

	// ---- top bar and bottom bar ----

	/**
	 * Shows the right part of the top bar with the text (when not empty) and the image (when not
	 * -1).
	 */
	public void setRightView(String text, int imageResId) {
		View right = findViewById(R.id.topBar_right_layout);
		if (right == null) {
			return;
		}
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(this);
		View textView = findViewById(R.id.topBar_right_text);
		if (textView instanceof TextView) {
			if (TextUtils.isEmpty(text)) {
				textView.setVisibility(View.GONE);
			} else {
				((TextView) textView).setText(text);
				textView.setVisibility(View.VISIBLE);
			}
		}
		View imageView = findViewById(R.id.topBar_right_image);
		if (imageView instanceof ImageView) {
			if (imageResId == -1) {
				imageView.setVisibility(View.GONE);
			} else {
				((ImageView) imageView).setImageResource(imageResId);
				imageView.setVisibility(View.VISIBLE);
			}
		}
	}

	/** Hides the back button of the top bar. */
	public void setNotShowLeft() {
		View left = findViewById(R.id.topBar_left_layout);
		if (left != null) {
			left.setVisibility(View.GONE);
		}
	}

	/**
	 * Marks tab index of the common bottom bar as selected (0 home, 1 account, 2 more, 3 products).
	 */
	public void setSelected(int index) {
		int[] ids = { R.id.bottom_main_view, R.id.bottom_user_view, R.id.bottom_more_view, R.id.bottom_money_view };
		for (int i = 0; i < ids.length; i++) {
			View v = findViewById(ids[i]);
			if (v != null) {
				v.setSelected(i == index);
			}
		}
	}

	// ---- plain dialogs ----

	/** A message with two buttons that only close it. */
	public void showDialogText(String msg, String ok, String cancel) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(ok, null).setNegativeButton(cancel, null).show();
	}

	/** A message with an OK button; with finish true, OK also closes the screen. */
	public void showDialog(String msg, final boolean finish) {
		new AlertDialog.Builder(this).setMessage(msg).setCancelable(!finish)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (finish) {
							finish();
						}
					}
				}).show();
	}

	/** Shows (or updates) the download progress dialog: msg and a percentage. */
	public void showGengXinDialog(String msg, int progress) {
		if (gengXinDialog == null) {
			gengXinDialog = new ProgressDialog(this);
			gengXinDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			gengXinDialog.setMax(100);
			gengXinDialog.setCancelable(false);
		}
		gengXinDialog.setMessage(msg);
		gengXinDialog.setProgress(progress);
		if (!gengXinDialog.isShowing() && !isFinishing()) {
			gengXinDialog.show();
		}
	}

	/** Closes the progress dialog and asks to install the download; yes calls update(). */
	public void anZhuangDialogShow() {
		if (gengXinDialog != null && gengXinDialog.isShowing()) {
			gengXinDialog.dismiss();
		}
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this).setTitle("下载完成").setMessage("新版本已下载完成，是否立即安装？")
				.setPositiveButton("安装", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						update();
					}
				}).setNegativeButton("取消", null).show();
	}
}
