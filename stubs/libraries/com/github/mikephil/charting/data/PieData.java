/*
 * Stand-in for the pie chart data of com.github.mikephil.charting (see PieChart): one data set.
 */
package com.github.mikephil.charting.data;

public class PieData {
    private final PieDataSet iDataSet;

    public PieData(PieDataSet dataSet) {
        iDataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return iDataSet;
    }
}
