/*
 * Replaces the label pass of MPAndroidChart's x axis renderer for horizontal bar charts. Positions
 * come from the base class's transformed entries. Each line is drawn with the inherited drawLabel
 * at angle 0, so the paint and anchor handling stay the library's.
 */
package com.sq.erp.statistic.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRendererHorizontalBarChart;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The row labels of the statistics bar chart. A label may hold several lines separated by "\n"
 * (e.g. a date over a name); they are drawn one under the other, the block centred on its bar,
 * each line aligned as the axis position asks. Labels the formatter leaves empty are skipped.
 */
public class CustomerXAxisRendererHorizontalBarChart extends XAxisRendererHorizontalBarChart {

    public CustomerXAxisRendererHorizontalBarChart(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans,
                                                   BarChart chart) {
        super(viewPortHandler, xAxis, trans, chart);
    }

    @Override
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        // Holds an x,y pair for each entry; in a horizontal bar chart the y value is the bar's
        // position on screen.
        float[] positions = getTransformedPositions();
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        // Height of one text line under the label paint, used as the step between lines.
        float lineHeight = fm.descent - fm.ascent;
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            float y = positions[i * 2 + 1];
            // Bars scrolled or zoomed out of view get no label.
            if (!mViewPortHandler.isInBoundsY(y)) {
                continue;
            }
            String label = mXAxis.getFormattedLabel(i);
            if (label == null || label.isEmpty()) {
                continue;
            }
            String[] lines = label.split("\n");
            // The first line's centre sits (n - 1) / 2 line heights above the bar's centre.
            float first = y - (lines.length - 1) * lineHeight / 2f;
            for (int l = 0; l < lines.length; l++) {
                // E.g. two lines with lineHeight 20 on a bar at y 100: first is 90, and the lines
                // are drawn at 90 and 110.
                drawLabel(c, lines[l], pos, first + l * lineHeight, anchor, 0f);
            }
        }
    }
}
