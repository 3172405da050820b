// Stand-in for the Xiaomi MiPush SDK (MiPushClient), written for this project because the real
// library can't be had or can't run on the JVM host. Nothing is registered with a push service;
// the registration and the alias are kept in memory.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String appId;
    private static String appKey;
    private static String alias;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static void setAlias(Context context, String newAlias, String category) {
        alias = newAlias;
    }

    public static void unsetAlias(Context context, String oldAlias, String category) {
        if (alias != null && alias.equals(oldAlias)) {
            alias = null;
        }
    }
}
