/*
 * Stand-in for the pie data set of com.github.mikephil.charting (see PieChart): it keeps the slices
 * and their colours; the text settings are taken and not used, as no values are drawn.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> iEntries;
    private List<Integer> iColors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        iEntries = entries;
    }

    public List<PieEntry> getEntries() {
        return iEntries;
    }

    public List<Integer> getColors() {
        return iColors;
    }

    public void setColors(List<Integer> colors) {
        iColors = colors;
    }

    public void setSliceSpace(float spaceDp) {
        // slices are drawn side by side
    }

    public void setValueTextSize(float size) {
        // no values are drawn
    }

    public void setYValuePosition(ValuePosition position) {
        // no values are drawn
    }

    public void setValueFormatter(IValueFormatter formatter) {
        // no values are drawn
    }

    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }
}
