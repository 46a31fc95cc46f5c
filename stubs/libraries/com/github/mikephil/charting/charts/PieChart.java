/*
 * Stand-in for the pie chart view of com.github.mikephil.charting, which no registry here serves:
 * a plain View, not the renderer. It keeps the data it is given and draws one filled arc a slice in
 * the data set's colours, with no animation, touch, labels, legend or description.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {
    private final Description iDescription = new Description();
    private final Legend iLegend = new Legend();
    private final Paint iPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF iBounds = new RectF();
    private PieData iData;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        // the values are drawn as given
    }

    public Description getDescription() {
        return iDescription;
    }

    public Legend getLegend() {
        return iLegend;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        // no labels are drawn, so no room is kept for them
    }

    public void setEntryLabelColor(int color) {
        // no labels are drawn
    }

    public void setEntryLabelTextSize(float size) {
        // no labels are drawn
    }

    public void setData(PieData data) {
        iData = data;
    }

    public PieData getData() {
        return iData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (iData == null) {
            return;
        }
        PieDataSet set = iData.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        float size = Math.min(getWidth(), getHeight());
        iBounds.set((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f, (getHeight() + size) / 2f);
        float start = -90f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * entries.get(i).getValue() / total;
            iPaint.setColor(set.getColors().get(i % set.getColors().size()));
            canvas.drawArc(iBounds, start, sweep, true, iPaint);
            start += sweep;
        }
    }
}
