/*
 * Measures the real screen height and the navigation bar height for a popup to be placed above the
 * bar. The bar counts as shown when the app's display height is smaller than the real height, and
 * only then is the system navigation_bar_height dimension read.
 */
package com.sq.erp.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

/**
 * Screen measures a popup needs to fit above the navigation bar.
 */
public class PoPAdaptUtils {

    /**
     * The full height of the screen in pixels, the navigation bar included.
     */
    public static int getScreenHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes the system bars, unlike getMetrics below; the difference between
        // the two is what isNavigationBarShown tests.
        display.getRealSize(size);
        return size.y;
    }

    /**
     * The height of the navigation bar the screen shows now; 0 when it is hidden or absent.
     */
    public static int getCurrentNavigationBarHeight(Activity activity) {
        if (!isNavigationBarShown(activity)) {
            return 0;
        }
        Resources res = activity.getResources();
        // Looks up the framework dimension by name. The id is 0 when the device defines none,
        // giving a height of 0.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Whether the screen height left to the app is less than the whole screen, i.e. a bar takes
     * the rest.
     */
    public static boolean isNavigationBarShown(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        // Before setContentView there is no content view, and the bar is reported as not shown.
        if (content == null) {
            return false;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: a real height of 2400 against heightPixels of 2274 means a bar takes 126 px, so
        // the result is true. A bar on the side in landscape changes only the width, so the result
        // is false then.
        return getScreenHeight(activity) > metrics.heightPixels;
    }
}
