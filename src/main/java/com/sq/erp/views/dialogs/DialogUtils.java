/*
 * Static helpers that show a message in an AlertDialog with a single positive button. The button
 * either does nothing extra or calls the caller's listener.
 */
package com.sq.erp.views.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {

    public static void show(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        // A null listener still lets the button close the dialog.
        builder.setPositiveButton("确定", null);
        builder.show();
    }

    public static void show(Context context, String msg, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", listener);
        builder.show();
    }

}
