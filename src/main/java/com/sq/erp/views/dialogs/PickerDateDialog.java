/*
 * Shows a full-width wheel picker dialog at the bottom of the screen for choosing one date, a date
 * with time, or a start/end range of days or months. Each constructor that takes a type runs
 * initView, which inflates the layout and hides or shows wheels by type, and then initData, which
 * builds the value lists, sets every wheel to the current moment and wires the listeners. While
 * the dialog is open, wheel changes rebuild the day list for the chosen month. They also write the
 * formatted value into the start or end text, whichever isStart selects. Confirm either passes one
 * formatted string to an OnConfirmListener or, in the range constructors, checks the two texts
 * before calling an OnPickerRangeListener.
 */
package com.sq.erp.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sq.erp.R;
import com.sq.erp.adapters.ItemAdapter;
import com.sq.erp.listener.OnPickerRangeListener;
import com.wt.base_library.utils.DateUtils;
import com.sq.erp.utils.ToastUtils;
import com.wt.base_library.listener.OnConfirmListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * The type passed to the constructors decides which wheels are visible, what string getDate and
 * the confirm handler build, and which checks run before a range is reported.
 */
public class PickerDateDialog extends Dialog {

    /**
     * Builds only the bare dialog: no layout is inflated, no views are bound and no lists exist,
     * so the members that touch wheels or texts need one of the typed constructors.
     */
    public PickerDateDialog(Context context) {
        super(context);
    }

    private Context context;
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvHour;
    private WheelView wvMinute;
    private WheelView wvSec;
    private TextView tvConfirm;
    private TextView tvCancel;
    private LinearLayout llDateRange;
    private LinearLayout llStartDate;
    private LinearLayout llEndDate;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private TextView tvLabelStart;
    private TextView tvLabelEnd;
    private View.OnClickListener clickListener;
    /**
     * Mode read by initView, getDate and the confirm handlers. Besides the documented values, 5 is
     * also handled: it shows only date wheels, but its confirm appends a time.
     */
    private int type;

    /**
     * Wheel value lists. yearList covers 21 years centred on the year at build time, monthList
     * holds 1 to 12, and dayList holds 1 up to the length of the selected month. Wheel indexes map
     * to values through these lists.
     */
    private List<Integer> yearList;
    private List<Integer> monthList;
    private List<Integer> dayList;

    /**
     * dayAdapter is built on dayList, which the year and month listeners clear and refill in place
     * rather than replace.
     */
    private ItemAdapter dayAdapter;
    private ItemAdapter hAdapter;
    private ItemAdapter mAdapter;
    private ItemAdapter sAdapter;

    /**
     * Listeners that resize the day wheel when the year or month wheel turns; they are registered
     * only after the initial wheel positions are set.
     */
    private OnWheelChangedListener monthListener;
    private OnWheelChangedListener yearListener;

    /**
     * Receives the formatted date or date-time string from the default confirm handler. It may be
     * null in the type 0 branch and the default branch, which both check it.
     */
    OnConfirmListener onItemClickListener;


    /**
     * @param type       0:年月日    1:年月日 时分秒    2、4:日期范围    3:年月范围
     */
    public PickerDateDialog(Context context, int type, OnConfirmListener click) {
        // The type is stored before initView because initView reads it to choose the visible
        // wheels. initView must also run before initData, which uses the bound wheel views.
        super(context, R.style.dialog);
        this.context = context;
        this.type = type;
        onItemClickListener = click;
        this.setCanceledOnTouchOutside(true);
        initView();
        initData();
    }


    /**
     * Receives the start and end strings from the range confirm handlers; it is set by the range
     * constructors or by setOnPickerRangeListener.
     */
    OnPickerRangeListener onPickerRangeListener;

