/*
 * Clips normal ImageView drawing to a circle inside the padding box: onDraw rebuilds one reused
 * Path on each draw and lets ImageView draw through it.
 */
package com.finance.ryhui.pepe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image clipped to the largest circle centred in the view (for
 * avatars).
 */
public class CircularImage extends ImageView {

	private final Path mClip = new Path();

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn while the content box is empty, for example before layout or when
		// padding takes the whole view.
		if (w <= 0 || h <= 0) {
			return;
		}
		mClip.reset();
		// The radius is half the shorter side, so a 100x60 content box gives a circle of radius 30
		// centred at (50, 30) plus padding.
		mClip.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		// The clip is restored after ImageView draws, so anything drawn on this canvas afterwards
		// is not clipped to the circle.
		int save = canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
