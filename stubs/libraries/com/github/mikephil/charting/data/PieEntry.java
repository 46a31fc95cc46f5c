/*
 * Stand-in for a pie slice of com.github.mikephil.charting (see PieChart): a value and its label.
 */
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float iValue;
    private final String iLabel;

    public PieEntry(float value, String label) {
        iValue = value;
        iLabel = label;
    }

    public float getValue() {
        return iValue;
    }

    public String getLabel() {
        return iLabel;
    }
}
