/*
 * A month page for the calendar library that draws each day cell. A selected day gets a blue
 * rounded square with its number on top. Today, when not selected, gets a pale rounded square.
 * Days with a scheme get a small dot near the bottom of the cell, white when the day is selected
 * and blue otherwise. The constructor sets up the paints and pixel sizes once. onPreviewHook()
 * then derives the square's radius from the cell size, and the draw callbacks use that radius.
 */
package com.wt.base_library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.Log;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.wt.base_library.R;

public class CustomMonthView extends MonthView {

    /**
     * White text at 8dp.
     */
    private Paint mTextPaint = new Paint();
    /**
     * 节气字体画笔
     */
    private Paint mSolarTermTextPaint = new Paint();
    /**
     * 日期标记画笔：点
     */
    private Paint mPointPaint = new Paint();
    /**
     * 当前日期背景画笔
     */
    private Paint mCurrentDayPaint = new Paint();

    /**
     * 标记画笔
     */
    private Paint mSchemeBasicPaint = new Paint();
    /**
     * 圆点半径
     */
    private float mPointRadius;
    /**
     * Half the side length of the selected and today squares, in pixels, set in onPreviewHook().
     */
    private int mRadius;
    /**
     * 标记文本baseline
     */
    private float mSchemeBaseLine;
    /**
     * 特殊日期标记圆形背景半径
     */
    private float mCircleRadius;

    /**
     * A 3dp step; the scheme dot sits three steps above the cell's bottom edge.
     */
    private int mPadding;
    private Context context;

    public CustomMonthView(Context context) {
        super(context);
        this.context=context;
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);

        mSolarTermTextPaint.setColor(0xff489dff);
        mSolarTermTextPaint.setAntiAlias(true);
        mSolarTermTextPaint.setTextAlign(Paint.Align.CENTER);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mSchemeBasicPaint.setColor(Color.WHITE);
        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(Color.parseColor("#E4F0FE"));
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(getResources().getColor(R.color.color_4898fa));

        // The sizes are turned into pixels once, using the screen density.
        mCircleRadius = dipToPx(getContext(), 7);
        mPadding = dipToPx(getContext(), 3);
        mPointRadius = dipToPx(context, 2);

        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        mSchemeBaseLine = mCircleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);
    }

    @Override
    protected void onPreviewHook() {
        // Solar-term text is kept the same size as the current-month lunar text.
        mSolarTermTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        int min = Math.min(mItemWidth, mItemHeight);
        // Integer division comes first. Example: a 110x120 cell gives min 110, then 110/11=10,
        // then 10*5=50. A 100px cell gives 9*5=45.
        mRadius = min / 11 * 5;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        mSelectedPaint.setColor(getResources().getColor(R.color.color_4898fa));
        // Draws a square with 5px rounded corners centered in the cell, filled with the selected
        // color.
        canvas.drawRoundRect(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius, 5, 5, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // The dot turns white on a selected day so that it shows against the blue square.
        if(isSelected(calendar)) {
            mPointPaint.setColor(0xffffffff);
        }else{
            mPointPaint.setColor(getResources().getColor(R.color.color_4898fa));
        }
        Log.e("aaaa", "onDrawScheme(CustomMonthView.java:123)-->>"+x+"==="+y);
        // Example: y=0, height 120 and mPadding 6 put the dot center at x + width/2, y=102.
        canvas.drawCircle(x + mItemWidth / 2,y + mItemHeight - mPadding * 3, mPointRadius, mPointPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final int cx = x + mItemWidth / 2;
        final int cy = y + mItemHeight / 2;
        // The pale square is drawn only for an unselected today. The float drawRoundRect overload
        // it uses needs API 21, which the version check requires.
        if (calendar.isCurrentDay() && !isSelected && Build.VERSION.SDK_INT>=21) {
            canvas.drawRoundRect(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius, 5, 5, mCurrentDayPaint);
        }
        // The scheme dot is drawn here, before the day number, so the number sits on top of it.
        if(hasScheme)
            onDrawScheme(canvas,calendar,x,y);
        // Text colors and 14dp sizes are set again on every cell, before any number is drawn.
        mCurMonthTextPaint.setColor(0xff333333);
        mSchemeTextPaint.setColor(0xff333333);
        mSchemeLunarTextPaint.setColor(0xffcfcfcf);
        mOtherMonthTextPaint.setColor(0xffe1e1e1);
        mOtherMonthLunarTextPaint.setColor(0xffe1e1e1);
        mSelectTextPaint.setTextSize(dipToPx(context,14));
        mOtherMonthTextPaint.setTextSize(dipToPx(context,14));
        mSchemeTextPaint.setTextSize(dipToPx(context,14));
        mCurMonthTextPaint.setTextSize(dipToPx(context,14));
        // Paint choice: selected beats scheme. Scheme days use the scheme paint only in the
        // current month. Plain days use the today paint, then the current-month paint, then the
        // other-month paint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                            mTextBaseLine + y,
                            mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    /**
     * Rounds to the nearest pixel. Example: 8dp at density 2.75 gives 22 + 0.5 = 22.5, which
     * truncates to 22.
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
