/*
 * General text-input dialog. The static show builds it, sets the title and a hint, and shows it.
 * Confirm with empty text toasts the hint and stays open; otherwise the dialog closes and the
 * listener receives the text. Views are bound in the constructor, so the fields can be used as
 * soon as it returns.
 */
package com.sq.erp.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sq.erp.R;

/**
 * 通用编辑框
 */
public class InputDialog extends Dialog {
    OnConfirmClickListener onConfirmClickListener;
    @BindView(R.id.et_content)
    public EditText etContent;//输入框
    /**
     * The title id is taken from the com.dortevik.model_personcenter R class, while the other ids
     * come from com.sq.erp.R.
     */
    @BindView(com.dortevik.model_personcenter.R.id.tv_title)
    public TextView tvTitle;//标题
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Kept for the window service lookup and for the toast in onViewClicked.
     */
    Context context;

    public void setMsgClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public InputDialog(Context context) {
        super(context, R.style.dialog_no_anim);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_input);
        ButterKnife.bind(this);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        android.view.Display d = m.getDefaultDisplay();  // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  // 获取对话框当前的参数值
        // Uses int arithmetic before the cast: a 720 px display gives 720 * 9 / 10 = 648 px.
        p.width = (int) (d.getWidth() * 9 / 10);   //宽度设置为屏幕的0.9
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    Toast.makeText(context, etContent.getHint(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes before the listener runs. The text passed on is not trimmed,
                // so all-space input counts as non-empty.
                dismiss();
                if (onConfirmClickListener != null)
                    onConfirmClickListener.onConfirm(etContent.getText().toString());
                break;
        }
    }

    /**
     * content is used only as the hint, never as preset text. Title "姓名" with empty content gives
     * the hint "请输入姓名", which also becomes the empty-input toast.
     */
    public static InputDialog show(Context context, String title, String content, OnConfirmClickListener msgClickListener) {
        final InputDialog dialog = new InputDialog(context);
        dialog.etContent.setHint(TextUtils.isEmpty(content)
                ? "请输入" + title : content);
        dialog.tvTitle.setText(title);
        dialog.setMsgClickListener(msgClickListener);
        dialog.show();
        return dialog;
    }

    public interface OnConfirmClickListener {
        void onConfirm(String content);
    }
}
