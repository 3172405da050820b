/*
 * Keeps one app-wide loading dialog in a static field: showLoadingDialog creates it without
 * displaying it, show displays it, and hide dismisses and clears it so the next create builds a
 * fresh one.
 */
package com.sq.erp.utils;

import android.content.Context;

import com.wt.base_library.view.LoadingDialog;

public class LoadingDialogUtils {

    /**
     * Shared by every caller; a second create before hide keeps the first dialog and its context.
     */
    public static LoadingDialog loadingDialog;


    public static void showLoadingDialog(Context context) {
        if (context == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
    }

    public static void showLoadingDialog(Context context, String str) {
        if (context == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, str);
        }
    }

    /**
     * Does nothing when no dialog exists.
     */
    public static void show(String str) {
        if (loadingDialog != null) {
            loadingDialog.show(str);
        }
    }

    public static void show() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public static void hide() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
