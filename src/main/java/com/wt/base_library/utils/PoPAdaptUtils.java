/*
 * Works out how much of the screen's bottom the navigation bar covers right now. getScreenHeight
 * reads the display's real size, so the system bars are counted in it.
 * getCurrentNavigationBarHeight then subtracts the larger of two heights from that size: the
 * bottom edge of the window's visible frame, and the app area height from the display metrics.
 */
package com.wt.base_library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * Screen sizes that popups use to fit above the navigation bar.
 */
public class PoPAdaptUtils {

    /**
     * The full height of the screen in pixels, navigation bar included.
     */
    public static int getScreenHeight(Context context) {
        // Without a window manager the real size cannot be read, so the resource metrics height is
        // returned instead, and it can be smaller than the real size.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        return point.y;
    }

    /**
     * The height of the navigation bar that is showing now, or 0 when it is hidden.
     */
    public static int getCurrentNavigationBarHeight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: real height 2340, metrics 2214 and visible bottom 2214 give 126. If the
        // keyboard lifts the visible bottom to 1400, the max still picks 2214, so the keyboard is
        // not counted as bar; a negative difference becomes 0 below.
        int bar = getScreenHeight(activity) - Math.max(visible.bottom, metrics.heightPixels);
        return Math.max(bar, 0);
    }
}
