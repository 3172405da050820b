/*
 * Draws each day cell for the haibin CalendarView month page. onPreviewHook, which the library
 * calls before drawing the cells, sets mRadius and the stroke style that every cell shares. For
 * each cell, onDrawSelected fills a rounded square behind the selected day and onDrawScheme
 * outlines a circle for days with a scheme. onDrawText then draws the label: the first day of a
 * month shows its month number plus 月, and today, when not selected, gets a light rounded square
 * behind its number.
 */
package com.sq.erp.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class SimpleMonthView extends MonthView {
    private int mRadius;
    private float width = (float) 15;
    private Context context;

    public SimpleMonthView(Context context) {
        super(context);
        this.context=context;
        // 兼容硬件加速无效的代码
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);

        // Gives mSelectedPaint a SOLID blur of radius 25. Mask filters like this need the software
        // layer set just above on older hardware-accelerated canvases.
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.SOLID));

    }

    @Override
    protected void onPreviewHook() {
        // Division runs before multiplication on ints. Example: a 100 by 84 cell gives 84 / 5 =
        // 16, times 2 = 32, so each box is 64 px wide.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // mSchemePaint is filled only for this box, and onDrawScheme reuses the same paint, so
        // it is set back to STROKE after drawing.
        mSchemePaint.setColor(Color.parseColor("#3B9CFF"));
        mSchemePaint.setStyle(Paint.Style.FILL);
        //画圆角矩形

        RectF rectF = new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);


        // Corner radii in pixels, the same as those used for today's background square.
        float rx = 6f, ry = 6f;

        canvas.drawRoundRect(rectF, rx, ry, mSchemePaint);
        mSchemePaint.setStyle(Paint.Style.STROKE);

        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // Uses the STROKE style from onPreviewHook, so the circle is an outline with the same
        // radius as the selected box.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // mTextBaseLine is relative to the cell, so it is offset by the cell's top y.
        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        if (isSelected) {
            // The month number and 月 are drawn as two centered strings placed by the measured
            // width of the joined text at size 50. Example: a width of 100 puts the number at cx -
            // 20 and 月 at cx + 20. The width field is overwritten on each such draw.
            if (calendar.getDay() == 1) {
                Paint linePaint = new Paint();
                linePaint.setTextSize(50);
                linePaint.setFakeBoldText(true);
                linePaint.setAntiAlias(true);
                linePaint.setTextAlign(Paint.Align.CENTER);
                linePaint.setColor(Color.WHITE);
                width = linePaint.measureText(calendar.getMonth() + "月");

                canvas.drawText(calendar.getMonth() + "", cx - width / 5, baselineY, linePaint);
                linePaint.setTextSize(40);
                canvas.drawText("月", cx + width / 5, baselineY, linePaint);

            } else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);

            }
        } else {

            //当天

            if (calendar.isCurrentDay()) {

                Log.e("ssss", "-onDrawText(SimpleMonthView.java:95)>>" + calendar.getDay());
                // Drawn before the text so the number lands on top; a selected today gets the
                // selected box instead.
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#E4F0FE"));
                paint.setStyle(Paint.Style.FILL);

                RectF rectF = new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);


                float rx = 6f, ry = 6f;

                canvas.drawRoundRect(rectF, rx, ry, paint);
            }

            if (calendar.getDay() == 1) {


                Paint linePaint = new Paint();
                linePaint.setTextSize(50);
                linePaint.setFakeBoldText(true);
                linePaint.setAntiAlias(true);
                linePaint.setTextAlign(Paint.Align.CENTER);
                // The month label is blue inside the shown month and light grey for leading or
                // trailing days.
                if (calendar.isCurrentMonth()) {
                    linePaint.setColor(Color.parseColor("#3B9CFF"));
                } else {
                    linePaint.setColor(0xffe1e1e1);
                }
                width = linePaint.measureText(calendar.getMonth() + "月");

                canvas.drawText(calendar.getMonth() + "", cx - width / 5, baselineY, linePaint);
                linePaint.setTextSize(40);
                canvas.drawText("月", cx + width / 5, baselineY, linePaint);

            } else {

                // This paint is used only when the day is today; other days use the library's
                // current-month or other-month paints.
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(Color.parseColor("#2D3336"));
                paint.setFakeBoldText(true);
                //textSize单位是px所以转成dp
                paint.setTextSize(dipToPx(context, 14));
                canvas.drawText(String.valueOf(calendar.getDay()),
                        cx, baselineY, calendar.isCurrentDay() ?
                                paint : calendar.isCurrentMonth() ?
                                mCurMonthTextPaint : mOtherMonthTextPaint);


            }


        }
    }
    /**
     * Converts dp to px, rounding to the nearest pixel by adding 0.5 before truncating. Example:
     * 14 dp at density 2.75 gives 38.5 + 0.5, which is 39 px.
     */
    static int dipToPx(Context c, float px) {
        final float scale = c.getResources().getDisplayMetrics().density;
        return (int) (px * scale + 0.5f);
    }

    @Override
    protected void onLoopStart(int x, int y) {
    }

}
