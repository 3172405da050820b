/*
 * Judges each edit by building the text as it would read after the change and testing it with
 * isAmount. filter returns null to accept the change, returns the replaced part of dest to reject
 * it, or returns a rewritten insertion.
 */
package com.wt.base_library.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for money amounts: only digits and one decimal point, at most two digits after the
 * point. Typing or pasting that would break this is dropped (the text stays as it was); a point
 * typed first becomes "0.". Deleting is never blocked.
 */
public class EditInputFilter implements InputFilter {

    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            // Deleting is always allowed.
            return null;
        }
        String inserted = source.subSequence(start, end).toString();
        String result = dest.subSequence(0, dstart) + inserted + dest.subSequence(dend, dest.length());
        // Handles a point inserted at the very start: prefixing "0" turns ".5" into "0.5". If that
        // passes isAmount, the insertion itself is returned with a leading 0; otherwise the edit
        // is rejected.
        if (result.startsWith(".") && dstart == 0 && inserted.startsWith(".")) {
            result = "0" + result;
            if (isAmount(result)) {
                return "0" + inserted;
            }
            return dest.subSequence(dstart, dend);
        }
        // Returning the replaced part of dest keeps the text unchanged.
        return isAmount(result) ? null : dest.subSequence(dstart, dend);
    }

    private static boolean isAmount(String text) {
        int point = text.indexOf('.');
        if (point != text.lastIndexOf('.')) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '.' && (c < '0' || c > '9')) {
                return false;
            }
        }
        if (point == 0) {
            return false;
        }
        // With no point, any digit string passes. With a point, "12.345" has 6 - 2 - 1 = 3 digits
        // after it and fails.
        return point < 0 || text.length() - point - 1 <= DECIMAL_DIGITS;
    }
}
