/*
 * Delegates the app's null-text handling to the base library's MyUtils.ifNull.
 */
package com.sq.erp.utils;

import com.wt.base_library.utils.MyUtils;

/**
 * String helpers of the app's screens.
 */
public class StringUtils {

    /**
     * The text, or "" when it is null, empty or the text "null" (e.g. a district a city has not).
     */
    public static String ifNull(String result) {
        return MyUtils.ifNull(result);
    }
}
