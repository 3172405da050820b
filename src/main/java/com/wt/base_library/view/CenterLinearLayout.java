/*
 * A LinearLayout that draws light grey vertical divider lines over itself, splitting its width
 * evenly by the number of visible children. Each line runs from the lineMarginTop inset to the
 * lineMarginBottom inset above the bottom edge. The constructors read the two margins and then
 * turn on drawing with the paint, so onDraw() can use both.
 */
package com.wt.base_library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wt.base_library.R;

public class CenterLinearLayout extends LinearLayout {
    Paint mPaint;
    /**
     * Both margins are in pixels from getDimension(). They stay 0 when no attributes are given.
     */
    private float marginTop;
    private float marginBottom;

    public CenterLinearLayout(Context context) {
        super(context);
        initAttrs(context, null);
        InitPaint();
    }

    public CenterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        InitPaint();
    }

    public CenterLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        InitPaint();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CenterLinearLayout);
            marginTop = array.getDimension(R.styleable.CenterLinearLayout_lineMarginTop, 0);
            marginBottom = array.getDimension(R.styleable.CenterLinearLayout_lineMarginBottom, 0);
        }
    }

    private void InitPaint() {
        // A LinearLayout without a divider or background skips onDraw otherwise.
        setWillNotDraw(false);
        mPaint = new Paint();
        mPaint.setColor(0xffe2e4e6);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Children that are GONE are not counted, so they do not get a slot of their own.
        int count = getChildCount();
        for(int i=0;i<getChildCount();i++){
            View childAt = getChildAt(i);
            if(childAt!=null&&childAt.getVisibility()==GONE)
                count--;
        }
        // Lines go at equal fractions of the width, not at child edges. Example: width 301 with 3
        // visible children gives a gap of 100 (integer division), so lines are drawn at x=100 and
        // x=200. With 0 or 1 visible children, no line is drawn.
        for (int i = 1; i < count; i++) {
            int gap = getWidth() / count;
            canvas.drawLine(gap * i, marginTop, gap * i, getHeight() - marginBottom, mPaint);
        }
    }
}
