/*
 * Stand-in for MPAndroidChart 2.1's LineData (com.github.mikephil.charting.data), not served from
 * a package registry we reach: the x labels and the series of a LineChart.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
	public LineData(List<String> xVals, LineDataSet dataSet) {
		super(xVals, dataSet);
	}
}
