/*
 * Shows short toast messages through one shared static toast, so each new message replaces the one
 * still on screen instead of queuing behind it.
 */
package com.sq.erp.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.wt.base_library.BaseApplication;

/**
 * @describe Toast 统一管理类
 */
public class ToastUtils {

    private static Toast mToast;

    public static void showToast(String msg) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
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
