/*
 * Shows a modal loading dialog with a tinted indeterminate progress bar and a message line. Each
 * static show call builds a new dialog and returns it, so the caller can dismiss it later.
 */
package com.wt.base_library.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.ButterKnife;

import com.wt.base_library.R;

public class LoadingDialog extends Dialog {

    TextView tvMsg;
    ContentLoadingProgressBar pro;

    public LoadingDialog(Context context, String msg) {
        this(context);
        // Runs after this(context) has inflated the layout, so tvMsg is already set.
        tvMsg.setText(msg);
    }

    public LoadingDialog(Context context) {
        super(context, R.style.DialogLoading);
        setContentView(R.layout.base_dialog_loading);
        tvMsg = findViewById(R.id.tv_msg);
        pro = findViewById(R.id.pro);
        // The MULTIPLY filter tints the spinner drawable with color_4898fa.
        pro.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.color_4898fa), PorterDuff.Mode.MULTIPLY);
        ButterKnife.bind(this);
        // Outside taps do not close the dialog; cancelling with the back key stays at the Dialog
        // default.
        setCanceledOnTouchOutside(false);

    }

    public void show(String msg) {
        tvMsg.setText(msg);
        show();
    }

    public static LoadingDialog show(Context context) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show("加载中...");
        return loadingDialog;
    }

    public static LoadingDialog show(Context context, String msg) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show(msg);
        return loadingDialog;
    }
}
