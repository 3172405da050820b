/*
 * Checks through the PackageManager whether a package is installed and, if so, starts its launcher
 * activity; otherwise it shows a toast. openApp relies on isInstalled first, then on the launch
 * intent lookup, and both "absent" cases end in the same message.
 */
package com.sq.erp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Opens another app of the company by its package name, when it is installed.
 */
public class CheckAppInstalledUtil {

    /**
     * Whether an app with that package name is installed.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package details, since only the absence of a
            // NameNotFoundException matters here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the app's launcher screen; when it is not installed (or has none) the user is told
     * so instead.
     */
    public static void openApp(Context context, String packageName) {
        // getLaunchIntentForPackage returns null for an installed app without a launcher activity,
        // so that case also reaches the toast below.
        Intent intent = isInstalled(context, packageName)
                ? context.getPackageManager().getLaunchIntentForPackage(packageName) : null;
        if (intent == null) {
            ToastUtils.showToast("请先安装该应用");
            return;
        }
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity without the platform throwing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