    /**
     * Builds a type 2 day-range dialog. The start and end texts come from the arguments or, when
     * those are empty, from DateUtils.getDay(0). The confirm listener installed by initData is
     * replaced with a range check.
     */
    public PickerDateDialog(Context context, OnPickerRangeListener onPickerRangeListener, String startTime, String endTime) {
        this(context, 2, null);
        this.onPickerRangeListener = onPickerRangeListener;
        if (TextUtils.isEmpty(startTime)) {
            tvStartDate.setText(DateUtils.getDay(0));
        } else {
            tvStartDate.setText(startTime);
        }
        if (TextUtils.isEmpty(endTime)) {
            tvEndDate.setText(DateUtils.getDay(0));
        } else {
            tvEndDate.setText(endTime);
        }

        // Tapping a side makes it active. isStart then decides which text the wheels write into,
        // the active side gets the accent colour and the other side is reset, and the wheels move
        // to that side's stored date. A tap on the side that is already active does nothing.
        llStartDate.setOnClickListener(view -> {
            if (isStart) {
                return;
            }
            isStart = true;
            tvEndDate.setTextColor(context.getResources().getColor(R.color.font_color1));
            tvLabelEnd.setTextColor(context.getResources().getColor(R.color.font_color1));
            tvStartDate.setTextColor(context.getResources().getColor(R.color.colorAccent));
            tvLabelStart.setTextColor(context.getResources().getColor(R.color.colorAccent));
            setCurrDate(tvStartDate.getText().toString());
        });


        llEndDate.setOnClickListener(view -> {
            if (!isStart) {
                return;
            }
            isStart = false;
            tvStartDate.setTextColor(context.getResources().getColor(R.color.font_color1));
            tvLabelStart.setTextColor(context.getResources().getColor(R.color.font_color1));
            tvEndDate.setTextColor(context.getResources().getColor(R.color.colorAccent));
            tvLabelEnd.setTextColor(context.getResources().getColor(R.color.colorAccent));
            setCurrDate(tvEndDate.getText().toString());
        });

        // Replaces the confirm handler from initData, so this dialog's confirm never calls
        // OnConfirmListener. An end before the start shows a toast worded for the active side and
        // keeps the dialog open. Otherwise the range goes to onPickerRangeListener, which must be
        // non-null here.
        tvConfirm.setOnClickListener(view -> {
            if (type == 2) {
                String start = tvStartDate.getText().toString();
                String end = tvEndDate.getText().toString();
                Calendar startCalendar = getCalenderFromDate(start);
                Calendar endCalendar = getCalenderFromDate(end);

                if (endCalendar.before(startCalendar)) {
                    ToastUtils.showToast(isStart ? "开始时间不能大于结束时间" : "结束时间不能小于开始时间");
                    return;
                }
                onPickerRangeListener.onPicker(start, end);
            }
            dismiss();

        });

        // Sets the wheels from the start text only after that text is filled, because the start
        // side is active by default.
        setCurrDate(tvStartDate.getText().toString());


    }


