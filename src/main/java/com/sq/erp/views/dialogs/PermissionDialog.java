/*
 * Centered, dimmed dialog that displays a permission text set through initData; a touch outside
 * does not close it.
 */
package com.sq.erp.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sq.erp.R;

public class PermissionDialog extends Dialog {

    private TextView tv_permission;

    public PermissionDialog(Context context) {
        super(context);
        // The layout must be set before initView, whose findViewById would otherwise find nothing.
        setContentView(R.layout.dialog_permission);
        initWindow();
        initView();
    }

    private void initWindow() {
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams params = mWindow.getAttributes();//获取dialog布局属性
        // Only height is set; width keeps the theme's value. alpha 0.95 makes the whole window
        // slightly see-through, and dimAmount 0.5 darkens what lies behind by half.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;//宽高可设置具体大小
        params.alpha = 0.95f;//透明度
        params.dimAmount = 0.5f;//背景变暗程度 0.0f~1.0f
        mWindow.setAttributes(params);

    }

    private void initView() {
        tv_permission = findViewById(R.id.tv_permission);
    }

    public void initData(String permission) {
        tv_permission.setText(permission);
    }
}
