package com.wt.base_library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws LineDrawHelper's lines. onDraw runs before children are drawn; the
 * layout clears willNotDraw, which a ViewGroup without a background would keep and skip onDraw.
 */
public class XFrameLayout extends FrameLayout {

    LineDrawHelper mDrawHelper = null;

    public XFrameLayout(Context context) {
        super(context);
        // Every constructor builds the helper, passing attrs (null when created in code).
        InitView(context, null);
    }

    public XFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView(context, attrs);
    }

    public XFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InitView(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DrawLine(canvas);
    }

    /**
     * 初始化控件
     */
    public void InitView(Context context, AttributeSet attrs) {
        setWillNotDraw(false);
        // Calling this again replaces the helper with one set up from the new attrs.
        mDrawHelper = new LineDrawHelper();
        mDrawHelper.InitView(context, attrs);
    }

    private void DrawLine(Canvas canvas) {
        if (mDrawHelper != null) {
            mDrawHelper.DrawLine(canvas, this);
        }
    }
}
