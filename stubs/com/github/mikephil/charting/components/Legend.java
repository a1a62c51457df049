/*
 * Stand-in for MPAndroidChart 2.1's Legend (com.github.mikephil.charting.components), not served
 * from a package registry we reach. The app turns the legend off in both charts, and this stand-in
 * draws no legend, so its placement settings change nothing.
 */
package com.github.mikephil.charting.components;

public class Legend {
	public enum LegendPosition {
		RIGHT_OF_CHART
	}

	private boolean enabled = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setPosition(LegendPosition position) {
	}

	public void setXEntrySpace(float space) {
	}

	public void setYEntrySpace(float space) {
	}
}
