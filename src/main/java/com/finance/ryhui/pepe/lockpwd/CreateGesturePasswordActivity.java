package com.finance.ryhui.pepe.lockpwd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.finance.ryhui.pepe.Constants;
import com.finance.ryhui.pepe.R;
import com.finance.ryhui.pepe.RyhuiApp;
import com.finance.ryhui.pepe.activity.MainTabsActivity;
import com.finance.ryhui.pepe.lockpwd.view.LockPatternView;

import java.util.List;

/**
 * Sets the gesture password (or changes it, when one is saved): the pattern is drawn, then drawn
 * again to confirm, saved, and the main tabs open (on the tab the "register" extra names).
 */
public class CreateGesturePasswordActivity extends Activity {
	private static final int[] PREVIEW_IDS = { R.id.gesturepwd_setting_preview_0,
			R.id.gesturepwd_setting_preview_1, R.id.gesturepwd_setting_preview_2,
			R.id.gesturepwd_setting_preview_3, R.id.gesturepwd_setting_preview_4,
			R.id.gesturepwd_setting_preview_5, R.id.gesturepwd_setting_preview_6,
			R.id.gesturepwd_setting_preview_7, R.id.gesturepwd_setting_preview_8 };
	private static final int COLOR_PREVIEW_ON = Color.parseColor("#3C9BE6");
	private static final int COLOR_PREVIEW_OFF = Color.parseColor("#B0B0B0");

	private LockPatternView mLockPatternView;
	private TextView mHeaderText;
	private View[] mPreviewViews = new View[9];
	private Animation mShakeAnim;
	/** A pattern was saved before: this is a change. */
	private boolean mChanging;
	/** The first drawing, waiting for its confirmation; null while none. */
	private List<LockPatternView.Cell> mChosenPattern;

	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_create);
		mChanging = RyhuiApp.getInstance().getLockPatternUtils().savedPatternExists();
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		mHeaderText = (TextView) findViewById(R.id.gesturepwd_create_text);
		for (int i = 0; i < PREVIEW_IDS.length; i++) {
			mPreviewViews[i] = findViewById(PREVIEW_IDS[i]);
		}
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		showHeader(mChanging ? "请绘制新的手势密码" : "请绘制手势密码", false);
		updatePreview(null);
	}

	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

		public void onPatternStart() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			showHeader("完成后松开手指", false);
		}

		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern == null) {
				return;
			}
			if (pattern.size() < LockPatternUtils.MIN_LOCK_PATTERN_SIZE) {
				showError("至少连接" + LockPatternUtils.MIN_LOCK_PATTERN_SIZE + "个点，请重新绘制");
			} else if (mChosenPattern == null) {
				mChosenPattern = pattern;
				updatePreview(pattern);
				showHeader("请再次绘制手势密码", false);
				mLockPatternView.clearPattern();
			} else if (LockPatternUtils.patternToString(mChosenPattern)
					.equals(LockPatternUtils.patternToString(pattern))) {
				saveAndFinish();
			} else {
				mChosenPattern = null;
				updatePreview(null);
				showError("与上次绘制不一致，请重新绘制");
			}
		}
	};

	private void saveAndFinish() {
		mLockPatternView.disableInput();
		RyhuiApp.getInstance().getLockPatternUtils().saveLockPattern(mChosenPattern);
		Constants.isShouShi = true;
		Toast.makeText(this, mChanging ? "手势密码修改成功" : "手势密码设置成功", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(this, MainTabsActivity.class);
		intent.putExtra("register", getIntent().getIntExtra("register", 0));
		startActivity(intent);
		finish();
	}

	private void showError(String message) {
		mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		showHeader(message, true);
		mHeaderText.startAnimation(mShakeAnim);
		mLockPatternView.removeCallbacks(mClearPatternRunnable);
		mLockPatternView.postDelayed(mClearPatternRunnable, 1500);
	}

	private void showHeader(String text, boolean error) {
		mHeaderText.setText(text);
		mHeaderText.setTextColor(error ? Color.RED : Color.WHITE);
	}

	/** Lights the small preview dots of the cells in the pattern (none for null). */
	private void updatePreview(List<LockPatternView.Cell> pattern) {
		boolean[] on = new boolean[9];
		if (pattern != null) {
			for (LockPatternView.Cell cell : pattern) {
				on[cell.getRow() * 3 + cell.getColumn()] = true;
			}
		}
		for (int i = 0; i < mPreviewViews.length; i++) {
			if (mPreviewViews[i] != null) {
				GradientDrawable dot = new GradientDrawable();
				dot.setShape(GradientDrawable.OVAL);
				dot.setColor(on[i] ? COLOR_PREVIEW_ON : COLOR_PREVIEW_OFF);
				mPreviewViews[i].setBackground(dot);
			}
		}
	}
}
