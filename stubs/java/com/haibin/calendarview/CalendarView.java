// Stand-in for haibin CalendarView (com.haibin:calendarview), written for this project because
// the real library is not served by any package registry.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final MonthView monthView;
    private final WeekView weekView;
    private final int touchSlop;
    private Calendar minDate = Calendar.of(1971, 1, 1);
    private Calendar maxDate = Calendar.of(2055, 12, 31);
    private Calendar selected;
    private boolean weekMode;
    private Map<String, Calendar> schemeDates = Collections.emptyMap();
    private OnCalendarSelectListener onCalendarSelectListener;
    private float downX;
    private float downY;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        String monthViewClass = null;
        String weekViewClass = null;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("month_view".equals(attrs.getAttributeName(i))) {
                    monthViewClass = attrs.getAttributeValue(i);
                } else if ("week_view".equals(attrs.getAttributeName(i))) {
                    weekViewClass = attrs.getAttributeValue(i);
                }
            }
        }
        monthView = monthViewClass == null ? new TextMonthView(context)
                : (MonthView) createView(context, monthViewClass);
        weekView = weekViewClass == null ? new TextWeekView(context)
                : (WeekView) createView(context, weekViewClass);
        // Cell height is fixed at 56dp here, unlike the library, which reads it from the
        // calendar_height attribute.
        int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());
        monthView.calendarView = this;
        weekView.calendarView = this;
        // No week bar of weekday names is added above the grid in this stub, unlike the library,
        // which shows one.
        addView(monthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight * monthView.rows()));
        addView(weekView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight * weekView.rows()));
        weekView.setVisibility(GONE);
        selected = clamp(today());
        updateItems();
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay,
                         int maxYear, int maxYearMonth, int maxYearDay) {
        minDate = Calendar.of(minYear, minYearMonth, minYearDay);
        maxDate = Calendar.of(maxYear, maxYearMonth, maxYearDay);
        selected = clamp(selected);
        updateItems();
    }

    public void scrollToCurrent() {
        Calendar today = today();
        if (isInRange(today)) {
            select(today, false);
        }
    }

    public void scrollToCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.of(year, month, day);
        if (isInRange(calendar)) {
            select(calendar, false);
        }
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemeDates = schemeDates == null ? Collections.<String, Calendar>emptyMap() : schemeDates;
        monthView.invalidate();
        weekView.invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.onCalendarSelectListener = listener;
    }

    Calendar getSelected() {
        return selected;
    }

    boolean hasScheme(Calendar calendar) {
        return schemeDates.containsKey(calendar.toString());
    }

    void setWeekMode(boolean weekMode) {
        this.weekMode = weekMode;
        monthView.setVisibility(weekMode ? GONE : VISIBLE);
        weekView.setVisibility(weekMode ? VISIBLE : GONE);
        updateItems();
    }

    void onCellClick(Calendar calendar) {
        if (!isInRange(calendar)) {
            if (onCalendarSelectListener != null) {
                onCalendarSelectListener.onCalendarOutOfRange(copy(calendar));
            }
            return;
        }
        select(calendar, true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                return dx > touchSlop && dx > Math.abs(event.getY() - downY);
            default:
                return false;
        }
    }

    /**
     * Pages only when the finger lifts after a mostly sideways move, and without any sliding
     * animation, unlike the library, which pages months and weeks through a ViewPager.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    page(dx < 0 ? 1 : -1);
                }
                return true;
            default:
                return true;
        }
    }

    private void page(int delta) {
        Calendar target;
        if (weekMode) {
            java.util.Calendar date = selected.toJavaCalendar();
            date.add(java.util.Calendar.DAY_OF_MONTH, 7 * delta);
            target = clamp(Calendar.of(date));
        } else {
            java.util.Calendar date = Calendar.of(selected.getYear(), selected.getMonth(), 1).toJavaCalendar();
            date.add(java.util.Calendar.MONTH, delta);
            target = Calendar.of(date);
            Calendar today = today();
            if (today.getYear() == target.getYear() && today.getMonth() == target.getMonth()) {
                target = today;
            }
            target = clamp(target);
        }
        if (weekMode ? target.equals(selected)
                : target.getYear() == selected.getYear() && target.getMonth() == selected.getMonth()) {
            return;
        }
        select(target, false);
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = Calendar.of(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        updateItems();
        if (onCalendarSelectListener != null) {
            onCalendarSelectListener.onCalendarSelect(copy(selected), isClick);
        }
    }

    private void updateItems() {
        java.util.Calendar start;
        int count;
        if (weekMode) {
            start = selected.toJavaCalendar();
            count = 7;
        } else {
            start = Calendar.of(selected.getYear(), selected.getMonth(), 1).toJavaCalendar();
            count = 42;
        }
        // Weeks always start on Sunday in this stub, unlike the library, which lets the first
        // weekday be set to Sunday, Monday or Saturday.
        start.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - start.get(java.util.Calendar.DAY_OF_WEEK));
        List<Calendar> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(copy(Calendar.of(start)));
            start.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        BaseView view = weekMode ? weekView : monthView;
        view.items = items;
        view.invalidate();
    }

    private Calendar copy(Calendar calendar) {
        Calendar result = Calendar.of(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        result.setCurrentDay(result.equals(today()));
        result.setCurrentMonth(result.getYear() == selected.getYear() && result.getMonth() == selected.getMonth());
        return result;
    }

    private boolean isInRange(Calendar calendar) {
        return calendar.toKey() >= minDate.toKey() && calendar.toKey() <= maxDate.toKey();
    }

    private Calendar clamp(Calendar calendar) {
        if (calendar.toKey() < minDate.toKey()) {
            return Calendar.of(minDate.getYear(), minDate.getMonth(), minDate.getDay());
        }
        if (calendar.toKey() > maxDate.toKey()) {
            return Calendar.of(maxDate.getYear(), maxDate.getMonth(), maxDate.getDay());
        }
        return calendar;
    }

    private static Calendar today() {
        return Calendar.of(java.util.Calendar.getInstance());
    }

    private static View createView(Context context, String className) {
        try {
            return (View) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create calendar view " + className, e);
        }
    }

    private static final class TextMonthView extends MonthView {

        TextMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f,
                    Math.min(mItemWidth, mItemHeight) * 0.4f, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight * 0.85f, mItemHeight * 0.05f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y,
                                  boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                            : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    private static final class TextWeekView extends WeekView {

        TextWeekView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight / 2f,
                    Math.min(mItemWidth, mItemHeight) * 0.4f, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight * 0.85f, mItemHeight * 0.05f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                            : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
