// Stand-in for MPAndroidChart 3.1.0, written for this project because the real library is not served from Maven Central.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Computes an axis' entries and label size, and draws its labels, line and grid lines. */
public abstract class AxisRenderer {

    protected AxisBase mAxis;
    protected ViewPortHandler mViewPortHandler;
    protected Transformer mTrans;
    protected Paint mAxisLabelPaint;
    protected Paint mAxisLinePaint;
    protected Paint mGridPaint;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        mViewPortHandler = viewPortHandler;
        mTrans = trans;
        mAxis = axis;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLinePaint = new Paint();
        mAxisLinePaint.setColor(Color.GRAY);
        mAxisLinePaint.setStrokeWidth(1f);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
        mGridPaint = new Paint();
        mGridPaint.setColor(Color.rgb(224, 224, 224));
        mGridPaint.setStrokeWidth(1f);
        mGridPaint.setStyle(Paint.Style.STROKE);
    }

    public Transformer getTransformer() {
        return mTrans;
    }

    /** Sets the axis range to min..max and fills the axis' entries and label size. */
    public void computeAxis(float min, float max) {
        mAxis.mAxisMinimum = min;
        mAxis.mAxisMaximum = max;
        mAxis.mEntries = computeEntries(min, max);
        mAxis.mEntryCount = mAxis.mEntries.length;
        computeSize();
    }

    /** Round steps, about label-count of them, no finer than the granularity. */
    protected float[] computeEntries(float min, float max) {
        double range = max - min;
        // With no range this stub gives one entry at min, unlike MPAndroidChart, which leaves the
        // axis with no entries.
        if (range <= 0) {
            return new float[]{min};
        }
        double raw = range / mAxis.getLabelCount();
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / magnitude;
        // This stub rounds steps up to 1, 2, 5 or 10 times a power of ten, unlike MPAndroidChart,
        // which rounds the raw interval to one significant digit; e.g. a range of 18 over 6 labels
        // gives raw 3 and step 5 here, but step 3 there.
        double step = (r > 5 ? 10 : r > 2 ? 5 : r > 1 ? 2 : 1) * magnitude;
        if (mAxis.isGranularityEnabled() && step < mAxis.getGranularity()) {
            step = mAxis.getGranularity();
        }
        double first = Math.ceil(min / step) * step;
        int count = Math.max(0, (int) Math.floor((max - first) / step + 1e-6) + 1);
        float[] entries = new float[count];
        for (int i = 0; i < count; i++) {
            entries[i] = (float) (first + i * step) + 0f;
        }
        return entries;
    }

    protected void computeSize() {
        applyLabelPaint();
        float width = 0f;
        for (int i = 0; i < mAxis.mEntries.length; i++) {
            width = Math.max(width, mAxisLabelPaint.measureText(mAxis.getFormattedLabel(i)));
        }
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        mAxis.mLabelWidth = width;
        mAxis.mLabelHeight = fm.descent - fm.ascent;
    }

    protected void applyLabelPaint() {
        mAxisLabelPaint.setTextSize(mAxis.getTextSize());
        mAxisLabelPaint.setColor(mAxis.getTextColor());
    }

    public abstract void renderAxisLabels(Canvas c);

    public abstract void renderAxisLine(Canvas c);

    public abstract void renderGridLines(Canvas c);

    /** Draws text so that the point (x, y) sits at the anchor's fraction of its width and height. */
    protected void drawLabel(Canvas c, String text, float x, float y, MPPointF anchor, float angleDegrees) {
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        float left = x - mAxisLabelPaint.measureText(text) * anchor.x;
        float top = y - (fm.descent - fm.ascent) * anchor.y;
        if (angleDegrees != 0f) {
            c.save();
            c.rotate(angleDegrees, x, y);
        }
        c.drawText(text, left, top - fm.ascent, mAxisLabelPaint);
        if (angleDegrees != 0f) {
            c.restore();
        }
    }
}
