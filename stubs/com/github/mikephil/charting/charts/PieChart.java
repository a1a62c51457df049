/*
 * Stand-in for MPAndroidChart 2.1's PieChart (com.github.mikephil.charting.charts), not served
 * from a package registry we reach. A plain View (inflatable from XML) that keeps its PieData and
 * draws it simply: one slice per entry, sized by its share of the total and coloured by the data
 * set, starting at the rotation angle; a hole (transparent or white) with a lighter ring around
 * it, the centre text, value labels when their text size is above 0, and the highlighted slice
 * pushed out by the selection shift. Rotating by touch is not rebuilt.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.text.DecimalFormat;
import java.util.List;

public class PieChart extends Chart<PieData> {
	private boolean holeTransparent;
	private float holeRadius = 50f;
	private float transparentCircleRadius = 55f;
	private boolean drawCenterText = true;
	private boolean drawHole = true;
	private float rotationAngle = 270f;
	private boolean usePercentValues;
	private String centerText;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** When on, the hole shows what is behind the chart; else it is white. */
	public void setHoleColorTransparent(boolean enabled) {
		holeTransparent = enabled;
	}

	/** In percent of the chart radius. */
	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	/** In percent of the chart radius: the outer edge of the lighter ring around the hole. */
	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
	}

	public void setDrawCenterText(boolean enabled) {
		drawCenterText = enabled;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	/** Where the first slice starts, in degrees clockwise from 3 o'clock. */
	public void setRotationAngle(float angle) {
		rotationAngle = angle % 360f;
	}

	/** This stand-in has no gestures, so the chart is never rotated by touch. */
	public void setRotationEnabled(boolean enabled) {
	}

	/** When on, value labels show each slice's percentage of the total instead of its value. */
	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	public void setCenterText(String text) {
		centerText = text;
		invalidate();
	}

	@Override
	protected void drawData(Canvas canvas) {
		PieDataSet set = data.getDataSets().get(0);
		List<Entry> entries = set.getEntries();
		float total = set.getYValueSum();
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - set.getSelectionShift();
		if (radius <= 0 || total <= 0) {
			return;
		}
		float inner = drawHole ? radius * holeRadius / 100f : 0f;
		float angle = rotationAngle;
		float sweepAll = 360f * phaseY;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.BUTT);
		for (int i = 0; i < entries.size(); i++) {
			float sweep = sweepAll * entries.get(i).getVal() / total;
			float outer = radius + (highlightDataSet == 0 && highlightX == entries.get(i).getXIndex() ? set.getSelectionShift() : 0f);
			drawRing(canvas, cx, cy, inner, outer, angle + set.getSliceSpace() / 2f,
					Math.max(0f, sweep - set.getSliceSpace()), set.getColor(i), 255);
			angle += sweep;
		}
		if (drawHole && transparentCircleRadius > holeRadius) {
			drawRing(canvas, cx, cy, inner, radius * transparentCircleRadius / 100f, 0f, 360f, Color.WHITE, 100);
		}
		if (drawHole && !holeTransparent) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, inner, paint);
		}

		// value labels, midway along each slice
		if (set.getValueTextSize() > 0) {
			DecimalFormat percent = new DecimalFormat("###,###,##0.0");
			angle = rotationAngle;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			paint.setTextSize(dp(set.getValueTextSize()));
			paint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < entries.size(); i++) {
				Entry e = entries.get(i);
				float sweep = sweepAll * e.getVal() / total;
				double mid = Math.toRadians(angle + sweep / 2f);
				float r = (inner + radius) / 2f;
				String label = usePercentValues ? percent.format(e.getVal() / total * 100f) + " %"
						: set.formatValue(e, 0, viewPortHandler);
				if (label != null && label.length() > 0) {
					canvas.drawText(label, cx + (float) (r * Math.cos(mid)), cy + (float) (r * Math.sin(mid)), paint);
				}
				angle += sweep;
			}
		}

		if (drawCenterText && centerText != null && centerText.length() > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLACK);
			paint.setTextSize(dp(12));
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(centerText, cx, cy + paint.getTextSize() / 3f, paint);
		}
	}

	/** Fills the part of the ring between inner and outer radius covered by the sweep. */
	private void drawRing(Canvas canvas, float cx, float cy, float inner, float outer, float start, float sweep,
			int color, int alpha) {
		float mid = (inner + outer) / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(outer - inner);
		paint.setColor(color);
		paint.setAlpha(alpha);
		canvas.drawArc(new RectF(cx - mid, cy - mid, cx + mid, cy + mid), start, sweep, false, paint);
		paint.setAlpha(255);
	}
}
