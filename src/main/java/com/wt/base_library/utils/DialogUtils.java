/*
 * Builds and shows an AlertDialog with a message and a single positive button; the short form
 * passes a null listener, so the button only dismisses the dialog.
 */
package com.wt.base_library.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Message dialogs with one "确定" button (the base library's copy of the app's DialogUtils).
 */
public class DialogUtils {

    /**
     * Message dialog whose "确定" only closes it.
     */
    public static void show(Context context, String msg) {
        show(context, msg, null);
    }

    /**
     * Same dialog; listener runs when "确定" is tapped, and the dialog closes after the tap.
     */
    public static void show(Context context, String msg, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", listener);
        // builder.show() creates and displays the dialog in one step, and nothing is returned, so
        // callers cannot dismiss it themselves.
        builder.show();
    }
}
