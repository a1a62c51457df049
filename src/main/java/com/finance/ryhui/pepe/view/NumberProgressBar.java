/*
 * Draws one row of three parts: a thick reached bar from the left, the percentage text just after
 * it, then a thin unreached bar to the right edge. setProgress and setMax keep mProgress within
 * 0..mMax and redraw. onDraw shares out the width that remains after the text and its two gaps in
 * the proportion mProgress/mMax. Sizes are in dp and the text in sp, converted once in the
 * constructor.
 */
package com.finance.ryhui.pepe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with the percentage written at the end of the reached part:
 * reached bar, "NN%", then the unreached bar.
 */
public class NumberProgressBar extends View {

	/**
	 * setMax ignores values of 0 or below, so getProgressText and onDraw never divide by zero.
	 */
	private int mMax = 100;
	private int mProgress;
	private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mReachedHeight;
	private final float mUnreachedHeight;
	private final float mTextGap;

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = getResources().getDisplayMetrics().density;
		float scaled = getResources().getDisplayMetrics().scaledDensity;
		mReachedHeight = 2.5f * density;
		mUnreachedHeight = 1f * density;
		mTextGap = 3f * density;
		mReachedPaint.setColor(0xffff5a3c);
		mUnreachedPaint.setColor(0xffcccccc);
		mTextPaint.setColor(0xffff5a3c);
		mTextPaint.setTextSize(10 * scaled);
	}

	/** Sets the progress, kept within 0..max. */
	public void setProgress(int progress) {
		// Example with max 100: 150 becomes 100 and -5 becomes 0; an unchanged value skips the
		// redraw.
		progress = Math.max(0, Math.min(progress, mMax));
		if (progress != mProgress) {
			mProgress = progress;
			invalidate();
		}
	}

	public void setMax(int max) {
		// A max of 0 or less is ignored, and the progress is cut to a smaller new max.
		if (max > 0) {
			mMax = max;
			if (mProgress > max) {
				mProgress = max;
			}
			invalidate();
		}
	}

	/** The text shown, e.g. "45%". */
	private String getProgressText() {
		// Integer division rounds down: progress 2 of max 3 shows "66%".
		return (mProgress * 100 / mMax) + "%";
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is the taller of the text line and the reached bar, plus padding; the width
		// takes what the parent offers.
		int wanted = (int) Math.ceil(Math.max(mTextPaint.descent() - mTextPaint.ascent(), mReachedHeight))
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centerY = getHeight() / 2f;
		String text = getProgressText();
		float textWidth = mTextPaint.measureText(text);
		// Example: 300 px wide with no padding, text 30 px and gaps 6 px give 258 px of bar;
		// progress 50 of 100 ends the reached part at 129.
		float barWidth = right - left - textWidth - 2 * mTextGap;
		float reachedEnd = left + barWidth * mProgress / mMax;
		if (mProgress > 0) {
			canvas.drawRect(left, centerY - mReachedHeight / 2, reachedEnd, centerY + mReachedHeight / 2, mReachedPaint);
		}
		// At 0 no reached bar is drawn and the text starts at the left edge.
		float textX = mProgress > 0 ? reachedEnd + mTextGap : left;
		// Shifting the baseline by half of ascent plus descent centres the text on centerY.
		canvas.drawText(text, textX, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
		float unreachedStart = textX + textWidth + mTextGap;
		// The unreached bar is skipped when the text already reaches the right edge, as at 100%.
		if (unreachedStart < right) {
			canvas.drawRect(unreachedStart, centerY - mUnreachedHeight / 2, right, centerY + mUnreachedHeight / 2,
					mUnreachedPaint);
		}
	}
}
