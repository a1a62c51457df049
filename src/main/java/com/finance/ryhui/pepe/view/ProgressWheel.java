/*
 * Draws a grey ring sized to the smaller side of the padded area, a coloured arc of mProgress
 * degrees over it from 12 o'clock, and a text in the middle. setProgress and setText store the
 * value and redraw. There is no onMeasure, so the view's size comes from its layout.
 */
package com.finance.ryhui.pepe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress view: a grey rim, a coloured arc over it from the top, clockwise, and a text in
 * the middle. Progress is in degrees, 0..360.
 */
public class ProgressWheel extends View {

	private int mProgress;
	private String mText = "";
	private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final float mBarWidth;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mBarWidth = 3 * density;
		mRimPaint.setStyle(Paint.Style.STROKE);
		mRimPaint.setStrokeWidth(mBarWidth);
		mRimPaint.setColor(0xffdddddd);
		mBarPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setStrokeWidth(mBarWidth);
		mBarPaint.setColor(0xffff5a3c);
		mTextPaint.setColor(0xffff5a3c);
		mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** Sets the arc length in degrees, kept within 0..360. */
	public void setProgress(int degrees) {
		// Example: 400 becomes 360 and -10 becomes 0.
		mProgress = Math.max(0, Math.min(360, degrees));
		invalidate();
	}

	public void setText(String text) {
		// Null is stored as an empty string, so drawText always gets a string.
		mText = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		// The stroke is centred on the oval's edge, so taking off one stroke width keeps it inside
		// the padded area. Example: a 100×80 area with a 3 px bar gives a 77 px oval.
		float size = Math.min(w, h) - mBarWidth;
		// Nothing is drawn when the padding leaves no room.
		if (size <= 0) {
			return;
		}
		float cx = getPaddingLeft() + w / 2;
		float cy = getPaddingTop() + h / 2;
		mOval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
		canvas.drawArc(mOval, 0, 360, false, mRimPaint);
		// Angle 0 is 3 o'clock, so -90 starts at the top; a positive sweep runs clockwise.
		canvas.drawArc(mOval, -90, mProgress, false, mBarPaint);
		// Centre alignment places the text across cx, and the baseline shift centres it vertically
		// on cy.
		canvas.drawText(mText, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
	}
}
