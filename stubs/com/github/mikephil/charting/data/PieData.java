/*
 * Stand-in for MPAndroidChart 2.1's PieData (com.github.mikephil.charting.data), not served from a
 * package registry we reach: the slice labels and the series of a PieChart.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {
	public PieData(List<String> xVals, PieDataSet dataSet) {
		super(xVals, dataSet);
	}
}
