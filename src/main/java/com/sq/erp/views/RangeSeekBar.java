/*
 * Draws an optional text above a SeekBar's thumb. The constructor enlarges the top padding by
 * textSpace so the bar itself sits lower. onDraw computes the thumb's x from progress/max and
 * centres the text there, clamped to the view's width. setmTitleText triggers the redraw.
 */
package com.sq.erp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The playback bar of the call recordings: a SeekBar that shows a text (e.g. "01:05/03:20") above
 * its thumb and follows it.
 */
public class RangeSeekBar extends AppCompatSeekBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private String mTitleText = "";
    private final int textSpace;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Opaque gray.
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        // Example: at a scaled density of 3, 11sp is 33 px, so textSpace is (int) 52.8 = 52 px of
        // extra top padding.
        textSpace = (int) (textPaint.getTextSize() * 1.6f);
        // room for the text above the bar
        setPadding(getPaddingLeft(), getPaddingTop() + textSpace, getPaddingRight(), getPaddingBottom());
    }

    public String getmTitleText() {
        return mTitleText;
    }

    /**
     * The text over the thumb; null shows nothing.
     */
    public void setmTitleText(String titleText) {
        // Null is stored as "", so onDraw's isEmpty check never meets null.
        mTitleText = titleText == null ? "" : titleText;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTitleText.isEmpty()) {
            return;
        }
        textPaint.getTextBounds(mTitleText, 0, mTitleText.length(), textBounds);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Max 0 would divide by zero, so the text then sits at the left padding.
        float fraction = getMax() > 0 ? (float) getProgress() / getMax() : 0f;
        // Example: width 1000 with 40 px padding on each side gives available 920; progress 65 of
        // 200 gives 0.325, so centerX is 40 + 299 = 339.
        float centerX = getPaddingLeft() + available * fraction;
        float x = centerX - textBounds.width() / 2f;
        // Clamps so the text stays inside the view when the thumb is near either end.
        x = Math.max(0, Math.min(x, getWidth() - textBounds.width()));
        // drawText takes a baseline, so y sits inside the added top padding, lifted by half of the
        // space the text's height leaves free.
        float y = getPaddingTop() - (textSpace - textBounds.height()) / 2f;
        canvas.drawText(mTitleText, x, y, textPaint);
    }
}
