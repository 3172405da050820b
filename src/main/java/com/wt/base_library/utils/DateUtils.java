/*
 * Formats and parses dates for screens and requests, using Locale.CHINA and the device's default
 * time zone. Server text is read through readServerTime, which treats plain digits as a timestamp
 * and otherwise tries getTime's three patterns. Week and month ranges come from Calendar
 * arithmetic, with Monday as the first day of the week.
 */
package com.wt.base_library.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类. Dates are plain strings in the patterns the screens show and the server expects
 * ("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", ...); times are milliseconds since the epoch. Parsing uses
 * SimpleDateFormat.parse, which reads the pattern from the start of the text and ignores what
 * follows, so "2024-05-01 10:20:30" parses with "yyyy-MM-dd HH:mm" too.
 */
public class DateUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String MONTH = "yyyy-MM";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_MINUTE = "yyyy-MM-dd HH:mm";

    private static SimpleDateFormat format(String pattern) {
        // A new instance per call because SimpleDateFormat keeps mutable state that must not be
        // shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /**
     * The date that is days away from today (0 today, -1 yesterday, 1 tomorrow), as yyyy-MM-dd.
     */
    public static String getDay(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year ends: on the 1st of a month, getDay(-1) gives the
        // last day of the previous month.
        c.add(Calendar.DATE, days);
        return format(DATE).format(c.getTime());
    }

    /**
     * The month that is months away from this one, as yyyy-MM.
     */
    public static String getMonth(int months) {
        Calendar c = Calendar.getInstance();
        // Adding months clamps the day, for example a 31st stepping back to a 30-day month lands
        // on the 30th; only yyyy-MM is shown anyway.
        c.add(Calendar.MONTH, months);
        return format(MONTH).format(c.getTime());
    }

    /**
     * The current time of day on the date days away from today, as yyyy-MM-dd HH:mm.
     */
    public static String getDayHour(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return format(DATE_MINUTE).format(c.getTime());
    }

    /**
     * Now, in the given pattern, e.g. getToday("yyyy年MM月dd日").
     */
    public static String getToday(String pattern) {
        // The pattern goes straight to SimpleDateFormat, so an invalid pattern throws
        // IllegalArgumentException.
        return format(pattern).format(new Date());
    }

    /**
     * Now moved by amount units of a java.util.Calendar field (1 YEAR, 2 MONTH, 3 WEEK_OF_YEAR,
     * 5 DATE, 10 HOUR, 12 MINUTE, ...), in the given pattern. getToday(p, Calendar.DATE, 1) is
     * this time tomorrow.
     */
    public static String getToday(String pattern, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        return format(pattern).format(c.getTime());
    }

    /**
     * Milliseconds as text in the given pattern.
     */
    public static String longToStringByFormat(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    /**
     * The day of the given milliseconds, yyyy-MM-dd.
     */
    public static String longToString(long millis) {
        return longToStringByFormat(millis, "yyyy-MM-dd");
    }

    /**
     * A duration in seconds as "mm:ss", or "H:mm:ss" from an hour on: 95 gives "01:35", 3725
     * gives "1:02:05". Negative counts as 0.
     */
    public static String int2Ms(int seconds) {
        // Widened to long before multiplying, so large second counts do not overflow int.
        return longToMs(seconds * 1000L);
    }

    /**
     * A duration in milliseconds (e.g. a MediaPlayer position) as "mm:ss", or "H:mm:ss" from an
     * hour on; the part of a second is dropped.
     */
    public static String intToMs(int millis) {
        return longToMs(millis);
    }

    /**
     * As intToMs, for a long.
     */
    public static String longToMs(long millis) {
        // Worked for 3725000 ms: total is 3725 s, h = 1, 3725 % 3600 = 125 gives m = 2, and s = 5,
        // producing 1:02:05. Locale.US keeps the digits ASCII.
        long total = Math.max(0, millis) / 1000;
        long h = total / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Rewrites a date from one pattern into another, e.g. formatDate("2024-05-01", "yyyy-MM-dd",
     * "yyyy年MM月dd日") gives "2024年05月01日". Empty input gives "", text that does not fit
     * fromPattern is returned unchanged.
     */
    public static String formatDate(String date, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        Date d = getDateFromString(date, fromPattern);
        if (d == null) {
            return date;
        }
        return format(toPattern).format(d);
    }

    /**
     * The text read with the given pattern, or null when it is empty or does not fit.
     */
    public static Date getDateFromString(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over: day 30 of
            // February parses as a day in March instead of failing.
            return format(pattern).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The text read with the given pattern, in milliseconds; 0 when it cannot be read.
     */
    public static long strToLong(String date, String pattern) {
        Date d = getDateFromString(date, pattern);
        // 0 doubles as the failure value, so the epoch itself cannot be told apart from unreadable
        // text.
        return d == null ? 0L : d.getTime();
    }

    /**
     * A date range whose ends also carry a half-day flag: "0" morning, "1" afternoon (the form of
     * the leave request).
     */
    public interface HalfDayRange {
        String getDatestart();

        String getTimestart();

        String getDateend();

        String getTimeend();
    }

    /**
     * Whether the start (yyyy-MM-dd) is not after the end. True while either is still empty;
     * otherwise a false answer is also shown to the user as a toast.
     */
    public static boolean checkTime(String datestart, String dateend) {
        return checkTime(datestart, null, dateend, null);
    }

    /**
     * As checkTime(String, String), with the half-day flags: on the same day an afternoon start
     * cannot end in the morning.
     */
    public static boolean checkTime(HalfDayRange range) {
        return checkTime(range.getDatestart(), range.getTimestart(), range.getDateend(), range.getTimeend());
    }

    private static boolean checkTime(String datestart, String timestart, String dateend, String timeend) {
        if (TextUtils.isEmpty(datestart) || TextUtils.isEmpty(dateend)) {
            return true;
        }
        // Both ends are read with yyyy-MM-dd only, so any time part is ignored. An unreadable date
        // becomes 0, which is earlier than any date after 1970.
        long start = strToLong(datestart, DATE);
        long end = strToLong(dateend, DATE);
        // On the same day, only timestart "1" with timeend "0" fails; "0"/"1", "0"/"0" and the
        // null flags of the two-date form all pass.
        boolean ok = start < end || (start == end
                && !("1".equals(timestart) && "0".equals(timeend)));
        if (!ok) {
            ToastUtils.showToast("结束时间应大于开始时间");
        }
        return ok;
    }

    /**
     * A date (yyyy-MM-dd, optionally followed by HH:mm or HH:mm:ss) in milliseconds; 0 when it
     * cannot be read.
     */
    public static long getTime(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0L;
        }
        String text = date.trim();
        // Longest pattern first: because parse ignores trailing text, trying DATE first would drop
        // the time from a "yyyy-MM-dd HH:mm" value.
        String[] patterns = {DATE_TIME, DATE_MINUTE, DATE};
        for (String pattern : patterns) {
            Date d = getDateFromString(text, pattern);
            if (d != null) {
                return d.getTime();
            }
        }
        return 0L;
    }

    /**
     * A Date as yyyy-MM-dd HH:mm:ss.
     */
    public static String getTimesFromDate(Date date) {
        return getStrFromDateCustom(date, DATE_TIME);
    }

    /**
     * A Date in the given pattern; "" for null.
     */
    public static String getStrFromDateCustom(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return format(pattern).format(date);
    }

    /**
     * Monday of the current week, as yyyy-MM-dd (weeks run Monday to Sunday).
     */
    public static String getTimeOfWeekStart() {
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and (d + 5) % 7 gives the days since
        // Monday. Monday 2 gives 0, Saturday 7 gives 5 and Sunday 1 gives 6, so Sunday ends the
        // week.
        int fromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DATE, -fromMonday);
        return format(DATE).format(c.getTime());
    }

    /**
     * Sunday of the current week, as yyyy-MM-dd.
     */
    public static String getTimeOfWeekEnd() {
        Calendar c = Calendar.getInstance();
        int fromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // 6 - fromMonday reaches Sunday: on a Wednesday, fromMonday is 2 and four days are added.
        c.add(Calendar.DATE, 6 - fromMonday);
        return format(DATE).format(c.getTime());
    }

    /**
     * The first day of the current month, as yyyy-MM-dd.
     */
    public static String getTimeOfMonthStart() {
        Calendar c = Calendar.getInstance();
        // Only the day field changes; the time of day is kept but not formatted.
        c.set(Calendar.DAY_OF_MONTH, 1);
        return format(DATE).format(c.getTime());
    }

    /**
     * The last day of the current month, as yyyy-MM-dd.
     */
    public static String getTimeOfMonthEnd() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(DATE).format(c.getTime());
    }

    /**
     * This week, Monday to Sunday, as "yyyy-MM-dd - yyyy-MM-dd".
     */
    public static String getThisWeek() {
        return getTimeOfWeekStart() + " - " + getTimeOfWeekEnd();
    }

    /**
     * Last week, Monday to Sunday, as "yyyy-MM-dd - yyyy-MM-dd".
     */
    public static String getLastWeek() {
        Calendar c = Calendar.getInstance();
        int fromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Steps back to this Monday and seven days more, then six days forward lands on last
        // Sunday.
        c.add(Calendar.DATE, -fromMonday - 7);
        String start = format(DATE).format(c.getTime());
        c.add(Calendar.DATE, 6);
        return start + " - " + format(DATE).format(c.getTime());
    }

    /**
     * This month, first to last day, as "yyyy-MM-dd - yyyy-MM-dd".
     */
    public static String getThisMonth() {
        return getTimeOfMonthStart() + " - " + getTimeOfMonthEnd();
    }

    /**
     * Last month, first to last day, as "yyyy-MM-dd - yyyy-MM-dd".
     */
    public static String getLastMonth() {
        Calendar c = Calendar.getInstance();
        // Setting the 1st first makes the start the first day of a month, so stepping back one
        // month always lands on the previous month's 1st.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        String start = format(DATE).format(c.getTime());
        // getActualMaximum follows the month reached, for example 29 for February of a leap year.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return start + " - " + format(DATE).format(c.getTime());
    }

    /**
     * The number of days in a month (month 1 to 12): 28, 29, 30 or 31.
     */
    public static int getLastDayOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields so only year and month decide the result. Calendar
        // months are 0-based, hence month - 1: getLastDayOfMonth(year, 2) gives 29 in a leap year
        // and 28 otherwise.
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * A date-time from the server as yyyy-MM-dd. The text may be a date ("2024-05-01 10:20:30")
     * or a timestamp ("1714530030000", seconds or milliseconds); "" when it is empty or cannot be
     * read.
     */
    public static String formatDate4(String time) {
        Date d = readServerTime(time);
        return d == null ? "" : format(DATE).format(d);
    }

    /**
     * A timestamp (seconds or milliseconds) as MM-dd HH:mm; "" when it is 0 or less.
     */
    public static String formatDate6(long time) {
        if (time <= 0) {
            return "";
        }
        return format("MM-dd HH:mm").format(new Date(toMillis(time)));
    }

    /**
     * A server time given as text (a date or a timestamp) as MM-dd HH:mm; "" when it is empty or
     * cannot be read.
     */
    public static String formatDate6(String time) {
        Date d = readServerTime(time);
        return d == null ? "" : format("MM-dd HH:mm").format(d);
    }

    /**
     * A timestamp given as text (seconds or milliseconds) as yyyy-MM-dd HH:mm; "" when it is empty,
     * 0 or not a number.
     */
    public static String getDateString(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // A sign is accepted, but a negative value then gives ""; digits beyond the long range
            // throw NumberFormatException and also give "".
            long value = Long.parseLong(time.trim());
            if (value <= 0) {
                return "";
            }
            return format(DATE_MINUTE).format(new Date(toMillis(value)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Timestamps below 10^11 are taken as seconds (that is before 1973 in milliseconds).
     */
    private static long toMillis(long time) {
        // Worked: 1500 is below 10^11 and becomes 1500000, while a 13-digit millisecond value is
        // returned as it is.
        return Math.abs(time) < 100000000000L ? time * 1000L : time;
    }

    private static Date readServerTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String text = time.trim();
        // Only unsigned digit strings count as timestamps; a dashed date falls through to
        // getTime's patterns, and "0" gives null through value <= 0.
        if (text.matches("\\d+")) {
            try {
                // Digit strings beyond the long range throw NumberFormatException, and the text
                // then gives null instead of a date.
                long value = Long.parseLong(text);
                return value <= 0 ? null : new Date(toMillis(value));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        long millis = getTime(text);
        // getTime's 0 for failure becomes null here.
        return millis == 0L ? null : new Date(millis);
    }
}
