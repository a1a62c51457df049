/*
 * Stand-in for MPAndroidChart 2.1's LineDataSet (com.github.mikephil.charting.data), not served
 * from a package registry we reach: one line series and how it is drawn. Sizes are in dp.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet {
	private boolean drawCubic;
	private float cubicIntensity = 0.2f;
	private boolean drawFilled;
	private boolean drawCircles = true;
	private boolean drawCircleHole = true;
	private List<Integer> circleColors = new ArrayList<Integer>();
	private float lineWidth = 1f;
	private float circleSize = 4f;
	private int highLightColor = Color.rgb(255, 187, 115);

	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
		circleColors.add(Color.rgb(140, 234, 255));
	}

	public void setColor(int color) {
		colors = new ArrayList<Integer>();
		colors.add(color);
	}

	public void setDrawCubic(boolean enabled) {
		drawCubic = enabled;
	}

	public boolean isDrawCubic() {
		return drawCubic;
	}

	/** Clamped to 0.05 .. 1. */
	public void setCubicIntensity(float intensity) {
		cubicIntensity = Math.max(0.05f, Math.min(1f, intensity));
	}

	public float getCubicIntensity() {
		return cubicIntensity;
	}

	public void setDrawFilled(boolean filled) {
		drawFilled = filled;
	}

	public boolean isDrawFilled() {
		return drawFilled;
	}

	public void setDrawCircles(boolean enabled) {
		drawCircles = enabled;
	}

	public boolean isDrawCircles() {
		return drawCircles;
	}

	public void setDrawCircleHole(boolean enabled) {
		drawCircleHole = enabled;
	}

	public boolean isDrawCircleHole() {
		return drawCircleHole;
	}

	public void setCircleColors(int[] colors) {
		circleColors = new ArrayList<Integer>();
		for (int c : colors) {
			circleColors.add(c);
		}
	}

	/** Replaces the circle colours with this one. */
	public void setCircleColor(int color) {
		circleColors = new ArrayList<Integer>();
		circleColors.add(color);
	}

	public int getCircleColor(int i) {
		return circleColors.get(i % circleColors.size());
	}

	/** Clamped to 0.2 .. 10 dp. */
	public void setLineWidth(float width) {
		lineWidth = Math.max(0.2f, Math.min(10f, width));
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public void setHighLightColor(int color) {
		highLightColor = color;
	}

	public int getHighLightColor() {
		return highLightColor;
	}
}
