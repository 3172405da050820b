/*
 * Draws each day cell of a single-row, week-by-week calendar built on the calendar library's
 * WeekView. onPreviewHook runs before drawing and sets the cell-based radius and the solar-term
 * text size. onDrawSelected paints a blue rounded square behind the selected day. onDrawText
 * paints a light square behind today when it is not selected, calls onDrawScheme itself to add a
 * dot for days with a scheme, then draws the day number in a paint chosen by selection, scheme,
 * today and month.
 */
package com.wt.base_library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.wt.base_library.R;

/**
 * 按周滑动日历
 */
public class CustomWeekView extends WeekView {
    private Context context;
    /**
     * Half-side of the rounded day squares. It is 0 until onPreviewHook runs.
     */
    private int mRadius;
    private Paint mTextPaint = new Paint();
    private Paint mSolarTermTextPaint = new Paint();
    private Paint mPointPaint = new Paint();
    private Paint mCurrentDayPaint = new Paint();

    private Paint mSchemeBasicPaint = new Paint();
    private float mCircleRadius;
    /**
     * Padding is 3dp. The scheme dot sits three paddings (9dp) above the cell's bottom edge.
     */
    private int mPadding;
    private float mPointRadius;


    public CustomWeekView(Context context) {
        super(context);
        this.context = context;
        // 阳历字体
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);

        // 节气字体
        mSolarTermTextPaint.setColor(0xff489dff);
        mSolarTermTextPaint.setAntiAlias(true);
        mSolarTermTextPaint.setTextAlign(Paint.Align.CENTER);


        // 是否有日程点
        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mSchemeBasicPaint.setColor(0xffffffff);


        // 今日底片
        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(Color.parseColor("#E4F0FE"));

        // 日程点
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(Color.GRAY);

        // Pixel sizes are fixed once here through dipToPx, so each one follows the screen density.
        mCircleRadius = dipToPx(getContext(), 7);
        mPadding = dipToPx(getContext(), 3);
        mPointRadius = dipToPx(context, 2);
        mSchemeBasicPaint.getFontMetrics();
    }

    @Override
    protected void onPreviewHook() {
        // Solar-term text takes the lunar paint's size here, as that paint is not sized yet when
        // the constructor runs.
        mSolarTermTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Integer division comes first. For a 100x60 cell, min is 60, 60/11 is 5, and 5*5 gives
        // 25, so the square is 50px wide.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        // The row is one cell high, so the vertical centre comes from item height alone with no y
        // offset.
        int cy = mItemHeight / 2;
        mSelectedPaint.setColor(getResources().getColor(R.color.color_4898fa));
        // drawRoundRect with float bounds needs API 21 or later. On older devices no square is
        // drawn, yet true is still returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius, 5, 5, mSelectedPaint);
        }
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        // The dot is white on the blue selected square and blue everywhere else.
        if (isSelected(calendar)) {
            mPointPaint.setColor(0xffffffff);
        } else {
            mPointPaint.setColor(getResources().getColor(R.color.color_4898fa));
        }
        canvas.drawCircle(x + mItemWidth / 2,
                mItemHeight - mPadding * 3, mPointRadius, mPointPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // Today's light square is skipped when today is selected, so it does not cover the blue
        // selection square drawn by onDrawSelected.
        if (calendar.isCurrentDay() && !isSelected) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius, 5, 5, mCurrentDayPaint);

            }
        }
        // Text drawing triggers the scheme dot itself, so the dot is drawn before the day number.
        if (hasScheme) {
            onDrawScheme(canvas, calendar, x);
        }
        // Colors and sizes are set again on every draw, overriding any values the paints held
        // before.
        mCurMonthTextPaint.setColor(0xff333333);
        mCurMonthLunarTextPaint.setColor(0xffcfcfcf);
        mSchemeTextPaint.setColor(0xff333333);
        mSchemeLunarTextPaint.setColor(0xffcfcfcf);
        mOtherMonthTextPaint.setColor(0xffe1e1e1);
        mOtherMonthLunarTextPaint.setColor(0xffe1e1e1);

        mSelectTextPaint.setTextSize(dipToPx(context, 14));
        mOtherMonthTextPaint.setTextSize(dipToPx(context, 14));
        mSchemeTextPaint.setTextSize(dipToPx(context, 14));
        mCurMonthTextPaint.setTextSize(dipToPx(context, 14));

        // The selected paint wins first. For scheme days, days outside the current month use the
        // other-month paint. Otherwise today uses the current-day paint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + 0,
                    mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + 0,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    mTextBaseLine + 0,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    /**
     * Rounds to the nearest pixel. For example, 7dp at density 2.75 is 19.25, plus 0.5 is 19.75,
     * which truncates to 19.
     */
    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }


}
