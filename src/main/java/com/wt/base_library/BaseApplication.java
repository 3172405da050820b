/*
 * Holds static state that base-library code reads without needing an Application instance: a
 * context set through setContext, and one StatisticViewModel.
 */
package com.wt.base_library;

import android.app.Application;
import android.content.Context;

/**
 * What the base library keeps for the whole app: the application context, set by the app's
 * Application at start, and the view model its utilities share.
 */
public class BaseApplication extends Application {
    /**
     * Null until setContext runs, so getContext returns null before then.
     */
    public static Context context;
    /**
     * Created when the class loads, whether or not setContext was ever called.
     */
    public static StatisticViewModel vm = new StatisticViewModel();

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        BaseApplication.context = context;
    }
}
