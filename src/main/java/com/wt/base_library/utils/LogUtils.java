/*
 * Writes error-level log lines through one static method, passing the tag through unchanged.
 */
package com.wt.base_library.utils;

import android.util.Log;

/**
 * Logging through android.util.Log. A null message is logged as "null" instead of failing.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
