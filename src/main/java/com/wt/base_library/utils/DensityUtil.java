/*
 * Converts dp to whole pixels as dp times the display density, read either from the system
 * resources or from a context's resources.
 */
package com.wt.base_library.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion with the screen density of the given context.
 */
public class DensityUtil {

    /**
     * dp in pixels with the density of the screen, rounded to the nearest whole pixel.
     */
    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results half up: 10dp at density 2.75 is
        // 27.5, plus 0.5 is 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * dp in pixels, rounded to the nearest whole pixel.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
