/*
 * Two-button message dialog assembled entirely by the static show. It inflates
 * base_dialog_msgcenter, fills the title, message and both button labels from the arguments, and
 * sizes the window to 90% of the display width before showing it.
 */
package com.sq.erp.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sq.erp.R;

public class MsgCenterDialog extends Dialog {
    public MsgCenterDialog(Context context) {
        super(context, R.style.dialog_no_anim);
    }

    /**
     * Either button calls its listener method first and then dismisses; with a null listener the
     * buttons only dismiss. Nothing here makes the dialog non-cancelable, so back can close it
     * without either callback.
     */
    public static MsgCenterDialog show(Context context, String title, String msg, String cancelStr, String confirmStr, MsgClickListener msgClickListener) {
        final MsgCenterDialog dialog = new MsgCenterDialog(context);

        View inflate = View.inflate(context, R.layout.base_dialog_msgcenter, null);
        dialog.setContentView(inflate);

        // The title id comes from the com.dortevik.model_personcenter R class, and the other ids from
        // com.sq.erp.R.
        TextView tv_title = inflate.findViewById(com.dortevik.model_personcenter.R.id.tv_title);
        TextView tv_msg = inflate.findViewById(R.id.tv_msg);
        Button btn_confirm = inflate.findViewById(R.id.btn_confirm);
        Button btn_cancel = inflate.findViewById(R.id.btn_cancel);

        // Labels come from the caller, so a null string leaves a button blank.
        btn_cancel.setText(cancelStr);
        btn_confirm.setText(confirmStr);
        tv_title.setText(title);
        tv_msg.setText(msg);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgClickListener != null)
                    msgClickListener.cancel();
                dialog.dismiss();
            }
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
        // Width is computed in int before the cast: 1080 px wide gives 972 px. Height is left as
        // the window has it.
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
