/*
 * Shows a centred message dialog in the default Dialog theme, in either a one-button or a
 * two-button form. The four-argument show always builds the two-button dialog_msg layout. The type
 * overload uses dialog_msg2, which has only a confirm button, when type is 1, and dialog_msg for
 * any other value. Buttons call the MsgClickListener when one is present, then dismiss the dialog.
 * The window is set to 90% of the display width and shown before it is returned.
 */
package com.wt.base_library.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wt.base_library.R;

public class MsgDialog extends Dialog {

    public MsgDialog(Context context) {
        super(context);
    }

    /**
     * Only button taps call these methods. The one-button form never calls cancel, and closing
     * with the back key calls neither.
     */
    public interface MsgClickListener {
        void cancel();

        void confirm();
    }

    public static MsgDialog show(Context context, String title, String msg, MsgClickListener msgClickListener) {
        MsgDialog dialog = new MsgDialog(context);
        View view = View.inflate(context, R.layout.dialog_msg, null);
        dialog.setContentView(view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        tvTitle.setText(title);
        tvMsg.setText(msg);
        btnCancel.setOnClickListener(v -> {
            if (msgClickListener != null) {
                msgClickListener.cancel();
            }
            dialog.dismiss();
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
        // Integer arithmetic: a 720 px display gives 720*9/10 = 648 px.
        p.width = d.getWidth() * 9/ 10;
        p.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(p);
        dialog.show();
        return dialog;
    }

    /**
     * @param type        为1时只显示一个确认按钮
     * @param confirm_msg 按钮显示的话
     */
    public static MsgDialog show(int type, Context context, String title, String msg, String confirm_msg, MsgClickListener msgClickListener) {
        MsgDialog dialog = new MsgDialog(context);
        if (type == 1) {
            View view = View.inflate(context, R.layout.dialog_msg2, null);
            dialog.setContentView(view);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvMsg = view.findViewById(R.id.tv_msg);
            Button btnConfirm = view.findViewById(R.id.btn_confirm);
            tvTitle.setText(title);
            tvMsg.setText(msg);
            // A null or empty confirm_msg falls back to the fixed label 我知道了.
            if (TextUtils.isEmpty(confirm_msg)) {
                btnConfirm.setText("我知道了");
            } else {
                btnConfirm.setText(confirm_msg);
            }

            btnConfirm.setOnClickListener(v -> {
                if (msgClickListener != null) {
                    msgClickListener.confirm();
                }
                dialog.dismiss();
            });
        } else {
            // Any type other than 1, including 0 or a negative value, takes the two-button layout,
            // and confirm_msg is not used on this path.
            View view = View.inflate(context, R.layout.dialog_msg, null);
            dialog.setContentView(view);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvMsg = view.findViewById(R.id.tv_msg);
            Button btnConfirm = view.findViewById(R.id.btn_confirm);
            Button btnCancel = view.findViewById(R.id.btn_cancel);
            ImageView ivLine = view.findViewById(R.id.iv_line);
            tvTitle.setText(title);
            tvMsg.setText(msg);
            btnCancel.setOnClickListener(v -> {
                if (msgClickListener != null) {
                    msgClickListener.cancel();
                }
                dialog.dismiss();
            });
            btnConfirm.setOnClickListener(v -> {
                if (msgClickListener != null) {
                    msgClickListener.confirm();
                }
                dialog.dismiss();
            });
        }
        // Applied to both layouts before show, so the first display already has the final width.
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();//获得屏幕尺寸
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth() * 9/ 10;
        p.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(p);
        dialog.show();
        return dialog;
    }
}
