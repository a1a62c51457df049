/*
 * Draws a footer of fixed height: a stroked arc and a line of text side by side near the middle,
 * the arc growing with how much of the footer is visible. Paints and sizes are made once from the
 * screen density; draw only works out positions.
 */
package com.finance.ryhui.pepe.view.listview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The load-more footer: a circle and "加载中..." drawn below the rows while more are loading.
 */
public class SimpleFooter implements Footable {

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	/**
	 * 40 dp in pixels.
	 */
	private final int mHeight;
	private final float mRadius;

	public SimpleFooter(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		mHeight = (int) (40 * density);
		mRadius = 7 * density;
		mTextPaint.setTextSize(13 * density);
		mTextPaint.setColor(0xff999999);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setStrokeWidth(2 * density);
		mCirclePaint.setColor(0xff33bbee);
	}

	public void setCircleColor(int color) {
		mCirclePaint.setColor(color);
	}

	/** getY is how much of the footer is shown; the circle closes as it reaches full height. */
	@Override
	public boolean draw(Canvas canvas, int getY, int left, int top, int right) {
		String text = "加载中...";
		float textWidth = mTextPaint.measureText(text);
		float cy = top + mHeight / 2f;
		// The text is drawn centred at the middle plus one radius, so this puts the circle's
		// centre three radii left of the text's left edge, leaving a gap of two radii.
		float cx = (left + right) / 2f - textWidth / 2 - mRadius * 2;
		mOval.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
		// Example with mHeight 80 px: getY 40 gives 180°, drawn as 120°. A negative getY counts as
		// 0, and the drawn arc is at least 30° and at most 300° at full height.
		float sweep = 360f * Math.min(1f, Math.max(0, getY) / (float) mHeight);
		canvas.drawArc(mOval, -90, Math.max(30f, sweep - 60f), false, mCirclePaint);
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		canvas.drawText(text, (left + right) / 2f + mRadius, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
		// Returns true on every call.
		return true;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}
}
