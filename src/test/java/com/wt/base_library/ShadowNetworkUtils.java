/*
 * Robolectric shadow that replaces NetworkUtils.isAvailable with the emulated
 * ConnectivityManager's view of the active network, so tests never touch the real network.
 */
package com.wt.base_library;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.NetworkUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The real NetworkUtils.isAvailable pings a public address and looks up a public host; this host
 * reaches neither, and must not try. Here the answer is the ConnectivityManager's.
 */
@Implements(NetworkUtils.class)
public class ShadowNetworkUtils {
    @Implementation
    protected static boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null and the answer is false.
        return info != null && info.isConnected();
    }
}
