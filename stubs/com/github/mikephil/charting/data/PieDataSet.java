/*
 * Stand-in for MPAndroidChart 2.1's PieDataSet (com.github.mikephil.charting.data), not served
 * from a package registry we reach: the slices of a pie and how they are drawn. Sizes are in dp
 * except the selection shift, which the caller gives in pixels.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet extends DataSet {
	private float sliceSpace;
	private float selectionShift = 18f;

	public PieDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	/** Slice i takes colour i; an empty list keeps the colours there are. */
	public void setColors(List<Integer> colors) {
		if (colors != null && !colors.isEmpty()) {
			this.colors = new ArrayList<Integer>(colors);
		}
	}

	/** The gap between slices in degrees, clamped to 0 .. 45. */
	public void setSliceSpace(float degrees) {
		sliceSpace = Math.max(0f, Math.min(45f, degrees));
	}

	public float getSliceSpace() {
		return sliceSpace;
	}

	/** How far the highlighted slice stands out. */
	public void setSelectionShift(float shift) {
		selectionShift = shift;
	}

	public float getSelectionShift() {
		return selectionShift;
	}
}
