/*
 * Stand-in for MPAndroidChart 2.1's ChartData (com.github.mikephil.charting.data), not served from
 * a package registry we reach: the x labels and the series of one chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet> {
	private final List<String> xVals;
	private final List<T> dataSets = new ArrayList<T>();

	protected ChartData(List<String> xVals, T dataSet) {
		this.xVals = xVals == null ? new ArrayList<String>() : xVals;
		if (dataSet != null) {
			dataSets.add(dataSet);
		}
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<T> getDataSets() {
		return dataSets;
	}

	public int getDataSetCount() {
		return dataSets.size();
	}

	/** Applies to every series. */
	public void setValueFormatter(ValueFormatter formatter) {
		for (T set : dataSets) {
			set.setValueFormatter(formatter);
		}
	}

	/** Applies to every series. */
	public void setHighlightEnabled(boolean enabled) {
		for (T set : dataSets) {
			set.setHighlightEnabled(enabled);
		}
	}

	public float getYMin() {
		float min = Float.MAX_VALUE;
		for (T set : dataSets) {
			min = Math.min(min, set.getYMin());
		}
		return dataSets.isEmpty() ? 0 : min;
	}

	public float getYMax() {
		float max = -Float.MAX_VALUE;
		for (T set : dataSets) {
			max = Math.max(max, set.getYMax());
		}
		return dataSets.isEmpty() ? 0 : max;
	}
}
