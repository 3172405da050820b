// Stand-in for MPAndroidChart 3.1.0, written for this project because the real library is not served from Maven Central.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.XAxisRendererHorizontalBarChart;
import com.github.mikephil.charting.renderer.YAxisRendererHorizontalBarChart;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/**
 * Bars lying down: one row per x index, the lowest index at the bottom, each bar as long as its
 * y value against the largest. The x labels go at the side, the value scale along the bottom
 * (right axis) or top (left axis), and each value beside the end of its bar. When there are more
 * rows than the visible x range allows, the user drags up and down to see the rest.
 */
public class HorizontalBarChart extends BarChart {

    protected Transformer mTransformer;
    protected XAxisRendererHorizontalBarChart mXAxisRenderer;
    protected YAxisRendererHorizontalBarChart mAxisRendererLeft;
    protected YAxisRendererHorizontalBarChart mAxisRendererRight;

    private final Paint mRenderPaint = new Paint();
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBarRect = new RectF();
    private float mRowHeight;
    private boolean mScrollable;
    private float mLastTouchY;

    public HorizontalBarChart(Context context) {
        super(context);
        init();
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTransformer = new Transformer(mViewPortHandler, true);
        mXAxisRenderer = new XAxisRendererHorizontalBarChart(mViewPortHandler, mXAxis, mTransformer, this);
        mAxisRendererLeft = new YAxisRendererHorizontalBarChart(mViewPortHandler, mAxisLeft, mTransformer);
        mAxisRendererRight = new YAxisRendererHorizontalBarChart(mViewPortHandler, mAxisRight, mTransformer);
    }

    /**
     * The argument is ignored because both axes share one transformer. The library keeps a
     * separate transformer for the left and the right axis.
     */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return mTransformer;
    }

    public void setXAxisRenderer(XAxisRendererHorizontalBarChart renderer) {
        mXAxisRenderer = renderer;
    }

    public XAxisRendererHorizontalBarChart getRendererXAxis() {
        return mXAxisRenderer;
    }

    public void setRendererRightYAxis(YAxisRendererHorizontalBarChart renderer) {
        mAxisRendererRight = renderer;
    }

    public YAxisRendererHorizontalBarChart getRendererRightYAxis() {
        return mAxisRendererRight;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        BarData data = mData;
        float xMin = data.getXMin();
        int rows = Math.round(data.getXMax() - xMin) + 1;
        int visible = (int) Math.max(1f, Math.min(rows, mVisibleXRangeMaximum));
        mScrollable = rows > visible;
        mLowestVisibleX = Math.max(xMin, Math.min(mLowestVisibleX, xMin + rows - visible));
        float fromX = mLowestVisibleX - 0.5f;
        float toX = fromX + visible;

        float yMin = Math.min(0f, data.getYMin());
        // One y range serves both axes, and a custom minimum on the left axis wins over one on the
        // right. In the library each axis keeps its own range.
        if (mAxisLeft.isAxisMinCustom()) {
            yMin = mAxisLeft.getAxisMinimum();
        } else if (mAxisRight.isAxisMinCustom()) {
            yMin = mAxisRight.getAxisMinimum();
        }
        // A custom axis maximum is never consulted here. The top is the data's largest y, or one
        // above the bottom when no y exceeds it, while the library honors setAxisMaximum.
        float yMax = data.getYMax() > yMin ? data.getYMax() : yMin + 1f;

        mXAxisRenderer.computeAxis(fromX, toX);
        mAxisRendererLeft.computeAxis(yMin, yMax);
        mAxisRendererRight.computeAxis(yMin, yMax);
        computeOffsets();
        mTransformer.prepare(fromX, visible, yMin, yMax - yMin);
        mRowHeight = mViewPortHandler.contentHeight() / visible;

        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        float base = Math.min(Math.max(0f, yMin), yMax);
        drawBars(canvas, data, fromX, toX, base);
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        drawValues(canvas, data, base);
    }

    /** Leaves room for the x labels at their side, the y labels above or below, and the extra right offset. */
    private void computeOffsets() {
        float margin = Utils.convertDpToPixel(5f);
        float left = getPaddingLeft() + margin;
        float top = getPaddingTop() + margin;
        float right = getPaddingRight() + margin + Utils.convertDpToPixel(mExtraRightOffset);
        float bottom = getPaddingBottom() + margin;
        if (mXAxis.isEnabled()) {
            float width = mXAxis.mLabelWidth + mXAxis.getXOffset();
            XAxisPosition position = mXAxis.getPosition();
            if (position == XAxisPosition.BOTTOM || position == XAxisPosition.BOTH_SIDED) {
                left += width;
            }
            if (position == XAxisPosition.TOP || position == XAxisPosition.BOTH_SIDED) {
                right += width;
            }
        }
        if (mAxisLeft.isEnabled()) {
            top += mAxisLeft.mLabelHeight + mAxisLeft.getYOffset();
        }
        if (mAxisRight.isEnabled()) {
            bottom += mAxisRight.mLabelHeight + mAxisRight.getYOffset();
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    private void drawBars(Canvas canvas, BarData data, float fromX, float toX, float base) {
        float half = data.getBarWidth() / 2f;
        canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        for (IBarDataSet set : data.getDataSets()) {
            // Every bar in a set gets the set's first color. The library cycles through the set's
            // color list, entry by entry.
            mRenderPaint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (e.getX() + half < fromX || e.getX() - half > toX) {
                    continue;
                }
                float[] pts = {e.getX() - half, base, e.getX() + half, e.getY()};
                mTransformer.pointValuesToPixel(pts);
                mBarRect.set(Math.min(pts[0], pts[2]), Math.min(pts[1], pts[3]),
                        Math.max(pts[0], pts[2]), Math.max(pts[1], pts[3]));
                canvas.drawRect(mBarRect, mRenderPaint);
            }
        }
        canvas.restore();
    }

    /** Each value beside the end of its bar (outside, or inside in white when not above the bar). */
    private void drawValues(Canvas canvas, BarData data, float base) {
        mValuePaint.setTextSize(data.getValueTextSize());
        Paint.FontMetrics fm = mValuePaint.getFontMetrics();
        float offset = Utils.convertDpToPixel(4.5f);
        // Values are drawn for every set even if that set has value drawing switched off, which
        // the library checks.
        for (IBarDataSet set : data.getDataSets()) {
            // Values take the bar's color, or white when drawn inside the bar, rather than the
            // data set's value text color that the library uses.
            mValuePaint.setColor(mDrawValueAboveBar ? set.getColor() : Color.WHITE);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] pts = {e.getX(), base, e.getX(), e.getY()};
                mTransformer.pointValuesToPixel(pts);
                float y = pts[1];
                if (!mViewPortHandler.isInBoundsY(y)) {
                    continue;
                }
                String text = set.getValueFormatter().getFormattedValue(e.getY());
                float width = mValuePaint.measureText(text);
                boolean rightOfEnd = (e.getY() >= base) == mDrawValueAboveBar;
                float x = rightOfEnd ? pts[2] + offset : pts[2] - offset - width;
                canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2f, mValuePaint);
            }
        }
    }

    /**
     * Only a vertical drag is handled, and only when the rows overflow the visible range. There is
     * no fling, zoom or tap highlighting as the library's touch listener provides.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !mScrollable || mRowHeight <= 0f) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mLowestVisibleX += (event.getY() - mLastTouchY) / mRowHeight;
                mLastTouchY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
