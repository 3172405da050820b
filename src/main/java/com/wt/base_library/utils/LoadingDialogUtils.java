/*
 * Keeps one loading dialog in a static field. Each show call dismisses any earlier dialog, then
 * creates and shows a new one; a null context is ignored.
 */
package com.wt.base_library.utils;

import android.content.Context;

import com.wt.base_library.view.LoadingDialog;

public class LoadingDialogUtils {
    static LoadingDialog loadingDialog;
    public static void showLoadingDialog(Context activity) {
        if (activity==null){
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(activity);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public static void showLoadingDialog(Context activity, String msg) {
        if (activity==null){
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(activity, msg);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The field is cleared only when the dialog is showing. The context argument is not read.
     */
    public static void hide(Context activity) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
