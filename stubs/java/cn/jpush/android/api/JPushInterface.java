// Stand-in for the JPush Android SDK (JPushInterface), written for this project because the real
// library can't be had or can't run on the JVM host. Nothing is registered with a push service;
// the alias is kept in memory.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * No alias result callback follows, unlike JPush.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }
}
