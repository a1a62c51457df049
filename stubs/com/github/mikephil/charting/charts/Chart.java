/*
 * Stand-in for MPAndroidChart 2.1's Chart (com.github.mikephil.charting.charts), not served from a
 * package registry we reach: the View that LineChart and PieChart share. It keeps the data it is
 * given, the description, the legend settings and one highlighted value, and animates by growing
 * the drawn part from 0 to 1 ("phase"). Gestures (drag, zoom, rotate) are not rebuilt.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends View {
	protected T data;
	protected final Legend legend = new Legend();
	protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected float phaseX = 1f, phaseY = 1f;
	protected int highlightX = -1, highlightDataSet = -1;
	private String description;
	private boolean touchEnabled = true;

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The text drawn in the lower right corner; null or "" draws none. */
	public void setDescription(String description) {
		this.description = description;
		invalidate();
	}

	public Legend getLegend() {
		return legend;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return touchEnabled && super.onTouchEvent(event);
	}

	/** Replaces the data and clears the highlight. */
	public void setData(T data) {
		this.data = data;
		highlightX = -1;
		highlightDataSet = -1;
		invalidate();
	}

	public T getData() {
		return data;
	}

	public void animateX(int durationMillis) {
		runPhaseAnimation(durationMillis, true, false);
	}

	public void animateY(int durationMillis) {
		runPhaseAnimation(durationMillis, false, true);
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
		runPhaseAnimation(durationMillisX, true, false);
		runPhaseAnimation(durationMillisY, false, true);
	}

	private void runPhaseAnimation(int durationMillis, final boolean x, final boolean y) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float phase = (Float) animation.getAnimatedValue();
				if (x) {
					phaseX = phase;
				}
				if (y) {
					phaseY = phase;
				}
				invalidate();
			}
		});
		animator.start();
	}

	/**
	 * Highlights the value at xIndex in the given series. An index outside the data clears the
	 * highlight.
	 */
	public void highlightValue(int xIndex, int dataSetIndex) {
		if (data == null || xIndex < 0 || dataSetIndex < 0 || dataSetIndex >= data.getDataSetCount()) {
			highlightX = -1;
			highlightDataSet = -1;
		} else {
			highlightX = xIndex;
			highlightDataSet = dataSetIndex;
		}
		invalidate();
	}

	protected float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setPathEffect(null);
		if (data == null || data.getDataSetCount() == 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(247, 189, 51));
			paint.setTextSize(dp(12));
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
			return;
		}
		drawData(canvas);
		if (description != null && description.length() > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLACK);
			paint.setTextSize(dp(9));
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, getWidth() - getPaddingRight() - dp(4),
					getHeight() - getPaddingBottom() - dp(4), paint);
		}
	}

	/** Draws the data, which is present. */
	protected abstract void drawData(Canvas canvas);
}
