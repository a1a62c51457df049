/*
 * Stand-in for MPAndroidChart 2.1's LineChart (com.github.mikephil.charting.charts), not served
 * from a package registry we reach. A plain View (inflatable from XML) that keeps its LineData and
 * draws it simply: grid background, y labels on the left, x labels at the bottom, dashed or solid
 * grid lines, each series as a straight or cubic line with optional fill, circles and value labels,
 * the highlighted x index as a vertical line, and the border. Nothing is zoomed or scrolled, so
 * every x index is visible.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends Chart<LineData> {
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private int borderColor = Color.BLACK;
	private boolean drawBorders;
	private boolean drawGridBackground = true;
	private int gridBackgroundColor = Color.rgb(240, 240, 240);

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public void setBorderColor(int color) {
		borderColor = color;
	}

	public void setDrawBorders(boolean enabled) {
		drawBorders = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setGridBackgroundColor(int color) {
		gridBackgroundColor = color;
	}

	/** This stand-in has no gestures, so there is nothing to drag. */
	public void setDragEnabled(boolean enabled) {
	}

	/** This stand-in has no gestures, so there is nothing to zoom. */
	public void setScaleEnabled(boolean enabled) {
	}

	/** This stand-in has no gestures, so there is nothing to zoom. */
	public void setPinchZoom(boolean enabled) {
	}

	/** The y range always fits the data here, so this setting changes nothing. */
	public void setAutoScaleMinMaxEnabled(boolean enabled) {
	}

	/** This stand-in always shows the whole chart (zoom 1), so a minimum zoom changes nothing. */
	public void setScaleMinima(float scaleX, float scaleY) {
	}

	/** The last x index on screen: the whole chart is shown, so the last x index of the data. */
	public int getHighestVisibleXIndex() {
		return data == null ? -1 : data.getXVals().size() - 1;
	}

	@Override
	protected void drawData(Canvas canvas) {
		List<String> xVals = data.getXVals();
		float yMin = data.getYMin(), yMax = data.getYMax();
		if (axisLeft.isStartAtZeroEnabled()) {
			yMin = Math.min(0f, yMin);
			yMax = Math.max(0f, yMax);
		}
		if (yMax <= yMin) {
			yMax = yMin + 1f;
		}
		int labels = axisLeft.getLabelCount();
		DecimalFormat fmt = new DecimalFormat("###,###,##0.##");

		// content area: room for the y labels on the left and the x labels at the bottom
		paint.setTextSize(dp(axisLeft.getTextSize()));
		float yLabelWidth = axisLeft.isEnabled() ? paint.measureText(fmt.format(yMax)) + dp(6) : 0;
		paint.setTextSize(dp(axisRight.getTextSize()));
		float yRightWidth = axisRight.isEnabled() ? paint.measureText(fmt.format(yMax)) + dp(6) : 0;
		paint.setTextSize(dp(xAxis.getTextSize()));
		float xLabelHeight = xAxis.isEnabled() ? paint.getTextSize() + dp(6) : 0;
		RectF content = new RectF(getPaddingLeft() + dp(8) + yLabelWidth, getPaddingTop() + dp(8),
				getWidth() - getPaddingRight() - dp(8) - yRightWidth, getHeight() - getPaddingBottom() - dp(8) - xLabelHeight);
		if (content.width() <= 0 || content.height() <= 0) {
			return;
		}
		if (drawGridBackground) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(gridBackgroundColor);
			canvas.drawRect(content, paint);
		}

		// y scale
		paint.setStrokeWidth(dp(0.5f));
		for (int i = 0; i < labels; i++) {
			float value = yMin + (yMax - yMin) * i / (labels - 1);
			float y = content.bottom - content.height() * i / (labels - 1);
			if (axisLeft.isDrawGridLines()) {
				drawGridLine(canvas, content.left, y, content.right, y, axisLeft.getGridDash());
			}
			drawYLabel(canvas, axisLeft, fmt.format(value), content.left - dp(4), y, Paint.Align.RIGHT);
			drawYLabel(canvas, axisRight, fmt.format(value), content.right + dp(4), y, Paint.Align.LEFT);
		}

		// x labels and grid
		int count = Math.max(1, xVals.size());
		int step = xAxis.getSpaceBetweenLabels() + 1;
		for (int i = 0; i < xVals.size(); i++) {
			float x = xPos(content, i, count);
			if (xAxis.isDrawGridLines()) {
				drawGridLine(canvas, x, content.top, x, content.bottom, xAxis.getGridDash());
			}
			if (xAxis.isEnabled() && i % step == 0) {
				paint.setPathEffect(null);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(xAxis.getTextColor());
				paint.setTextSize(dp(xAxis.getTextSize()));
				Paint.Align align = Paint.Align.CENTER;
				if (xAxis.isAvoidFirstLastClippingEnabled() && count > 1) {
					align = i == 0 ? Paint.Align.LEFT : i == count - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER;
				}
				paint.setTextAlign(align);
				canvas.drawText(xVals.get(i), x, content.bottom + dp(4) + paint.getTextSize(), paint);
			}
		}
		if (xAxis.isEnabled() && xAxis.isDrawAxisLine()) {
			paint.setPathEffect(null);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GRAY);
			canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
		}

		// series
		List<LineDataSet> sets = data.getDataSets();
		for (int s = 0; s < sets.size(); s++) {
			LineDataSet set = sets.get(s);
			List<Entry> entries = set.getEntries();
			int shown = (int) Math.ceil(entries.size() * phaseX);
			if (shown == 0) {
				continue;
			}
			float[] px = new float[shown], py = new float[shown];
			for (int i = 0; i < shown; i++) {
				Entry e = entries.get(i);
				px[i] = xPos(content, e.getXIndex(), count);
				py[i] = content.bottom - content.height() * (e.getVal() * phaseY - yMin) / (yMax - yMin);
			}
			Path line = new Path();
			line.moveTo(px[0], py[0]);
			for (int i = 1; i < shown; i++) {
				if (set.isDrawCubic()) {
					float k = set.getCubicIntensity();
					float prevDx = (px[i] - px[Math.max(0, i - 2)]) * k, prevDy = (py[i] - py[Math.max(0, i - 2)]) * k;
					int next = Math.min(shown - 1, i + 1);
					float dx = (px[next] - px[i - 1]) * k, dy = (py[next] - py[i - 1]) * k;
					line.cubicTo(px[i - 1] + prevDx, py[i - 1] + prevDy, px[i] - dx, py[i] - dy, px[i], py[i]);
				} else {
					line.lineTo(px[i], py[i]);
				}
			}
			paint.setPathEffect(null);
			if (set.isDrawFilled()) {
				Path fill = new Path(line);
				fill.lineTo(px[shown - 1], content.bottom);
				fill.lineTo(px[0], content.bottom);
				fill.close();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(set.getColor(0));
				paint.setAlpha(85);
				canvas.drawPath(fill, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(set.getColor(0));
			paint.setStrokeWidth(dp(set.getLineWidth()));
			canvas.drawPath(line, paint);
			paint.setStrokeWidth(dp(0.5f));

			for (int i = 0; i < shown; i++) {
				if (set.isDrawCircles()) {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(set.getCircleColor(i));
					canvas.drawCircle(px[i], py[i], dp(set.getCircleSize()), paint);
					if (set.isDrawCircleHole()) {
						paint.setColor(Color.WHITE);
						canvas.drawCircle(px[i], py[i], dp(set.getCircleSize()) / 2f, paint);
					}
				}
				String label = set.getValueTextSize() > 0 ? set.formatValue(entries.get(i), s, viewPortHandler) : null;
				if (label != null && label.length() > 0) {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.BLACK);
					paint.setTextSize(dp(set.getValueTextSize()));
					paint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(label, px[i], py[i] - dp(set.getCircleSize()) - dp(2), paint);
				}
			}
			if (s == highlightDataSet && set.isHighlightEnabled() && highlightX >= 0) {
				float x = xPos(content, highlightX, count);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(set.getHighLightColor());
				canvas.drawLine(x, content.top, x, content.bottom, paint);
			}
		}

		if (drawBorders) {
			paint.setPathEffect(null);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(borderColor);
			paint.setStrokeWidth(dp(1f));
			canvas.drawRect(content, paint);
		}
	}

	private float xPos(RectF content, int xIndex, int count) {
		return count <= 1 ? content.centerX() : content.left + content.width() * xIndex / (count - 1);
	}

	private void drawGridLine(Canvas canvas, float x0, float y0, float x1, float y1, DashPathEffect dash) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.rgb(200, 200, 200));
		paint.setPathEffect(dash);
		canvas.drawLine(x0, y0, x1, y1, paint);
		paint.setPathEffect(null);
	}

	private void drawYLabel(Canvas canvas, YAxis axis, String text, float x, float y, Paint.Align align) {
		if (!axis.isEnabled()) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(axis.getTextColor());
		paint.setTextSize(dp(axis.getTextSize()));
		paint.setTextAlign(align);
		canvas.drawText(text, x, y + paint.getTextSize() / 3f, paint);
	}
}
