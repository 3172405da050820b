/*
 * Dialog that shows a captcha image and collects the typed code. The constructor sets the layout
 * and width, but views are bound only in onCreate, which runs on the first show. So show(Bitmap)
 * parks the image in a field and onCreate applies it. Confirm passes non-empty text to the
 * listener and leaves the dialog open; cancel dismisses.
 */
package com.sq.erp.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sq.erp.R;
import com.wt.base_library.utils.MyUtils;
import com.sq.erp.utils.ToastUtils;
import com.wt.base_library.listener.OnConfirmListener;

public class InputCodeDialog extends Dialog {
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    private Bitmap bitmap;

    public InputCodeDialog(Context context) {
        super(context, R.style.dialog_no_anim);
        setContentView(R.layout.dialog_input_code);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        android.view.Display d = m.getDefaultDisplay();  // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  // 获取对话框当前的参数值
        // The product is taken in int before the cast: a 1080 px display gives 1080 * 9 / 10 = 972
        // px.
        p.width = (int) (d.getWidth() * 9 / 10);   //宽度设置为屏幕的0.9
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);     //设置生效
    }

    /**
     * Before the first show the bound views are still null, so only the bitmap is stored. On later
     * calls the image is replaced and the old code is cleared.
     */
    public void show(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (ivImg != null)
            ivImg.setImageBitmap(bitmap);
        if (etCode != null)
            etCode.setText("");
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        ivImg.setImageBitmap(bitmap);
        // Each time the dialog appears, the soft keyboard is toggled 300 ms later on a Handler of
        // the current thread. toggleSoftInput flips the keyboard, so it hides one that is already
        // showing.
        setOnShowListener(dialogInterface -> {
            Handler handler = new Handler();
            Runnable runnable = ()->{
                //弹出输入法
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            };
            handler.postDelayed(runnable,300);
        });
    }

    private OnConfirmListener onConfirmListener;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // An empty code shows a toast and keeps the dialog open. A tap for which
                // MyUtils.isFastClick() returns true is dropped, and a sent code does not dismiss
                // the dialog.
                String code = etCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast("请输入图片验证码");
                    return;
                }
                if (!MyUtils.isFastClick()) {
                    Log.e("sssss", "(InputCodialog.java:91)=====>>+发送");
                    if (onConfirmListener != null)
                        onConfirmListener.onConfirm(code);
                }
                break;
        }
    }

}
