/*
 * Stand-in for MPAndroidChart 2.1's YAxis (com.github.mikephil.charting.components), not served
 * from a package registry we reach: the value scale on one side of a LineChart.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
	private boolean startAtZero = true;
	private int labelCount = 6;

	/** When on, the scale starts at zero (or below, for negative values). */
	public void setStartAtZero(boolean startAtZero) {
		this.startAtZero = startAtZero;
	}

	public boolean isStartAtZeroEnabled() {
		return startAtZero;
	}

	/** This stand-in draws no limit lines, so there is nothing to order. */
	public void setDrawLimitLinesBehindData(boolean enabled) {
	}

	/** Clamped to 2 .. 25 labels; the scale is split evenly whether or not force is set. */
	public void setLabelCount(int count, boolean force) {
		labelCount = Math.max(2, Math.min(25, count));
	}

	public int getLabelCount() {
		return labelCount;
	}
}
