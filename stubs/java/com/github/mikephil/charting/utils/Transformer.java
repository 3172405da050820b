// Stand-in for MPAndroidChart 3.1.0, written for this project because the real library is not served from Maven Central.
package com.github.mikephil.charting.utils;

/**
 * Maps chart values (x, y) to pixels in the content rectangle. Normally x runs left to right and
 * y bottom to top; in a horizontal chart x runs bottom to top and y left to right.
 */
public class Transformer {

    protected ViewPortHandler mViewPortHandler;
    protected boolean mHorizontal;
    protected float mXMin;
    protected float mDeltaX = 1f;
    protected float mYMin;
    protected float mDeltaY = 1f;

    public Transformer(ViewPortHandler viewPortHandler, boolean horizontal) {
        mViewPortHandler = viewPortHandler;
        mHorizontal = horizontal;
    }

    /** Sets the value ranges shown: x from xMin to xMin + deltaX, y from yMin to yMin + deltaY. */
    public void prepare(float xMin, float deltaX, float yMin, float deltaY) {
        mXMin = xMin;
        mDeltaX = deltaX > 0f ? deltaX : 1f;
        mYMin = yMin;
        mDeltaY = deltaY > 0f ? deltaY : 1f;
    }

    /** Turns pairs of values (x0, y0, x1, y1, ...) into pixel positions in place. */
    public void pointValuesToPixel(float[] pts) {
        ViewPortHandler h = mViewPortHandler;
        for (int i = 0; i + 1 < pts.length; i += 2) {
            // No zoom or pan applies here, unlike MPAndroidChart, whose transformer also applies
            // the viewport's touch matrix.
            float fx = (pts[i] - mXMin) / mDeltaX;
            float fy = (pts[i + 1] - mYMin) / mDeltaY;
            if (mHorizontal) {
                pts[i] = h.contentLeft() + fy * h.contentWidth();
                pts[i + 1] = h.contentBottom() - fx * h.contentHeight();
            } else {
                pts[i] = h.contentLeft() + fx * h.contentWidth();
                pts[i + 1] = h.contentBottom() - fy * h.contentHeight();
            }
        }
    }
}
