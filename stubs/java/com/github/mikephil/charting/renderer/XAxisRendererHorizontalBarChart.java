// Stand-in for MPAndroidChart 3.1.0, written for this project because the real library is not served from Maven Central.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** The X axis of a horizontal bar chart: one label per row, on the left (BOTTOM) or right (TOP) side. */
public class XAxisRendererHorizontalBarChart extends AxisRenderer {

    protected XAxis mXAxis;
    protected BarChart mChart;

    public XAxisRendererHorizontalBarChart(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans,
                                           BarChart chart) {
        super(viewPortHandler, trans, xAxis);
        mXAxis = xAxis;
        mChart = chart;
    }

    /** Whole indices in min..max, thinned to about label-count labels. */
    @Override
    protected float[] computeEntries(float min, float max) {
        // This stub always gives whole-number entries, even with granularity off, unlike
        // MPAndroidChart, which steps by the rounded interval; e.g. min -0.5, max 1.5 and 6 labels
        // give step ceil(2/6) = 1 and entries 0 and 1 here, but steps of 0.3 there unless
        // granularity is set to 1.
        int first = (int) Math.ceil(min);
        int last = (int) Math.floor(max);
        if (last < first) {
            return new float[0];
        }
        int step = (int) Math.ceil((last - first + 1) / (float) mXAxis.getLabelCount());
        if (mXAxis.isGranularityEnabled()) {
            step = Math.max(step, (int) Math.ceil(mXAxis.getGranularity()));
        }
        step = Math.max(1, step);
        int start = (int) Math.ceil(first / (double) step) * step;
        int count = last < start ? 0 : (last - start) / step + 1;
        float[] entries = new float[count];
        for (int i = 0; i < count; i++) {
            entries[i] = start + i * step;
        }
        return entries;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        applyLabelPaint();
        float offset = mXAxis.getXOffset();
        XAxisPosition position = mXAxis.getPosition();
        if (position == XAxisPosition.TOP || position == XAxisPosition.BOTH_SIDED) {
            drawLabels(c, mViewPortHandler.contentRight() + offset, MPPointF.getInstance(0f, 0.5f));
        }
        if (position == XAxisPosition.BOTTOM || position == XAxisPosition.BOTH_SIDED) {
            drawLabels(c, mViewPortHandler.contentLeft() - offset, MPPointF.getInstance(1f, 0.5f));
        }
        if (position == XAxisPosition.TOP_INSIDE) {
            drawLabels(c, mViewPortHandler.contentRight() - offset, MPPointF.getInstance(1f, 0.5f));
        }
        if (position == XAxisPosition.BOTTOM_INSIDE) {
            drawLabels(c, mViewPortHandler.contentLeft() + offset, MPPointF.getInstance(0f, 0.5f));
        }
    }

    /** Draws each entry's label at the horizontal position pos, beside its row. */
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        float[] positions = getTransformedPositions();
        for (int i = 0; i < mXAxis.mEntries.length; i++) {
            float y = positions[i * 2 + 1];
            if (mViewPortHandler.isInBoundsY(y)) {
                drawLabel(c, mXAxis.getFormattedLabel(i), pos, y, anchor, 0f);
            }
        }
    }

    /** Pixel positions of the entries as (x, y) pairs; y is the row's centre. */
    protected float[] getTransformedPositions() {
        float[] positions = new float[mXAxis.mEntries.length * 2];
        for (int i = 0; i < mXAxis.mEntries.length; i++) {
            positions[i * 2] = mXAxis.mEntries[i];
        }
        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) {
            return;
        }
        XAxisPosition position = mXAxis.getPosition();
        float top = mViewPortHandler.contentTop();
        float bottom = mViewPortHandler.contentBottom();
        if (position != XAxisPosition.TOP && position != XAxisPosition.TOP_INSIDE) {
            float x = mViewPortHandler.contentLeft();
            c.drawLine(x, top, x, bottom, mAxisLinePaint);
        }
        if (position != XAxisPosition.BOTTOM && position != XAxisPosition.BOTTOM_INSIDE) {
            float x = mViewPortHandler.contentRight();
            c.drawLine(x, top, x, bottom, mAxisLinePaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        float[] positions = getTransformedPositions();
        for (int i = 0; i < mXAxis.mEntries.length; i++) {
            float y = positions[i * 2 + 1];
            if (mViewPortHandler.isInBoundsY(y)) {
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
            }
        }
    }
}
