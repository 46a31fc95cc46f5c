/*
 * Stand-in for the chart legend of com.github.mikephil.charting (see PieChart): the stand-in chart
 * draws no legend.
 */
package com.github.mikephil.charting.components;

public class Legend {
    public void setEnabled(boolean enabled) {
        // never drawn
    }
}
