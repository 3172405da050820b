/*
 * Static helpers that turn null into "" and check mobile numbers; they keep no state.
 */
package com.wt.base_library.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Text helpers of the client forms.
 */
public class StringUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * The text, or "" for null.
     */
    public static String ifNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Whether s is a mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhone(String s) {
        // Spaces around the number are trimmed before matching, so " 13812345678 " passes, while
        // null and "" are rejected before the pattern runs.
        return !TextUtils.isEmpty(s) && PHONE.matcher(s.trim()).matches();
    }
}
