/*
 * Overrides only the label pass of the horizontal-bar value axis. It walks the axis entries the
 * library computed, filters them, and draws the rest at the screen x positions from
 * getTransformedPositions.
 */
package com.sq.erp.statistic.view;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRendererHorizontalBarChart;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The value axis of the statistics bar chart. Its values are counts (customers, follow-ups,
 * orders), so only whole-number steps get a label: for a small range such as 0..2 the axis steps
 * by 0.5, and labels like "0.5" (or "0" twice when a formatter cuts the fraction) are left out;
 * the others are the axis formatter's text.
 */
public class CustomerYAxisRendererHorizontalBarChart extends YAxisRendererHorizontalBarChart {

    public CustomerYAxisRendererHorizontalBarChart(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        float[] positions = getTransformedPositions();
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            float value = mYAxis.mEntries[i];
            // A value within 0.001 of a whole number counts as whole, so float error such as
            // 2.0000002 does not drop a label. 0.5 is 0.5 away from a whole number and is skipped.
            if (Math.abs(value - Math.round(value)) > 0.001f) {
                continue;
            }
            // Positions hold x,y pairs. This axis runs across, so the x of each pair places the
            // label and pos gives the fixed y.
            float x = positions[i * 2];
            if (mViewPortHandler.isInBoundsX(x)) {
                drawLabel(c, mYAxis.getFormattedLabel(i), x, pos, anchor, 0f);
            }
        }
    }
}
