/*
 * Stand-in for the colour sets of com.github.mikephil.charting (see PieChart): five light colours
 * that tell neighbouring slices apart.
 */
package com.github.mikephil.charting.utils;

public final class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            0xFFFFD580, 0xFF9FD5FF, 0xFFB5E8A0, 0xFFFFB0C0, 0xFFD9C2FF
    };

    private ColorTemplate() {
    }
}
