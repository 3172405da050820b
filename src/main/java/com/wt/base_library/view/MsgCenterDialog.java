/*
 * Shows a centred confirm/cancel message dialog without animation, built and shown in one static
 * call. All three show overloads inflate the same layout. One takes plain text and button labels,
 * one takes styled text and button labels, and one keeps the layout's own button labels. Each
 * button first calls the matching MsgClickListener method, if a listener was given, then dismisses
 * the dialog. The window is set to 90% of the display width, and the dialog is returned already
 * showing.
 */
package com.wt.base_library.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.wt.base_library.R;

public class MsgCenterDialog extends Dialog {

    public MsgCenterDialog(Context context) {
        super(context, R.style.dialog_no_anim);
    }

    /**
     * Only button taps reach these callbacks; closing with the back key calls neither method.
     */
    public interface MsgClickListener {
        void cancel();

        void confirm();
    }

    public static MsgCenterDialog show(Context context, String title, String msg, String cancle
            , String ok_msg, MsgClickListener msgClickListener
    ) {
        MsgCenterDialog dialog = new MsgCenterDialog(context);
        View view = View.inflate(context, R.layout.base_dialog_msgcenter, null);
        dialog.setContentView(view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setText(cancle);
        btnConfirm.setText(ok_msg);
        tvTitle.setText(title);
        tvMsg.setText(msg);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgClickListener != null) {
                    msgClickListener.cancel();
                }
                // The callback runs before dismissal, so the dialog is still showing while it
                // runs.
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgClickListener != null) {
                    msgClickListener.confirm();
                }
                dialog.dismiss();
            }
        });
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();//获得屏幕尺寸
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision. A 1085 px display gives 1085*9/10 =
        // 976, where dividing first would give 108*9 = 972; a 1080 px display gives 972 either
        // way.
        p.width = d.getWidth() * 9 / 10;
        p.gravity = Gravity.CENTER;
        // The attributes are applied before show, so the first display already has the final width
        // and centring.
        dialog.getWindow().setAttributes(p);
        dialog.show();
        return dialog;
    }

    public static MsgCenterDialog show(Context context, String title, SpannableStringBuilder msg, String cancle
            , String ok_msg, MsgClickListener msgClickListener
    ) {
        MsgCenterDialog dialog = new MsgCenterDialog(context);
        View view = View.inflate(context, R.layout.base_dialog_msgcenter, null);
        dialog.setContentView(view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setText(cancle);
        btnConfirm.setText(ok_msg);
        tvTitle.setText(title);
        // Passing the builder keeps its spans, so styled runs appear in the message.
        tvMsg.setText(msg);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgClickListener != null) {
                    msgClickListener.cancel();
                }
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgClickListener != null) {
                    msgClickListener.confirm();
                }
                dialog.dismiss();
            }
        });
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();//获得屏幕尺寸
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth() * 9 / 10;
        p.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(p);
        dialog.show();
        return dialog;
    }

    /**
     * This overload never sets button texts, so the labels come from the layout file.
     */
    public static MsgCenterDialog show(Context context, String title, String msg, MsgClickListener msgClickListener) {
        MsgCenterDialog dialog = new MsgCenterDialog(context);
        View view = View.inflate(context, R.layout.base_dialog_msgcenter, null);
        dialog.setContentView(view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        tvTitle.setText(title);
        tvMsg.setText(msg);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgClickListener != null) {
                    msgClickListener.cancel();
                }
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgClickListener != null) {
                    msgClickListener.confirm();
                }
                dialog.dismiss();
            }
        });
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();//获得屏幕尺寸
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth() * 9 / 10;
        p.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(p);
        dialog.show();
        return dialog;
    }
}
