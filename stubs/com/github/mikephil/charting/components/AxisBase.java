/*
 * Stand-in for MPAndroidChart 2.1's AxisBase (com.github.mikephil.charting.components), not served
 * from a package registry we reach: what the x and y axes share (labels, grid lines, axis line).
 * Text sizes are in dp.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public abstract class AxisBase {
	private boolean enabled = true;
	private int textColor = Color.BLACK;
	private float textSize = 10f;
	private boolean drawGridLines = true;
	private boolean drawAxisLine = true;
	private DashPathEffect gridDash;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}

	/** Clamped to 6 .. 24 dp. */
	public void setTextSize(float size) {
		textSize = Math.max(6f, Math.min(24f, size));
	}

	public float getTextSize() {
		return textSize;
	}

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	public boolean isDrawGridLines() {
		return drawGridLines;
	}

	public void setDrawAxisLine(boolean enabled) {
		drawAxisLine = enabled;
	}

	public boolean isDrawAxisLine() {
		return drawAxisLine;
	}

	/** Grid lines drawn as dashes: lineLength on, spaceLength off, starting at phase (pixels). */
	public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
		gridDash = new DashPathEffect(new float[] { lineLength, spaceLength }, phase);
	}

	/** null for solid grid lines. */
	public DashPathEffect getGridDash() {
		return gridDash;
	}
}
