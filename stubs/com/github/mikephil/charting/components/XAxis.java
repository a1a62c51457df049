/*
 * Stand-in for MPAndroidChart 2.1's XAxis (com.github.mikephil.charting.components), not served
 * from a package registry we reach: the labels along the x axis of a LineChart.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
	public enum XAxisPosition {
		BOTTOM
	}

	private boolean avoidFirstLastClipping;
	private int spaceBetweenLabels = 4;

	/** The labels are drawn below the chart, the only position there is. */
	public void setPosition(XAxisPosition position) {
	}

	/** When on, the first label is drawn from its point rightwards and the last leftwards. */
	public void setAvoidFirstLastClipping(boolean enabled) {
		avoidFirstLastClipping = enabled;
	}

	public boolean isAvoidFirstLastClippingEnabled() {
		return avoidFirstLastClipping;
	}

	/** How many labels are left out between two drawn ones. */
	public void setSpaceBetweenLabels(int characters) {
		spaceBetweenLabels = Math.max(0, characters);
	}

	public int getSpaceBetweenLabels() {
		return spaceBetweenLabels;
	}
}
