/*
 * Draws up to four solid edge lines (left, right, top, bottom) over a host view, each with its own
 * color, pixel thickness and end margins. A view passes its AttributeSet to InitView, which reads
 * the Xcolor attributes into the fields, and later hands its Canvas and itself to DrawLine, which
 * measures the view on each call. One shared Paint is given a new color and stroke width before
 * each side. Every size starts at zero, so DrawLine draws nothing until InitView has read a
 * positive size.
 */
package com.wt.base_library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.wt.base_library.R;

public class LineDrawHelper {
    //左边
    int leftColor = 0x444444;
    //右边
    int rightColor = 0x444444;
    //上面
    int topColor = 0x4444444;
    //下面
    int bottomColor = 0x444444;
    //左边
    float leftSize = 0;
    //右边
    float rightSize = 0;
    //上
    float topSize = 0;
    //下
    float bottomSize = 0;
    ///左上距离
    int leftTopMargin = 0;
    //右上距离
    int rightTopMargin = 0;
    //左下距离
    int leftBottomMargin = 0;
    //右下距离
    int rightBottomMargin = 0;

    public LineDrawHelper() {

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Sizes and margins are read as whole pixels. An absent size or margin becomes 0, and an
     * absent color becomes opaque 0xff444444. With null attrs every field keeps its current value.
     */
    public void InitView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Xcolor);
            //左边
            leftSize = typedArray.getDimensionPixelSize(R.styleable.Xcolor_leftSize, 0);
            //右边
            rightSize = typedArray.getDimensionPixelSize(R.styleable.Xcolor_rightSize, 0);
            //上
            topSize = typedArray.getDimensionPixelSize(R.styleable.Xcolor_topSize, 0);
            //下面
            bottomSize = typedArray.getDimensionPixelSize(R.styleable.Xcolor_bottomSize, 0);

            leftColor = typedArray.getColor(R.styleable.Xcolor_leftColor, 0xff444444);
            rightColor = typedArray.getColor(R.styleable.Xcolor_rightColor, 0xff444444);
            topColor = typedArray.getColor(R.styleable.Xcolor_topColor, 0xff444444);
            bottomColor = typedArray.getColor(R.styleable.Xcolor_bottomColor, 0xff444444);
            ///左上距离
            leftTopMargin = typedArray.getDimensionPixelSize(R.styleable.Xcolor_leftTopMargin, 0);
            //右上距离
            rightTopMargin = typedArray.getDimensionPixelSize(R.styleable.Xcolor_rightTopMargin, 0);
            //左下距离
            leftBottomMargin = typedArray.getDimensionPixelSize(R.styleable.Xcolor_leftBottomMargin, 0);
            //右下距离
            rightBottomMargin = typedArray.getDimensionPixelSize(R.styleable.Xcolor_rightBottomMargin, 0);

            // Returns the TypedArray to the framework pool, so it must not be read after this
            // point.
            typedArray.recycle();
        }

    }

    Paint mPaint;

    //绘图：分割线
    public void DrawLine(Canvas canvas, View view) {

        int width = view.getWidth();
        int height = view.getHeight();

        //线画在距边缘半个线宽的位置，使整条线落在视图内
        //左边
        if (leftSize > 0) {
            float cellWidth = getOffset(this.leftSize);
            if (mPaint != null) {
                mPaint.setColor(leftColor);
                mPaint.setStrokeWidth(this.leftSize);
                // The vertical line sits at x = leftSize/2 and runs from leftTopMargin down to
                // height minus leftBottomMargin. For example, leftSize 4, height 100 and margins
                // 10 and 20 give a 4 px stroke at x=2 from y=10 to y=80.
                canvas.drawLine( cellWidth, leftTopMargin, cellWidth, height - leftBottomMargin, mPaint);
            }
        }
        //右边
        if (rightSize > 0) {
            float cellWidth = getOffset(this.rightSize);
            if (mPaint != null) {
                mPaint.setColor(rightColor);
                mPaint.setStrokeWidth(this.rightSize);
                // Mirrors the left case from the right edge: width 100 and rightSize 4 put the
                // stroke centre at x=98, so it covers x 96 to 100.
                canvas.drawLine( width - cellWidth, rightTopMargin, width - cellWidth, height - rightBottomMargin, mPaint);
            }
        }
        //上面
        if (topSize > 0) {
            float cellWidth = getOffset(this.topSize);
            if (mPaint != null) {
                mPaint.setColor(topColor);
                mPaint.setStrokeWidth(this.topSize);
                // The top line is inset horizontally by leftTopMargin at its start and
                // rightTopMargin at its end.
                canvas.drawLine( leftTopMargin, cellWidth, width - rightTopMargin, cellWidth, mPaint);
            }
        }
        //下边
        if (bottomSize > 0) {
            float cellWidth = getOffset(this.bottomSize);
            if (mPaint != null) {
                mPaint.setColor(bottomColor);
                mPaint.setStrokeWidth(this.bottomSize);
                // The bottom line uses the two bottom margins as its horizontal insets and is
                // centred bottomSize/2 above the bottom edge.
                canvas.drawLine( leftBottomMargin, height - cellWidth, width - rightBottomMargin, height - cellWidth, mPaint);
            }
        }
    }


    //获取偏移
    private float getOffset(float size) {
        // Takes half the stroke width because a stroke is centred on its path, so size 6 gives 3.
        // The fallback of 1 covers zero or negative sizes, which DrawLine's size checks keep from
        // reaching here.
        float cellWidth = size / 2;
        if (cellWidth <= 0) {
            cellWidth = 1;
        }
        return cellWidth;
    }
}
