/*
 * Draws a pull-to-refresh header whose arc and text depend on mState. The owner sets the state
 * through stateChange, together with an optional hint. In the pull state the arc grows with the
 * visible height, loading shows a fixed 270° arc, and every other state except rest shows a full
 * ring. At rest draw paints nothing and returns false. toastResultInOtherWay shows the hint as a
 * toast for the result states.
 */
package com.finance.ryhui.pepe.view.listview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The pull-to-refresh header: a circle and a line of text telling the state (pull, release,
 * loading, or the result hint).
 */
public class SimpleHeader implements Headable {

	/**
	 * Fallback for toasts when no context is passed in.
	 */
	private final Context mContext;
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final int mHeight;
	private final float mRadius;
	/**
	 * Starts at rest, so nothing is drawn until the first stateChange.
	 */
	private int mState = STATE_REST;
	/**
	 * Replaced on each stateChange, even by null.
	 */
	private String mHint;

	public SimpleHeader(Context context) {
		mContext = context;
		float density = context.getResources().getDisplayMetrics().density;
		mHeight = (int) (48 * density);
		mRadius = 8 * density;
		mTextPaint.setTextSize(14 * density);
		mTextPaint.setColor(0xff666666);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setStrokeWidth(2 * density);
		mCirclePaint.setColor(0xff33bbee);
	}

	public void setTextColor(int color) {
		mTextPaint.setColor(color);
	}

	public void setCircleColor(int color) {
		mCirclePaint.setColor(color);
	}

	@Override
	public boolean draw(Canvas canvas, int left, int top, int right, int bottom) {
		if (mState == STATE_REST) {
			// At rest nothing is drawn, and false reports that.
			return false;
		}
		String text = getText();
		float textWidth = mTextPaint.measureText(text);
		float cy = (top + bottom) / 2f;
		float cx = (left + right) / 2f - textWidth / 2 - mRadius * 2;
		mOval.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
		float sweep;
		if (mState == STATE_PULL) {
			// Example with mHeight 96 px: 48 px visible gives 180°, and more than 96 px stays at
			// 360°.
			sweep = 360f * Math.min(1f, (bottom - top) / (float) mHeight);
		} else if (mState == STATE_LOADING) {
			sweep = 270f;
		} else {
			// Release, success, fail and any other non-rest value show a full ring.
			sweep = 360f;
		}
		canvas.drawArc(mOval, -90, sweep, false, mCirclePaint);
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		canvas.drawText(text, (left + right) / 2f + mRadius, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
		return true;
	}

	private String getText() {
		switch (mState) {
		case STATE_PULL:
			return "下拉刷新";
		case STATE_RELEASE:
			return "松开刷新";
		case STATE_LOADING:
			return "正在加载...";
		case STATE_SUCCESS:
			// A non-empty hint replaces the default success text.
			return TextUtils.isEmpty(mHint) ? "刷新成功" : mHint;
		case STATE_FAIL:
			return TextUtils.isEmpty(mHint) ? "刷新失败" : mHint;
		default:
			// An unknown state shows no text but still draws its full ring.
			return "";
		}
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	@Override
	public void stateChange(int state, String hint) {
		mState = state;
		// Passing a null hint clears the one from an earlier call.
		mHint = hint;
	}

	@Override
	public int getState() {
		return mState;
	}

	/** Shows the result as a toast, for when the header itself cannot be seen. */
	@Override
	public void toastResultInOtherWay(Context context, int state) {
		// Reacts only to the passed state, not mState, and only for success or fail with a
		// non-empty hint; otherwise nothing is shown.
		if ((state == STATE_SUCCESS || state == STATE_FAIL) && !TextUtils.isEmpty(mHint)) {
			// A null context falls back to the one given to the constructor.
			Toast.makeText(context != null ? context : mContext, mHint, Toast.LENGTH_SHORT).show();
		}
	}
}
