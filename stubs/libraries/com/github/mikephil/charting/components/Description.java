/*
 * Stand-in for the chart description of com.github.mikephil.charting (see PieChart): the stand-in
 * chart draws no description.
 */
package com.github.mikephil.charting.components;

public class Description {
    public void setEnabled(boolean enabled) {
        // never drawn
    }
}
