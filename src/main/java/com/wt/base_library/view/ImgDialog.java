/*
 * Shows images full screen in a swipeable pager inside a dialog. The single-item show overloads
 * wrap their argument in a one-element list. Each overload ends in the list-and-position version,
 * which builds the pager, sizes the window to the display and shows the dialog.
 */
package com.wt.base_library.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.wt.base_library.R;
import com.wt.base_library.adapter.ImgPagerAdapter;
import com.wt.base_library.utils.ViewPagerFix;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片放大 对话框
 */
public class ImgDialog extends Dialog {
    public ImgDialog(Context context) {
        super(context, R.style.dialog_no_anim);
    }

    /**
     * A String argument selects this overload over the Object one, and both open at position 0.
     */
    public static ImgDialog show(Context context, String url) {
        List<Object> url_list = new ArrayList<>();
        url_list.add(url);
        return show(context, url_list);
    }

    /**
     * A whole list opens at the first image.
     */
    public static ImgDialog show(Context context, List<Object> url_list) {
        return show(context, url_list, 0);
    }

    public static ImgDialog show(Context context, Object url) {
        List<Object> url_list = new ArrayList<>();
        url_list.add(url);
        return show(context, url_list);
    }

    /**
     * 显示对话框
     *
     * @param context  上下文
     * @param url_list 图片链接集合
     * @param position 定位
     * @return dialog
     */
    public static ImgDialog show(Context context, List<?> url_list, int position) {
        ImgDialog dialog = new ImgDialog(context);
        View view = View.inflate(context, R.layout.base_img_dialog, null);
        ViewPagerFix viewPagerFix = (ViewPagerFix) view.findViewById(R.id.viewpager);
        // The adapter receives the dialog itself along with the image list.
        viewPagerFix.setAdapter(new ImgPagerAdapter(context, url_list, dialog));
        viewPagerFix.setCurrentItem(position);
        dialog.setContentView(view);

        //设置大小和位置
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        // The window attributes are set after setContentView and before show, giving the dialog
        // the display's full width and height.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();//宽为屏幕宽
        p.height = d.getHeight();//高为屏幕高
        p.gravity = Gravity.CENTER;//居中显示
        dialog.getWindow().setAttributes(p); //设置生效

        dialog.show();

        // The dialog is returned already showing, so the caller can dismiss it later.
        return dialog;
    }
}
