/*
 * Full-screen image viewer. Each show overload wraps its input into a list and ends in the
 * three-argument show. That method inflates img_dialog, fills its pager from an ImgPagerAdapter,
 * jumps to the requested page, sizes the window to the whole display and shows it.
 */
package com.sq.erp.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.sq.erp.R;
import com.sq.erp.adapters.ImgPagerAdapter;
import com.wt.base_library.utils.ViewPagerFix;

import java.util.ArrayList;
import java.util.List;

public class ImgDialog extends Dialog {
    public ImgDialog(Context context) {
        super(context, R.style.dialog_no_anim);
    }
    public static ImgDialog show(Context context, String url) {
        List<Object> res = new ArrayList<>();
        res.add(url);
        return show(context, res);
    }

    public static ImgDialog show(Context context, List<Object> res) {
        return show(context, res, 0);
    }

    /**
     * Any single object is wrapped as a one-page list. A List<String> is not a List<Object>, so
     * passing one resolves here, and it becomes a single page holding the whole list.
     */
    public static ImgDialog show(Context context, Object res) {
        List<Object> result = new ArrayList<>();
        result.add(res);
        return show(context, result);
    }

    public static ImgDialog show(Context context, List<?> res, int position) {
        ImgDialog dialog = new ImgDialog(context);
        View inflate = View.inflate(context, R.layout.img_dialog, null);
        ViewPagerFix viewpager = inflate.findViewById(R.id.viewpager);
        ImgPagerAdapter pagerAdapter = new ImgPagerAdapter(context, res, dialog);
        viewpager.setAdapter(pagerAdapter);
        // Runs after setAdapter so the pager has pages to select.
        viewpager.setCurrentItem(position);
        dialog.setContentView(inflate);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        android.view.Display d = m.getDefaultDisplay();  // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  // 获取对话框当前的参数值
        p.width = d.getWidth();
        p.height = d.getHeight();
        p.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(p);     //设置生效
        dialog.show();
        return dialog;
    }
}
