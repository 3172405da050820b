package com.dortevik.model_personcenter.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dortevik.model_personcenter.R;
import com.wt.base_library.listener.OnConfirmListener;
import com.wt.base_library.utils.MyUtils;
import com.wt.base_library.utils.ToastUtils;

/**
 * Asks for the code shown in a picture (the picture check the server may demand before it sends an
 * SMS code) and hands the typed code to the confirm listener. The dialog stays open after confirm;
 * the caller dismisses it once the SMS code is on its way.
 */
public class BaseInputCodeDialog extends Dialog {
    private final ImageView ivImg;
    private final EditText etCode;
    private OnConfirmListener<String> onConfirmListener;

    public BaseInputCodeDialog(Context context) {
        super(context, R.style.dialog_no_anim);
        View view = View.inflate(context, R.layout.dialog_base_input_code, null);
        setContentView(view);
        ivImg = view.findViewById(R.id.iv_img);
        etCode = view.findViewById(R.id.et_code);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(v -> dismiss());
        btnConfirm.setOnClickListener(v -> confirm());
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // 9/10 of the display width, centred.
        p.width = d.getWidth() * 9 / 10;
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
    }

    /**
     * Shows the dialog with a new picture and an empty input.
     */
    public void show(Bitmap bitmap) {
        ivImg.setImageBitmap(bitmap);
        etCode.setText("");
        show();
    }

    public void setOnConfirmListener(OnConfirmListener<String> onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    private void confirm() {
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入图片验证码");
            return;
        }
        // A second tap right after the first is ignored, so the code is sent once.
        if (!MyUtils.isFastClick() && onConfirmListener != null) {
            onConfirmListener.onConfirm(code);
        }
    }
}
