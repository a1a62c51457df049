/*
 * Stand-in for MPAndroidChart 2.1's ValueFormatter (com.github.mikephil.charting.formatter), not
 * served from a package registry we reach: turns a value into the label drawn beside it. An empty
 * string draws no label.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface ValueFormatter {
	String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
