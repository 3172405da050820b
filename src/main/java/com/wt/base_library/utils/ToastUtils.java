/*
 * Shows a short toast through the application context, cancelling the previous toast first so that
 * only the latest message stays on screen.
 */
package com.wt.base_library.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.wt.base_library.BaseApplication;

public class ToastUtils {

    private static Toast mToast;

    /**
     * 显示toast
     */
    public static void showToast(String msg) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(msg))
            return;

        try {
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(BaseApplication.context, msg, Toast.LENGTH_SHORT);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
