/*
 * Shows a bottom-anchored dialog for picking a date, a date with time, a month, or a start/end
 * range on scrolling wheels, and returns the choice as a formatted string through a listener. The
 * integer type is fixed at construction. It decides, in initView, which wheels and whether the
 * range bar are shown, and, in the confirm handlers, which string is built and which checks run.
 * initData fills the value lists, sets the adapters and adds wheel listeners. These listeners
 * resize the shared day list for the chosen year and month and copy getDate() into the start or
 * end text, depending on the isStart flag. The setCurrDate variants parse text back into wheel
 * positions, and the range constructors use them to reload the wheels whenever the user switches
 * between start and end.
 */
package com.wt.base_library.view;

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

import com.blankj.utilcode.util.ToastUtils;
import com.wt.base_library.R;
import com.wt.base_library.adapter.ItemAdapter;
import com.wt.base_library.listener.OnConfirmListener;
import com.wt.base_library.listener.OnPickerRangeListener;
import com.wt.base_library.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class PickerDateDialog extends Dialog {

    /**
     * Kept because initView and initData run inside the constructor and need it for inflating,
     * building adapters and resolving colours.
     */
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

    /**
     * Receives the single date or date-time string built by clickListener. Several confirm paths
     * check it for null before calling it.
     */
    OnConfirmListener onItemClickListener;
    /**
     * Ascending years from ten before to ten after the current year (21 entries). Wheel index i
     * maps to yearList.get(i), so the current year sits at index 10.
     */
    private List<Integer> yearList;
    /**
     * Values 1 to 12. Index = value − 1, which matches the zero-based Calendar.MONTH used by the
     * setCurrDate methods.
     */
    private List<Integer> monthList;
    /**
     * The same list object is held by dayAdapter. The year and month listeners clear and refill it
     * in place, and the wheel is then invalidated so it shows the new length.
     */
    private List<Integer> dayList;
    private ItemAdapter dayAdapter;
    private ItemAdapter mAdapter;
    private ItemAdapter hAdapter;
    private ItemAdapter sAdapter;
    /**
     * Month-wheel listener, rebuilding the day list for the newly chosen month.
     */
    private OnWheelChangedListener listener;
    /**
     * Year-wheel listener; needed for February, whose length depends on the year.
     */
    private OnWheelChangedListener listener1;
    private View.OnClickListener clickListener;
    /**
     * Besides the listed values, 4 (day range of at most 31 days), 5 and 8 (date with hour and
     * minute) are handled in initView and the confirm handlers.
     */
    private int type; // 1日期时间， 0 日期，2 区间日期， 3月

    /**
     * Only calls the superclass. No layout is inflated and none of the wheel, text or list fields
     * are assigned.
     */
    public PickerDateDialog(Context context) {
        super(context);
    }

    /**
     * Order matters: context and type must be stored before initView, because the layout choice
     * reads type. initView must run before initData, because initData writes into the wheels it
     * looks up.
     */
    public PickerDateDialog(Context context, int type,
                            OnConfirmListener onItemClickListener) {
        super(context, R.style.dialog);
        this.context = context;
        this.type = type;
        this.onItemClickListener = onItemClickListener;
        setCanceledOnTouchOutside(true);
        initView();
        initData();
    }

    /**
     * Passes an empty date, so setCurrDate returns at once and the wheels keep today's position
     * from initData.
     */
    public static PickerDateDialog show(Context context, int type,
                                        OnConfirmListener onItemClickListener) {
        return show(context, "", type, onItemClickListener);
    }

    /**
     * currDate must be in yyyy-MM-dd form to move the wheels. Other text is caught by the parse
     * and leaves them on today.
     */
    public static PickerDateDialog show(Context context, String currDate, int type,
                                        OnConfirmListener onItemClickListener) {
        PickerDateDialog dialog = new PickerDateDialog(context, type,
                onItemClickListener);
        dialog.setCurrDate(currDate);
        dialog.show();
        return dialog;
    }

    /**
     * Type 0: date only, no time wheels.
     */
    public static PickerDateDialog show(Context context,
                                        OnConfirmListener onItemClickListener) {
        return show(context, 0, onItemClickListener);
    }

    public void setOnPickerRangeListener(OnPickerRangeListener onPickerRangeListener) {
        this.onPickerRangeListener = onPickerRangeListener;
    }

    /**
     * Called with the start and end text by the range constructors' confirm handlers once their
     * checks pass.
     */
    OnPickerRangeListener onPickerRangeListener;

    /**
     * Range dialog for types 3 (months) and 4 (days). It first runs the normal constructor, then
     * fills the start and end texts and replaces initData's confirm listener with range
     * validation.
     */
    public PickerDateDialog(Context context, int type,
                            OnPickerRangeListener onPickerRangeListener, String currDate, String currDate1) {
        this(context, type, null);
        this.type = type;
        this.context = context;
        this.onPickerRangeListener = onPickerRangeListener;
        // An empty start falls back to today: year-month for type 3, full date otherwise, matching
        // the format the confirm check parses later.
        if (TextUtils.isEmpty(currDate)) {
            if (type == 3) {
                tvStartDate.setText(DateUtils.getMonth(0));
            } else {
                tvStartDate.setText(DateUtils.getDay(0));
            }
        } else {
            tvStartDate.setText(currDate);
        }
        if (TextUtils.isEmpty(currDate1)) {
            if (type == 3) {
                tvEndDate.setText(DateUtils.getMonth(0));
            } else {
                tvEndDate.setText(DateUtils.getDay(0));
            }
        } else {
            tvEndDate.setText(currDate1);
        }
        // Switches editing to the start field. Re-tapping the active side returns early. The
        // wheels are reloaded from the start text so later scrolling edits that value.
        llStartDate.setOnClickListener(v -> {
            if (isStart) {
                return;
            }
            isStart = true;
            tvEndDate.setTextColor(context.getResources().getColor(R.color.font_color1));
            tvLabelEnd.setTextColor(context.getResources().getColor(R.color.font_color1));
            tvStartDate.setTextColor(context.getResources().getColor(R.color.colorAccent));
            tvLabelStart.setTextColor(context.getResources().getColor(R.color.colorAccent));
            // Type 3 texts carry no day, so they must be parsed with the yyyy-MM variant. The
            // day-format parser would throw and leave the wheels unmoved.
            if (type == 3) {
                setCurrDate2(tvStartDate.getText().toString());
            } else {
                setCurrDate(tvStartDate.getText().toString());
            }

        });

        // Mirror of the start handler. With isStart false, every wheel listener writes into the
        // end text instead.
        llEndDate.setOnClickListener(v -> {
            if (!isStart)
                return;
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

        // Types other than 3 and 4 skip both checks and the callback and only dismiss.
        tvConfirm.setOnClickListener(v -> {
            String tip = "开始时间不能大于结束时间";
            if (type == 4) {
                String d1 = tvStartDate.getText().toString();
                String d2 = tvEndDate.getText().toString();
                Calendar calenderFromDate2 = getCalenderFromDate2(d1, "yyyy-MM-dd");
                Calendar calenderFromDate21 = getCalenderFromDate2(d2, "yyyy-MM-dd");
                // An end earlier than the start is refused and the dialog stays open. The message
                // depends on which side is currently being edited.
                if (calenderFromDate21.before(calenderFromDate2)) {
                    ToastUtils.showShort(isStart ? (tip) : "结束时间不能小于开始时间");
                    return;
                }

                Log.e("sssss", "(PickerDateDialog.java:194)=====>>" + (calenderFromDate21.getTimeInMillis() - calenderFromDate2.getTimeInMillis()) / 1000 / 3600 / 24);
                // Whole days between the two midnights, using integer division. The 1st to the
                // 31st of a month gives 30 and passes; the 1st to the 2nd of the next month after
                // a 31-day month gives 32 and is refused.
                if ((calenderFromDate21.getTimeInMillis() - calenderFromDate2.getTimeInMillis()) / 1000 / 3600 / 24 > 31) {
                    ToastUtils.showShort("时间选择，最大长度31天");
                    return;
                }
                onPickerRangeListener.onPicker(d1, d2);
            }
            if (type == 3) {
                String d1 = tvStartDate.getText().toString();
                String d2 = tvEndDate.getText().toString();
                Calendar calenderFromDate2 = getCalenderFromDate2(d1, "yyyy-MM");
                Calendar calenderFromDate21 = getCalenderFromDate2(d2, "yyyy-MM");
                if (calenderFromDate21.before(calenderFromDate2)) {
                    ToastUtils.showShort(isStart ? tip : "结束时间不能小于开始时间");
                    return;
                }

                // Moving the end back 11 months and requiring it not to pass the start allows at
                // most 12 months inclusive. Start month 1 with end month 12 of the same year
                // shifts to month 1 and passes; end month 1 of the next year shifts to month 2,
                // which is later, and is refused.
                calenderFromDate21.add(Calendar.MONTH, -11);
                Log.e("sssss", "(PickerDateDialog.java:208)=====>>" + (calenderFromDate21.getTimeInMillis() > calenderFromDate2.getTimeInMillis()));
                if (calenderFromDate21.getTimeInMillis() > calenderFromDate2.getTimeInMillis()) {
                    ToastUtils.showShort("时间选择，最大长度12个月");
                    return;
                }
                onPickerRangeListener.onPicker(d1, d2);
            }
            dismiss();
        });
        // Puts the wheels on the start value, since isStart begins true.
        if (type == 3) {
            setCurrDate2(tvStartDate.getText().toString());
        } else {
            setCurrDate(tvStartDate.getText().toString());
        }
    }

    /**
     * True while the start side is being edited. It is read by every wheel listener and both range
     * click handlers, and is reset by setCurrDate1(String, String).
     */
    boolean isStart = true;

    /**
     * Fixed type-2 day range. It only checks ordering, with no limit on span, and always parses
     * yyyy-MM-dd through getCalenderFromDate.
     */
    public PickerDateDialog(Context context, OnPickerRangeListener onPickerRangeListener, String currDate, String currDate1) {
        this(context, 2, null);
        this.onPickerRangeListener = onPickerRangeListener;
        // Empty inputs fall back to today's yyyy-MM-dd text.
        if (TextUtils.isEmpty(currDate)) {
            tvStartDate.setText(DateUtils.getDay(0));
        } else {
            tvStartDate.setText(currDate);
        }
        if (TextUtils.isEmpty(currDate1)) {
            tvEndDate.setText(DateUtils.getDay(0));
        } else {
            tvEndDate.setText(currDate1);
        }
        llStartDate.setOnClickListener(v -> {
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

        llEndDate.setOnClickListener(v -> {
            if (!isStart)
                return;
            isStart = false;
            tvStartDate.setTextColor(context.getResources().getColor(R.color.font_color1));
            tvLabelStart.setTextColor(context.getResources().getColor(R.color.font_color1));
            tvEndDate.setTextColor(context.getResources().getColor(R.color.colorAccent));
            tvLabelEnd.setTextColor(context.getResources().getColor(R.color.colorAccent));
            setCurrDate(tvEndDate.getText().toString());
        });

        tvConfirm.setOnClickListener(v -> {
            if (type == 2) {
                String d1 = tvStartDate.getText().toString();
                String d2 = tvEndDate.getText().toString();
                Calendar calenderFromDate2 = getCalenderFromDate(d1);
                Calendar calenderFromDate21 = getCalenderFromDate(d2);
                // Unparsable or empty texts become the current time inside getCalenderFromDate, so
                // they are compared as now.
                if (calenderFromDate21.before(calenderFromDate2)) {
                    ToastUtils.showShort(isStart ? ("开始时间不能大于结束时间") : "结束时间不能小于开始时间");
                    return;
                }
                onPickerRangeListener.onPicker(d1, d2);
            }
            dismiss();
        });
        setCurrDate(tvStartDate.getText().toString());
    }

    public void setOnItemClickListener(OnConfirmListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Parses yyyy-MM-dd and positions year, month, then day. Empty text returns without change; a
     * parse error only prints the trace and leaves the wheels as they were.
     */
    public void setCurrDate(String currDate) {
        if (TextUtils.isEmpty(currDate)) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(currDate);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DATE);
            // A year outside the 21-year list gives indexOf −1, which is passed through as is.
            wvYear.setCurrentItem(yearList.indexOf(year));
            // Calendar.MONTH is zero-based, so it is already the wheel index: month 3 gives value
            // 2, which shows 3 from monthList.
            wvMonth.setCurrentItem(month);
            // Day 7 gives index 6. The day list must already be long enough for that month, which
            // is why the month is set first.
            wvDay.setCurrentItem(day - 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets a range dialog: sets both texts, loads the wheels from the start and returns to
     * editing the start. The end value is only replaced by today when the start is empty.
     */
    public void setCurrDate1(String currDate, String currDate1) {
        if (TextUtils.isEmpty(currDate)) { // 设置默认当前日期
            currDate = DateUtils.getDay(0);
            currDate1 = DateUtils.getDay(0);
        }
        setCurrDate(currDate);
        tvStartDate.setText(currDate);
        tvEndDate.setText(currDate1);
        tvEndDate.setTextColor(context.getResources().getColor(R.color.font_color1));
        tvLabelEnd.setTextColor(context.getResources().getColor(R.color.font_color1));
        tvStartDate.setTextColor(context.getResources().getColor(R.color.colorAccent));
        tvLabelStart.setTextColor(context.getResources().getColor(R.color.colorAccent));
        isStart = true;
    }

    /**
     * Like setCurrDate(String) but with a caller-chosen pattern, and it also moves the hour and
     * minute wheels. The second wheel is left where it was.
     */
    public void setCurrDate(String currDate, String dateFormat) {
        if (TextUtils.isEmpty(currDate)) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        try {
            Date date = sdf.parse(currDate);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DATE);
            // HOUR_OF_DAY gives 0–23, matching the hour list index directly, as minutes 0–59 match
            // the minute list.
            int h = c.get(Calendar.HOUR_OF_DAY);
            int m = c.get(Calendar.MINUTE);
            wvYear.setCurrentItem(yearList.indexOf(year));
            wvMonth.setCurrentItem(month);
            wvDay.setCurrentItem(day - 1);
            wvHour.setCurrentItem(h);
            wvMinute.setCurrentItem(m);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Month-only parser for type 3 texts. With no day in the input, the parsed day is 1, so the
     * day wheel goes to index 0.
     */
    public void setCurrDate2(String currDate) {
        if (TextUtils.isEmpty(currDate)) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        try {
            Date date = sdf.parse(currDate);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DATE);
            wvYear.setCurrentItem(yearList.indexOf(year));
            wvMonth.setCurrentItem(month);
            wvDay.setCurrentItem(day - 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setCurrDate(String) but for dotted yyyy.MM.dd text.
     */
    public void setCurrDate1(String currDate) {
        if (TextUtils.isEmpty(currDate)) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        try {
            Date date = sdf.parse(currDate);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DATE);
            wvYear.setCurrentItem(yearList.indexOf(year));
            wvMonth.setCurrentItem(month);
            wvDay.setCurrentItem(day - 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the lists and adapters, puts every wheel on the current time, and adds the listeners
     * that keep the day list and the start/end texts in step. It ends by stretching the window
     * across the screen.
     */
    private void initData() {
        List<Integer> hourList = new ArrayList<>();
        // One list serves both the minute and the second adapters.
        List<Integer> minuteSecList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hourList.add(i);
        }
        for (int i = 0; i < 60; i++) {
            minuteSecList.add(i);
        }
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Made 1-based here for getLastDayOfMonth and the month wheel index below. The listeners
        // pass monthList values, which are also 1-based.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        int h = c.get(Calendar.HOUR_OF_DAY);
        int m = c.get(Calendar.MINUTE);
        int s = c.get(Calendar.SECOND);
        yearList = new ArrayList<>();
        for (int i = 10; i >= -10; i--) {
            yearList.add(year - i);
        }
        monthList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            monthList.add(i);
        }
        dayList = new ArrayList<>();
        // While 1..31 is added, copies are taken at 28, 29, 30 and 31, giving four fixed prefix
        // lists. The listeners later copy one of these back instead of rebuilding the list.
        List<Integer> day28 = new ArrayList<>();
        List<Integer> day29 = new ArrayList<>();
        List<Integer> day30 = new ArrayList<>();
        List<Integer> day31 = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            dayList.add(i);
            if (i == 28) {
                day28.addAll(dayList);
            } else if (i == 29) {
                day29.addAll(dayList);
            } else if (i == 30) {
                day30.addAll(dayList);
            } else if (i == 31) {
                day31.addAll(dayList);
            }
        }
        // Trims the list to the current month's length before the adapter first shows it: for a
        // 30-day month, the 31 is removed.
        while (dayList.size() > DateUtils.getLastDayOfMonth(year, month)) {
            dayList.remove(dayList.size() - 1);
        }
        ItemAdapter<Integer> yearAdapter = new ItemAdapter<>(context,
                yearList, "年");
        wvYear.setViewAdapter(yearAdapter);
        ItemAdapter<Integer> monthAdapter = new ItemAdapter<>(context,
                monthList, "月");
        wvMonth.setViewAdapter(monthAdapter);
        dayAdapter = new ItemAdapter<>(context, dayList, "日");

        hAdapter = new ItemAdapter<>(context, hourList, "时");
        mAdapter = new ItemAdapter<>(context, minuteSecList, "分");
        sAdapter = new ItemAdapter<>(context, minuteSecList, "秒");
        wvHour.setViewAdapter(hAdapter);
        wvMinute.setViewAdapter(mAdapter);
        wvSec.setViewAdapter(sAdapter);
        wvDay.setViewAdapter(dayAdapter);

        // The current year is at index 10 because yearList is built from year − 10 upward.
        wvYear.setCurrentItem(yearList.indexOf(year));
        wvMonth.setCurrentItem(month - 1);
        wvDay.setCurrentItem(day - 1);
        wvHour.setCurrentItem(h);
        wvMinute.setCurrentItem(m);
        wvSec.setCurrentItem(s);
        // Year wheel change: newValue is the new year index, while the month comes from the month
        // wheel's current position.
        listener1 = (wheel, oldValue, newValue) -> {
            int lastDayOfMonth = DateUtils.getLastDayOfMonth(yearList.get(newValue),
                    monthList.get(wvMonth.getCurrentItem()));
            dayList.clear();
            switch (lastDayOfMonth) {
                case 28:
                    dayList.addAll(day28);
                    break;
                case 29:
                    dayList.addAll(day29);
                    break;
                case 30:
                    dayList.addAll(day30);
                    break;
                case 31:
                    dayList.addAll(day31);
                    break;
            }
            wvDay.invalidateWheel(true);
            // Keeps the day index inside the new list. With day 31 (index 30) chosen and a 30-day
            // month picked, 30 ≥ 29 moves it to index 29, day 30. The condition also resets an
            // index equal to the last one to the same value.
            if (wvDay.getCurrentItem() >= dayList.size() - 1) {
                wvDay.setCurrentItem(dayList.size() - 1);
            }
            // Writes the new date into whichever range field is active. For non-range types these
            // texts sit in the range bar, which initView does not make visible.
            if (isStart) {
                tvStartDate.setText(getDate());
            } else {
                tvEndDate.setText(getDate());
            }
        };
        wvYear.addChangingListener(listener1);
        // Month wheel change: newValue is the month index, while the year comes from the year
        // wheel.
        listener = (wheel, oldValue, newValue) -> {
            int lastDayOfMonth = DateUtils.getLastDayOfMonth(yearList.get(wvYear.getCurrentItem()),
                    monthList.get(newValue));
            dayList.clear();
            switch (lastDayOfMonth) {
                case 28:
                    dayList.addAll(day28);
                    break;
                case 29:
                    dayList.addAll(day29);
                    break;
                case 30:
                    dayList.addAll(day30);
                    break;
                case 31:
                    dayList.addAll(day31);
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
        wvMonth.addChangingListener(listener);
        // Default confirm action. The range constructors replace it after initData returns.
        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StringBuffer sb = new StringBuffer(getDate());
                if (type == 0) {
                    if (onItemClickListener != null)
                        onItemClickListener.onConfirm(sb.toString());
                    dismiss();
                } else if (type == 5) {
                    // Type 5 hides the time wheels in initView, so the appended time is whatever
                    // they hold: the current time from initData or a value from
                    // setCurrDate(String, String). This branch calls the listener but leaves the
                    // dialog open.
                    int h = hourList.get(wvHour.getCurrentItem());
                    // Zero-pads to two digits: 7 becomes " 07", 15 becomes " 15", giving
                    // yyyy-MM-dd HH:mm:ss overall.
                    if (h < 10) {
                        sb.append(" 0").append(h);
                    } else {
                        sb.append(" ").append(h);
                    }
                    h = minuteSecList.get(wvMinute.getCurrentItem());
                    if (h < 10) {
                        sb.append(":0").append(h);
                    } else {
                        sb.append(":").append(h);
                    }
                    h = minuteSecList.get(wvSec.getCurrentItem());
                    if (h < 10) {
                        sb.append(":0").append(h);
                    } else {
                        sb.append(":").append(h);
                    }
                    onItemClickListener.onConfirm(sb.toString());
                } else if (type == 8) {
                    int h = hourList.get(wvHour.getCurrentItem());
                    if (h < 10) {
                        sb.append(" 0").append(h);
                    } else {
                        sb.append(" ").append(h);
                    }
                    h = minuteSecList.get(wvMinute.getCurrentItem());
                    if (h < 10) {
                        sb.append(":0").append(h);
                    } else {
                        sb.append(":").append(h);
                    }

                    if (onItemClickListener != null)
                        onItemClickListener.onConfirm(sb.toString());
                    dismiss();
                } else {
                    // Types 1 and any other value not handled above produce the full yyyy-MM-dd
                    // HH:mm:ss.
                    int h = hourList.get(wvHour.getCurrentItem());
                    if (h < 10) {
                        sb.append(" 0").append(h);
                    } else {
                        sb.append(" ").append(h);
                    }
                    h = minuteSecList.get(wvMinute.getCurrentItem());
                    if (h < 10) {
                        sb.append(":0").append(h);
                    } else {
                        sb.append(":").append(h);
                    }
                    h = minuteSecList.get(wvSec.getCurrentItem());
                    if (h < 10) {
                        sb.append(":0").append(h);
                    } else {
                        sb.append(":").append(h);
                    }
                    if (onItemClickListener != null)
                        onItemClickListener.onConfirm(sb.toString());
                    dismiss();
                }
            }
        };
        tvConfirm.setOnClickListener(clickListener);
        // Day changes only update the active text. Unlike year and month, they never change the
        // list length.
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
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Full screen width with bottom gravity makes the dialog span the bottom edge.
        p.width = (int) d.getWidth(); // 宽度设置为屏幕
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p); // 设置生效
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The wheel and text fields used by initData and the constructors are assigned only here.
        View inflate = View.inflate(context, R.layout.base_dialog_picker_date, null);
        setContentView(inflate);
        wvYear = (WheelView) inflate.findViewById(R.id.wv_year);
        wvMonth = (WheelView) inflate.findViewById(R.id.wv_month);
        wvDay = (WheelView) inflate.findViewById(R.id.wv_day);
        wvHour = (WheelView) inflate.findViewById(R.id.wv_hour);
        wvMinute = (WheelView) inflate.findViewById(R.id.wv_minute);
        wvSec = (WheelView) inflate.findViewById(R.id.wv_sec);
        tvConfirm = (TextView) inflate.findViewById(R.id.tv_confirm);
        tvCancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        llDateRange = (LinearLayout) inflate.findViewById(R.id.ll_date_range);
        llStartDate = (LinearLayout) inflate.findViewById(R.id.ll_start_date);
        llEndDate = (LinearLayout) inflate.findViewById(R.id.ll_end_date);
        tvStartDate = (TextView) inflate.findViewById(R.id.tv_start_date);
        tvEndDate = (TextView) inflate.findViewById(R.id.tv_end_date);
        tvLabelStart = (TextView) inflate.findViewById(R.id.tv_label_start);
        tvLabelEnd = (TextView) inflate.findViewById(R.id.tv_label_end);
        tvCancel.setOnClickListener(v -> dismiss());
        Log.e("sssss", "(PickerDateDialog.java:494)=====>>" + type);
        // Types not listed below (for example 6 or 7) keep the visibility set in the layout.
        if (type == 0 || type == 5) {
            wvHour.setVisibility(View.GONE);
            wvMinute.setVisibility(View.GONE);
            wvSec.setVisibility(View.GONE);
        } else {
            if (type == 1) {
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
            } else if (type == 8) {
                wvHour.setVisibility(View.VISIBLE);
                wvMinute.setVisibility(View.VISIBLE);
                wvSec.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds yyyy-MM-dd from the wheel positions, or yyyy-MM for type 3, zero-padding month and
     * day: month 3, day 7 gives -03-07. This text is both shown in the range fields and parsed
     * back by the setCurrDate methods.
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
        // Read even for type 3, so the day list must hold an entry at the day wheel's index.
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
     * Any empty or unparsable text yields the current moment instead of failing, so the range
     * checks never see a null.
     */
    private Calendar getCalenderFromDate(String data) {
        if (TextUtils.isEmpty(data)) {
            return Calendar.getInstance();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(data);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            return c;
        } catch (Exception e) {
            return Calendar.getInstance();
        }
    }

    /**
     * Same fallback as getCalenderFromDate but with the pattern chosen by the caller: yyyy-MM-dd
     * for day ranges, yyyy-MM for month ranges.
     */
    private Calendar getCalenderFromDate2(String data, String format) {
        if (TextUtils.isEmpty(data)) {
            return Calendar.getInstance();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date date = sdf.parse(data);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            return c;
        } catch (Exception e) {
            return Calendar.getInstance();
        }
    }

}