    /**
     * Parses a yyyy-MM-dd string into a Calendar at that day's midnight. An empty or unparsable
     * string falls back to the current moment instead of failing.
     */
    private Calendar getCalenderFromDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return Calendar.getInstance();
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date setDate = dateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(setDate);
            return calendar;
        } catch (Exception e) {

        }

        return Calendar.getInstance();
    }

    /**
     * Works like getCalenderFromDate with the pattern passed in, so the month range can compare
     * yyyy-MM texts. Empty or unparsable input again yields the current moment.
     */
    private Calendar getCalenderFromDate2(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return Calendar.getInstance();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

        try {
            Date setDate = dateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(setDate);
            return calendar;
        } catch (Exception e) {

        }

        return Calendar.getInstance();
    }

    /**
     * Reads the selected wheel indexes through the value lists and formats them with zero padding:
     * year Y, month 7 and day 5 give "Y-07-05". For type 3 the day is left off, giving "Y-07", the
     * form the month range parses.
     */
    private String getDate() {
        StringBuffer sb = new StringBuffer();
        int year = yearList.get(wvYear.getCurrentItem());
        int month = monthList.get(wvMonth.getCurrentItem());
        if (month < 10) {
            sb.append(year).append("-0").append(month);
        } else {
            sb.append(year).append("-").append(month);
        }
        int day = dayList.get(wvDay.getCurrentItem());
        if (type != 3) {
            if (day < 10) {
                sb.append("-0").append(day);
            } else {
                sb.append("-").append(day);
            }
        }
        return sb.toString();
    }

    /**
     * Moves the wheels to a yyyy-MM-dd string; empty input leaves them unchanged, and a parse
     * failure is only logged. Calendar.MONTH counts from 0, which matches the month wheel index
     * directly, and day N sits at index N-1. The year is looked up by value in yearList, so it has
     * to lie within the 21 years built by initData. The day is set last, after the year and month
     * whose listeners resize dayList.
     */
    public void setCurrDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date setDate = dateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(setDate);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            wvYear.setCurrentItem(yearList.indexOf(year));
            wvMonth.setCurrentItem(month);
            wvDay.setCurrentItem(day -1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant for the yyyy-MM texts of the month range. Parsing a month with no day gives its
     * first day, so the day wheel always goes to index 0.
     */
    public void setCurrDate2(String date) {
        if (TextUtils.isEmpty(date)) {
            return;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        try {
            Date setDate = dateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(setDate);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            wvYear.setCurrentItem(yearList.indexOf(year));
            wvMonth.setCurrentItem(month);
            wvDay.setCurrentItem(day -1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setOnItemClickListener(OnConfirmListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Variant that accepts dotted yyyy.MM.dd strings; otherwise it sets the wheels exactly like
     * setCurrDate.
     */
    public void setCurrDate1(String date) {
        if (TextUtils.isEmpty(date)) {
            return;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        try {
            Date setDate = dateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(setDate);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            wvYear.setCurrentItem(yearList.indexOf(year));
            wvMonth.setCurrentItem(month);
            wvDay.setCurrentItem(day -1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the value lists and adapters, sets every wheel to the current date and time,
     * registers the change listeners and confirm handler, and sizes the window. It relies on
     * initView having bound the wheels.
     */
    private void initData() {


        // Hours 0 to 23 and minutes and seconds 0 to 59 start at 0, so a wheel index equals its
        // value. The minute and second adapters share msList.
        List<Integer> hList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hList.add(i);
        }
        List<Integer> msList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            msList.add(i);
        }
        Calendar calendar = Calendar.getInstance();
        int currYear = calendar.get(Calendar.YEAR);
        int currMonth = calendar.get(Calendar.MONTH) + 1;
        int currDay = calendar.get(Calendar.DAY_OF_MONTH);

        int currH = calendar.get(Calendar.HOUR_OF_DAY);
        int currM = calendar.get(Calendar.MINUTE);
        int currS = calendar.get(Calendar.SECOND);

        // 当前年份前后各10年
        yearList = new ArrayList<>();
        // i runs from 10 down to -10, so the list ascends from currYear-10 to currYear+10 and the
        // current year sits at index 10.
        for (int i = 10; i >= -10; i--) {
            yearList.add(currYear - i);
        }
        monthList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            monthList.add(i);
        }
        dayList = new ArrayList<>();
        List<Integer> daysOf31 = new ArrayList<>();
        List<Integer> daysOf28 = new ArrayList<>();
        List<Integer> daysOf29 = new ArrayList<>();
        List<Integer> daysOf30 = new ArrayList<>();
        // Each daysOfN list copies dayList as it stood on reaching N, giving 1..28, 1..29, 1..30
        // and 1..31. dayList itself reaches 31 entries and is then cut to the current month.
        for (int i = 1; i <= 31; i++) {
            dayList.add(i);
            if (i == 28) {
                daysOf28.addAll(dayList);
            } else if (i == 29) {
                daysOf29.addAll(dayList);
            } else if (i == 30) {
                daysOf30.addAll(dayList);
            } else if (i == 31) {
                daysOf31.addAll(dayList);
            }
        }

        // Trims dayList to the current month's length. For a 30-day month the loop removes only
        // 31; for a 28-day month it removes 29, 30 and 31.
        int currLastDay = DateUtils.getLastDayOfMonth(currYear, currMonth);
        while (dayList.size() > currLastDay) {
            dayList.remove(dayList.size() - 1);
        }

        wvYear.setViewAdapter(new ItemAdapter<>(context, yearList, "年"));
        wvMonth.setViewAdapter(new ItemAdapter<>(context, monthList, "月"));
        // dayAdapter is kept because dayList, which it shows, changes length whenever the year or
        // month moves.
        dayAdapter = new ItemAdapter<>(context, dayList, "日");
        hAdapter = new ItemAdapter<>(context, hList, "时");
        mAdapter = new ItemAdapter<>(context, msList, "分");
        sAdapter = new ItemAdapter<>(context, msList, "秒");
        wvHour.setViewAdapter(hAdapter);
        wvMinute.setViewAdapter(mAdapter);
        wvSec.setViewAdapter(sAdapter);

        wvDay.setViewAdapter(dayAdapter);

        // These positions are set before any change listener is added, so building the dialog does
        // not write into the start or end texts.
        wvYear.setCurrentItem(yearList.indexOf(currYear));
        wvMonth.setCurrentItem(currMonth - 1);
        wvDay.setCurrentItem(currDay - 1);

        wvHour.setCurrentItem(currH);
        wvMinute.setCurrentItem(currM);
        wvSec.setCurrentItem(currS);


        // On a year change, the day list is refilled from the prebuilt list that matches the month
        // length for the new year and the current month. The day index is then clamped: a selected
        // 31st (index 30) moving to a 30-day month meets 30 entries, 30 >= 29, so it becomes index
        // 29, the 30th. Finally the new date is written into the active side's text.
        yearListener = (wheel, oldValue, newValue) -> {
            int lastMonth = DateUtils.getLastDayOfMonth(yearList.get(newValue), monthList.get(wvMonth.getCurrentItem()));

            dayList.clear();
            switch (lastMonth) {
                case 31:
                    dayList.addAll(daysOf31);
                    break;
                case 28:
                    dayList.addAll(daysOf28);
                    break;
                case 29:
                    dayList.addAll(daysOf29);
                    break;
                case 30:
                    dayList.addAll(daysOf30);
                    break;
            }
            wvDay.invalidateWheel(true);
            if (wvDay.getCurrentItem() >= dayList.size() - 1) {
                wvDay.setCurrentItem(dayList.size() - 1);
            }
            if (isStart) {
                tvStartDate.setText(getDate());
            } else {
                tvEndDate.setText(getDate());
            }
        };
        wvYear.addChangingListener(yearListener);

        // Same as the year listener, but with the new month index and the current year. A change
        // from a 31-day month to a 28-day one pulls a selected 30th (index 29) back to index 27.
        monthListener = (wheel, oldValue, newValue) -> {
            int lastMonth = DateUtils.getLastDayOfMonth(yearList.get(wvYear.getCurrentItem()), monthList.get(newValue));
            dayList.clear();
            switch (lastMonth) {
                case 31:
                    dayList.addAll(daysOf31);
                    break;
                case 28:
                    dayList.addAll(daysOf28);
                    break;
                case 29:
                    dayList.addAll(daysOf29);
                    break;
                case 30:
                    dayList.addAll(daysOf30);
                    break;
            }
            wvDay.invalidateWheel(true);
            if (wvDay.getCurrentItem() >= dayList.size() - 1) {
                wvDay.setCurrentItem(dayList.size() - 1);
            }
            if (isStart) {
                tvStartDate.setText(getDate());
            } else {
                tvEndDate.setText(getDate());
            }

        };
        wvMonth.addChangingListener(monthListener);

        // Default confirm handler. It starts from getDate and, except for type 0, appends "
        // HH:mm:ss" with zero padding, so hour 9, minute 5 and second 30 add " 09:05:30". The
        // range constructors replace this handler with their own.
        clickListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                StringBuffer sb = new StringBuffer(getDate());
                if (type == 0) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onConfirm(sb.toString());
                    }
                    dismiss();
                } else if (type == 5) {
                    int h = hList.get(wvHour.getCurrentItem());
                    if (h < 10) {
                        sb.append(" 0").append(h);
                    } else {
                        sb.append(" ").append(h);
                    }
                    int m = msList.get(wvMinute.getCurrentItem());
                    if (m < 10) {
                        sb.append(":0").append(m);
                    } else {
                        sb.append(":").append(m);
                    }
                    int s = msList.get(wvSec.getCurrentItem());
                    if (s < 10) {
                        sb.append(":0").append(s);
                    } else {
                        sb.append(":").append(s);
                    }
                    onItemClickListener.onConfirm(sb.toString());
                } else {

                    // Every type other than 0 and 5 lands here when the confirm handler has not
                    // been replaced; the dialog closes after the listener gets the date-time
                    // string.
                    int h = hList.get(wvHour.getCurrentItem());
                    if (h < 10) {
                        sb.append(" 0").append(h);
                    } else {
                        sb.append(" ").append(h);
                    }
                    int m = msList.get(wvMinute.getCurrentItem());
                    if (m < 10) {
                        sb.append(":0").append(m);
                    } else {
                        sb.append(":").append(m);
                    }
                    int s = msList.get(wvSec.getCurrentItem());
                    if (s < 10) {
                        sb.append(":0").append(s);
                    } else {
                        sb.append(":").append(s);
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onConfirm(sb.toString());
                    }
                    dismiss();
                }
            }
        };

        tvConfirm.setOnClickListener(clickListener);

        // Day changes need no list rebuild; they only rewrite the active side's text.
        wvDay.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (isStart) {
                    tvStartDate.setText(getDate());
                } else {
                    tvEndDate.setText(getDate());
                }
            }
        });


        // The window width is set to the full default display width, and the dialog sits at the
        // bottom of the screen.
        WindowManager m = ((WindowManager) context.getSystemService(context.WINDOW_SERVICE));// 获取屏幕宽、高用
        Display d = m.getDefaultDisplay();// 获取屏幕宽、高用
        WindowManager.LayoutParams params = getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = d.getWidth(); // 宽度设置为屏幕
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }


    /**
     * Builds a range dialog for the given type. Type 3 works on year-month texts and other types
     * on year-month-day texts. Empty arguments default to DateUtils.getMonth(0) for type 3 and to
     * DateUtils.getDay(0) otherwise. Like the type 2 constructor, it replaces the confirm handler
     * from initData.
     */
    public PickerDateDialog(Context context, int type, OnPickerRangeListener rangeListener, String startTime, String endtime) {
        this(context, type, null);
        this.type = type;
        this.context = context;

        onPickerRangeListener = rangeListener;

        if (TextUtils.isEmpty(startTime)) {
            if (type == 3) {
                tvStartDate.setText(DateUtils.getMonth(0));
            } else {
                tvStartDate.setText(DateUtils.getDay(0));
            }

        } else {
            tvStartDate.setText(startTime);
        }
        if (TextUtils.isEmpty(endtime)) {
            if (type == 3) {
                tvEndDate.setText(DateUtils.getMonth(0));
            } else {
                tvEndDate.setText(DateUtils.getDay(0));
            }
        } else {
            tvEndDate.setText(endtime);
        }

        // As in the type 2 constructor, tapping a side makes it active. Type 3 texts have no day,
        // so they are parsed with setCurrDate2.
        llStartDate.setOnClickListener(view -> {
            if (isStart) {
                return;
            }
            isStart = true;
            tvEndDate.setTextColor(context.getResources().getColor(R.color.font_color1));
            tvLabelEnd.setTextColor(context.getResources().getColor(R.color.font_color1));
            tvStartDate.setTextColor(context.getResources().getColor(R.color.colorAccent));
            tvLabelStart.setTextColor(context.getResources().getColor(R.color.colorAccent));
            if (type == 3) {
                setCurrDate2(tvStartDate.getText().toString());
            } else {
                setCurrDate(tvStartDate.getText().toString());
            }
        });


        llEndDate.setOnClickListener(view -> {
            if (!isStart) {
                return;
            }
            isStart = false;
            tvStartDate.setTextColor(context.getResources().getColor(R.color.font_color1));
            tvLabelStart.setTextColor(context.getResources().getColor(R.color.font_color1));
            tvEndDate.setTextColor(context.getResources().getColor(R.color.colorAccent));
            tvLabelEnd.setTextColor(context.getResources().getColor(R.color.colorAccent));
            if (type == 3) {
                setCurrDate2(tvEndDate.getText().toString());
            } else {
                setCurrDate(tvEndDate.getText().toString());
            }
        });
        // Type 4 and type 3 each run their checks before reporting. Any other type just dismisses
        // without calling the range listener. A failed check returns before dismiss, so the dialog
        // stays open.
        tvConfirm.setOnClickListener(view -> {
            if (type == 4) {
                String start = tvStartDate.getText().toString();
                String end = tvEndDate.getText().toString();
                Calendar startCalendar = getCalenderFromDate2(start, "yyyy-MM-dd");
                Calendar endCalendar = getCalenderFromDate2(end, "yyyy-MM-dd");
                if (endCalendar.before(startCalendar)) {
                    String startAfterEndMessage = "开始时间不能大于结束时间";
                    ToastUtils.showToast(isStart ? startAfterEndMessage : "结束时间不能小于开始时间");
                    return;
                }

                // Counts whole days between the two midnights, truncated: a start and end 31 days
                // apart give 31 and pass, while 32 days apart are refused.
                long day = (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 1000 / 60 / 60 / 24;
                Log.e("sssss", "(PickerDateDialog.java:194)=====>>" + day);
                if (day > 31) {
                    ToastUtils.showToast("时间选择，最大长度31天");
                    return;
                }
                onPickerRangeListener.onPicker(start, end);
            }
            if (type == 3) {
                String start = tvStartDate.getText().toString();
                String end = tvEndDate.getText().toString();
                Calendar startCalendar = getCalenderFromDate2(start, "yyyy-MM");
                Calendar endCalendar = getCalenderFromDate2(end, "yyyy-MM");

                if (endCalendar.before(startCalendar)) {
                    String startAfterEndMessage = "开始时间不能大于结束时间";
                    ToastUtils.showToast(isStart ? startAfterEndMessage : "结束时间不能小于开始时间");
                    return;
                }

                // Moving the end back 11 months and testing whether it is still after the start
                // caps the range at 12 months, counted inclusively. An end 11 months after the
                // start lands on the start and passes; an end 12 months after lands one month past
                // it and is refused.
                endCalendar.add(Calendar.MONTH, -11);
                Log.e("sssss", "(PickerDateDialog.java:208)=====>>" + (endCalendar.getTimeInMillis() > startCalendar.getTimeInMillis()));
                if (endCalendar.getTimeInMillis() > startCalendar.getTimeInMillis()) {
                    ToastUtils.showToast("时间选择，最大长度12个月");
                    return;
                }

                onPickerRangeListener.onPicker(start, end);
            }
            dismiss();
        });


        // The wheels open on the start side, parsed in the form that matches the type.
        if (type == 3) {
            setCurrDate2(tvStartDate.getText().toString());
        } else {
            setCurrDate(tvStartDate.getText().toString());
        }

    }


    /**
     * Shows a picker of the given type set to today; the empty date makes setCurrDate return
     * without moving the wheels.
     */
    public static PickerDateDialog show(Context context, int type, OnConfirmListener click) {
        return PickerDateDialog.show(context, "", type, click);
    }

    /**
     * Builds the dialog, sets it to currDate (yyyy-MM-dd; empty keeps today) and shows it,
     * returning it so the caller can change it further.
     */
    public static PickerDateDialog show(Context context, String currDate, int type, OnConfirmListener click) {
        PickerDateDialog pickerDateDialog = new PickerDateDialog(context, type, click);
        pickerDateDialog.setCurrDate(currDate);
        pickerDateDialog.show();
        return pickerDateDialog;
    }

    /**
     * Shortcut for a date-only (type 0) picker set to today.
     */
    public static PickerDateDialog show(Context context, OnConfirmListener click) {
        return PickerDateDialog.show(context, 0, click);
    }

    /**
     * Resets a range dialog to the given texts with the start side active. An empty start replaces
     * both sides with DateUtils.getDay(0), even when an end was given. The wheels are set before
     * the texts, so anything the wheel listeners write into the active text while moving is
     * overwritten by the given strings.
     */
    public void setCurrDate1(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime)) {
            startTime = DateUtils.getDay(0);
            endTime = DateUtils.getDay(0);
        }
        setCurrDate(startTime);
        tvStartDate.setText(startTime);
        tvEndDate.setText(endTime);
        tvEndDate.setTextColor(context.getResources().getColor(R.color.font_color1));
        tvLabelEnd.setTextColor(context.getResources().getColor(R.color.font_color1));
        tvStartDate.setTextColor(context.getResources().getColor(R.color.colorAccent));
        tvLabelStart.setTextColor(context.getResources().getColor(R.color.colorAccent));
        isStart = true;
    }

    /**
     * True while the start side is being edited. The wheel listeners write into tvStartDate when
     * it is true and into tvEndDate otherwise, and the range toasts take their wording from it.
     */
    boolean isStart = true;


    public void setOnPickerRangeListener(OnPickerRangeListener onPickerRangeListener) {
        this.onPickerRangeListener = onPickerRangeListener;
    }

    /**
     * Inflates the layout, binds the views and sets wheel visibility by type, so type must already
     * be set. Only the listed types change visibility; any other type keeps the layout's defaults.
     */
    private void initView() {
        View contentView = View.inflate(context, R.layout.dialog_picker_date, null);
        this.setContentView(contentView);

        wvYear = contentView.findViewById(R.id.wv_year);
        wvMonth = contentView.findViewById(R.id.wv_month);
        wvDay = contentView.findViewById(R.id.wv_day);
        wvHour = contentView.findViewById(R.id.wv_hour);
        wvMinute = contentView.findViewById(R.id.wv_minute);
        wvSec = contentView.findViewById(R.id.wv_sec);
        tvConfirm = contentView.findViewById(R.id.tv_confirm);
        tvCancel = contentView.findViewById(R.id.tv_cancel);
        llDateRange = contentView.findViewById(R.id.ll_date_range);
        llStartDate = contentView.findViewById(R.id.ll_start_date);
        llEndDate = contentView.findViewById(R.id.ll_end_date);
        tvStartDate = contentView.findViewById(R.id.tv_start_date);
        tvEndDate = contentView.findViewById(R.id.tv_end_date);
        tvLabelStart = contentView.findViewById(R.id.tv_label_start);
        tvLabelEnd = contentView.findViewById(R.id.tv_label_end);

        tvCancel.setOnClickListener(view -> dismiss());

        Log.e("sssss", "(PickerDateDialog.java:494)=====>>" + type);

        // Types 0 and 5 hide the time wheels and type 1 shows them. Types 2 and 4 show the range
        // header without time, and type 3 also hides the day wheel, leaving year and month.
        if (type == 0 || type == 5) {
            wvHour.setVisibility(View.GONE);
            wvMinute.setVisibility(View.GONE);
            wvSec.setVisibility(View.GONE);
        } else if (type == 1) {
            wvHour.setVisibility(View.VISIBLE);
            wvMinute.setVisibility(View.VISIBLE);
            wvSec.setVisibility(View.VISIBLE);
        } else if (type == 4) {
            llDateRange.setVisibility(View.VISIBLE);
            wvHour.setVisibility(View.GONE);
            wvMinute.setVisibility(View.GONE);
            wvSec.setVisibility(View.GONE);
        } else if (type == 3) {
            llDateRange.setVisibility(View.VISIBLE);
            wvDay.setVisibility(View.GONE);
            wvHour.setVisibility(View.GONE);
            wvMinute.setVisibility(View.GONE);
            wvSec.setVisibility(View.GONE);
        } else if (type == 2) {
            llDateRange.setVisibility(View.VISIBLE);
            wvHour.setVisibility(View.GONE);
            wvMinute.setVisibility(View.GONE);
            wvSec.setVisibility(View.GONE);
        }
    }


}
