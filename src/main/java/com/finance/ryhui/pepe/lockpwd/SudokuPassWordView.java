package com.finance.ryhui.pepe.lockpwd;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.finance.ryhui.pepe.lockpwd.view.LockPatternView;

import java.util.List;

/**
 * The nine-dot gesture view of the older lock screens: it reports a finished pattern as a digit string
 * (see {@link LockPatternUtils#patternToString}) and checks it against the app's one saved gesture
 * password, the one {@link LockPatternUtils} keeps.
 */
public class SudokuPassWordView extends LockPatternView {

	public interface OnCompleteListener {
		void onComplete(String password);
	}

	/** How long a pattern marked wrong stays on screen before clearPassword() wipes it. */
	private static final long ERROR_SHOW_MILLIS = 600;

	private final LockPatternUtils mLockPatternUtils;
	private OnCompleteListener mCompleteListener;

	private final Runnable mClearRunnable = new Runnable() {
		public void run() {
			clearPattern();
		}
	};

	public SudokuPassWordView(Context context) {
		this(context, null);
	}

	public SudokuPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLockPatternUtils = new LockPatternUtils(context);
		setOnPatternListener(new OnPatternListener() {
			public void onPatternStart() {
				removeCallbacks(mClearRunnable);
			}

			public void onPatternCleared() {
			}

			public void onPatternCellAdded(List<Cell> pattern) {
			}

			public void onPatternDetected(List<Cell> pattern) {
				if (mCompleteListener != null) {
					mCompleteListener.onComplete(LockPatternUtils.patternToString(pattern));
				}
			}
		});
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mCompleteListener = listener;
	}

	/** True when the password (a digit string from onComplete) is the saved gesture password. */
	public boolean verifyPassword(String password) {
		return mLockPatternUtils.checkPattern(LockPatternUtils.stringToPattern(password));
	}

	/** Saves the password (a digit string from onComplete) as the gesture password. */
	public void savePassword(String password) {
		mLockPatternUtils.saveLockPattern(LockPatternUtils.stringToPattern(password));
	}

	public boolean isPasswordEmpty() {
		return !mLockPatternUtils.savedPatternExists();
	}

	/** Shows the pattern on the grid as wrong. */
	public void markError() {
		setDisplayMode(DisplayMode.Wrong);
	}

	/** Clears the grid; a pattern marked wrong is left on screen a moment first. */
	public void clearPassword() {
		removeCallbacks(mClearRunnable);
		if (getDisplayMode() == DisplayMode.Wrong) {
			postDelayed(mClearRunnable, ERROR_SHOW_MILLIS);
		} else {
			clearPattern();
		}
	}

	/** Deletes the saved gesture password. */
	public static void delPassword(Activity activity) {
		new LockPatternUtils(activity).clearLock();
	}
}
