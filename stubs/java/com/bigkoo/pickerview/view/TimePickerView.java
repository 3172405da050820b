// Stand-in for Android-PickerView (com.contrarywind), written for this project because the real
// library is not served by any package registry.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerView {

    private static final int FIELDS = 6;
    private static final int[] CALENDAR_FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String[] labels;
    private final int contentTextSize;
    private final Integer cancelColor;
    private final int[] values;
    private final int[] startValues;
    private final int[] endValues;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS];
    private Dialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date,
                          Calendar startDate, Calendar endDate, boolean[] type, String[] labels,
                          int contentTextSize, Integer cancelColor) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.labels = labels;
        this.contentTextSize = contentTextSize;
        this.cancelColor = cancelColor;
        Calendar start = startDate;
        if (start == null) {
            start = Calendar.getInstance();
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        Calendar end = endDate;
        if (end == null) {
            end = Calendar.getInstance();
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        values = toValues(date != null ? date : Calendar.getInstance());
        startValues = toValues(start);
        endValues = toValues(end);
        refresh();
    }

    public void show() {
        if (dialog == null) {
            // Always a Dialog here; the real picker by default sits in the activity's decor view
            // unless built as a dialog.
            dialog = createDialog();
        }
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private Dialog createDialog() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCanceledOnTouchOutside(true);
        int padding = dp(12);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setTextColor(cancelColor != null ? cancelColor : 0xff057dff);
        cancel.setOnClickListener(v -> d.dismiss());
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setPadding(padding, padding, padding, padding);
        submit.setTextColor(0xff057dff);
        submit.setGravity(Gravity.END);
        submit.setOnClickListener(v -> {
            d.dismiss();
            if (listener != null) {
                listener.onTimeSelect(toCalendar().getTime(), null);
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int f = 0; f < FIELDS; f++) {
            if (f >= type.length || !type[f]) {
                continue;
            }
            final int field = f;
            NumberPicker picker = new NumberPicker(context);
            picker.setWrapSelectorWheel(false);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Text size takes effect only from API 29, where NumberPicker gains setTextSize; the
            // real picker sizes its wheel text on every version.
            if (contentTextSize > 0 && Build.VERSION.SDK_INT >= 29) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize,
                        context.getResources().getDisplayMetrics()));
            }
            picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                values[field] = newVal;
                refresh();
            });
            pickers[f] = picker;
            row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        refresh();
        d.setContentView(root);
        return d;
    }

    private void refresh() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int f = 0; f < FIELDS; f++) {
            int min = f == 0 ? startValues[0] : naturalMin(f);
            int max = f == 0 ? endValues[0] : naturalMax(f);
            if (atStart) {
                min = Math.max(min, startValues[f]);
            }
            if (atEnd) {
                max = Math.min(max, endValues[f]);
            }
            if (max < min) {
                max = min;
            }
            values[f] = Math.max(min, Math.min(max, values[f]));
            NumberPicker picker = pickers[f];
            if (picker != null) {
                String[] texts = new String[max - min + 1];
                for (int i = 0; i < texts.length; i++) {
                    texts[i] = format(f, min + i);
                }
                picker.setDisplayedValues(null);
                picker.setMinValue(min);
                picker.setMaxValue(max);
                picker.setDisplayedValues(texts);
                picker.setValue(values[f]);
            }
            atStart = atStart && values[f] == startValues[f];
            atEnd = atEnd && values[f] == endValues[f];
        }
    }

    private int naturalMin(int field) {
        return field == 1 || field == 2 ? 1 : 0;
    }

    private int naturalMax(int field) {
        switch (field) {
            case 1:
                return 12;
            case 2:
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(values[0], values[1] - 1, 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private String format(int field, int value) {
        String label = field < labels.length && labels[field] != null ? labels[field] : "";
        String number = field == 0 ? String.valueOf(value) : String.format(Locale.US, "%02d", value);
        return number + label;
    }

    private int[] toValues(Calendar calendar) {
        int[] result = new int[FIELDS];
        for (int f = 0; f < FIELDS; f++) {
            result[f] = calendar.get(CALENDAR_FIELDS[f]) + (f == 1 ? 1 : 0);
        }
        return result;
    }

    private Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        return calendar;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
