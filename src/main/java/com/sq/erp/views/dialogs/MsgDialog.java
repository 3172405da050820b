/*
 * Confirm/cancel message dialogs built by two static factories. The plain show uses dialog_msg
 * with two buttons. The typed show picks a single-button layout for type 1 and the two-button one
 * for any other type. Every button calls the listener, when present, before dismissing, and both
 * versions finish by sizing the window to 90% of the display width and showing it.
 */
package com.sq.erp.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sq.erp.R;

public class MsgDialog extends Dialog {
    public MsgDialog(Context context) {
        super(context, R.style.dialog_no_anim);
    }

    /**
     * Button labels are whatever dialog_msg defines; only the title and message come from the
     * arguments.
     */
    public static MsgDialog show(Context context, String title, String msg, MsgClickListener msgClickListener) {
        final MsgDialog dialog = new MsgDialog(context);

        View inflate = View.inflate(context, R.layout.dialog_msg, null);
        dialog.setContentView(inflate);

        TextView tv_title = inflate.findViewById(com.dortevik.model_personcenter.R.id.tv_title);
        TextView tv_msg = inflate.findViewById(R.id.tv_msg);
        Button btn_confirm = inflate.findViewById(R.id.btn_confirm);
        Button btn_cancel = inflate.findViewById(R.id.btn_cancel);

        tv_title.setText(title);
        tv_msg.setText(msg);
        // A null listener leaves both buttons as plain dismiss buttons; back can still close the
        // dialog without any callback.
        btn_cancel.setOnClickListener(v -> {
            if (msgClickListener != null)
                msgClickListener.cancel();
            dialog.dismiss();
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgClickListener != null)
                    msgClickListener.confirm();
                dialog.dismiss();

            }
        });

        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        android.view.Display d = m.getDefaultDisplay();  // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 9 / 10);   //宽度设置为屏幕的0.9
        p.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(p);     //设置生效

        // The dialog is shown before being returned, so callers get a live handle they can
        // dismiss.
        dialog.show();
        return dialog;
    }

    /**
     * type selects the layout: 1 gives dialog_msg2 with one button, and 0 or any other value gives
     * the same two-button dialog_msg as the plain show.
     */
    public static MsgDialog show(int type, Context context, String title, String msg, MsgClickListener msgClickListener) {
        final MsgDialog dialog = new MsgDialog(context);
        View inflate;
        if (type == 1) {
            inflate = View.inflate(context, R.layout.dialog_msg2, null);
            dialog.setContentView(inflate);
            TextView tv_title = inflate.findViewById(com.dortevik.model_personcenter.R.id.tv_title);
            TextView tv_msg = inflate.findViewById(R.id.tv_msg);
            Button btn_confirm = inflate.findViewById(R.id.btn_confirm);
            tv_title.setText(title);
            tv_msg.setText(msg);
            // The single button's label is overridden here and it reports confirm, so only the
            // confirm callback can fire in this layout.
            btn_confirm.setText("我知道了");
            btn_confirm.setOnClickListener(v -> {
                if (msgClickListener != null)
                    msgClickListener.confirm();
                dialog.dismiss();
            });
        } else {
            // Same layout and wiring as the four-argument show, with cancel and confirm each
            // dismissing after their callback.
            inflate = View.inflate(context, R.layout.dialog_msg, null);
            dialog.setContentView(inflate);
            TextView tv_title = inflate.findViewById(com.dortevik.model_personcenter.R.id.tv_title);
            TextView tv_msg = inflate.findViewById(R.id.tv_msg);
            Button btn_confirm = inflate.findViewById(R.id.btn_confirm);
            Button btn_cancel = inflate.findViewById(R.id.btn_cancel);
            ImageView iv_line = inflate.findViewById(R.id.iv_line);
            tv_title.setText(title);
            tv_msg.setText(msg);
            btn_cancel.setOnClickListener(v -> {
                if (msgClickListener != null)
                    msgClickListener.cancel();
                dialog.dismiss();
            });
            btn_confirm.setOnClickListener(v -> {
                if (msgClickListener != null)
                    msgClickListener.confirm();
                dialog.dismiss();
            });
        }

        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        android.view.Display d = m.getDefaultDisplay();  // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  // 获取对话框当前的参数值
        // Uses int arithmetic before the cast: a 1440 px display gives 1440 * 9 / 10 = 1296 px.
        // Only width and gravity change.
        p.width = (int) (d.getWidth() * 9 / 10);   //宽度设置为屏幕的0.9
        p.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(p);     //设置生效

        dialog.show();
        return dialog;
    }


    public interface MsgClickListener {
        void confirm();

        void cancel();
    }


}
