/*
 * Stand-in for MPAndroidChart 2.1's DataSet (com.github.mikephil.charting.data), not served from a
 * package registry we reach: the entries of one series with the settings shared by line and pie
 * series (colours, value labels, highlighting).
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSet {
	private final List<Entry> entries;
	protected List<Integer> colors = new ArrayList<Integer>();
	private ValueFormatter valueFormatter;
	private float valueTextSize = 9f;
	private boolean highlightEnabled = true;

	/** The label would name the series in a legend; none is drawn, so it is not kept. */
	protected DataSet(List<Entry> entries, String label) {
		this.entries = entries == null ? new ArrayList<Entry>() : entries;
		colors.add(Color.rgb(140, 234, 255));
	}

	public List<Entry> getEntries() {
		return entries;
	}

	/** The colour of entry i; the colours repeat when there are fewer colours than entries. */
	public int getColor(int i) {
		return colors.get(i % colors.size());
	}

	/** null restores the default label: the value with one decimal. */
	public void setValueFormatter(ValueFormatter valueFormatter) {
		this.valueFormatter = valueFormatter;
	}

	/** The label for an entry, as the formatter (or the default) gives it. */
	public String formatValue(Entry entry, int dataSetIndex, ViewPortHandler handler) {
		if (valueFormatter != null) {
			return valueFormatter.getFormattedValue(entry.getVal(), entry, dataSetIndex, handler);
		}
		return new DecimalFormat("###,###,##0.0").format(entry.getVal());
	}

	/** In dp; 0 draws no value labels. */
	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public void setHighlightEnabled(boolean enabled) {
		highlightEnabled = enabled;
	}

	public boolean isHighlightEnabled() {
		return highlightEnabled;
	}

	public float getYMin() {
		float min = Float.MAX_VALUE;
		for (Entry e : entries) {
			min = Math.min(min, e.getVal());
		}
		return entries.isEmpty() ? 0 : min;
	}

	public float getYMax() {
		float max = -Float.MAX_VALUE;
		for (Entry e : entries) {
			max = Math.max(max, e.getVal());
		}
		return entries.isEmpty() ? 0 : max;
	}

	public float getYValueSum() {
		float sum = 0;
		for (Entry e : entries) {
			sum += e.getVal();
		}
		return sum;
	}
}
