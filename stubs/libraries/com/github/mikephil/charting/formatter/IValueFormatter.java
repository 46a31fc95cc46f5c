/*
 * Stand-in for the value formatter of com.github.mikephil.charting (see PieChart): turns a slice's
 * value into its text.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.PieEntry;

public interface IValueFormatter {
    String getFormattedValue(float value, PieEntry entry, int dataSetIndex, Object viewPortHandler);
}
