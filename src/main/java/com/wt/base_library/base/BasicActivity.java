/*
 * Base activity that wraps each screen in a shared frame: a header with a title, a close button
 * and right-side text and image actions, plus a content area that receives the subclass's own
 * layout. onCreate builds that frame, binds views and then hands over to the subclass's
 * onCreateView. The header helpers use the views found in onCreate, so they must not be called
 * before it. Resources are also read with the font scale reset, so the system text-size setting
 * doesn't change text here.
 */
package com.wt.base_library.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.noober.background.BackgroundLibrary;
import com.wt.base_library.R;
import com.wt.base_library.view.LoadingDialog;

public abstract class BasicActivity extends AppCompatActivity {

    public FrameLayout flContent;

    public RelativeLayout rlHead, rlClose;
    public TextView tvTitle, tvRightText, tvRightLeftText;
    public ImageView ivRightImg;

    public LoadingDialog loadingDialog;


    public Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any layout is inflated, so it is in place for
        // every view inflated afterwards.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, hence this order.
        supportRequestWindowFeature(1);
        setContentView(R.layout.activity_basic);
        tvTitle = findViewById(R.id.tv_title);
        tvRightText = findViewById(R.id.tv_right_text);
        tvRightLeftText = findViewById(R.id.tv_right_left_text);
        ivRightImg = findViewById(R.id.iv_right_img);
        rlHead = findViewById(R.id.rl_head);
        rlClose = findViewById(R.id.rl_close);
        loadingDialog = new LoadingDialog(this);
        context = this;
        flContent = findViewById(R.id.fl_content);
        // With no parent at inflate time, the subclass root's own layout_width and layout_height
        // are not applied; it gets the frame's default layout parameters instead.
        flContent.addView(View.inflate(this, getContentView(), null));

        // Binding runs after the subclass layout is added, so views from both layouts can be
        // bound.
        ButterKnife.bind(this);

        rlClose.setOnClickListener(v -> finish());
        // Called after all of the above, so the subclass sees bound views, the loading dialog and
        // the header ready to use.
        onCreateView(savedInstanceState);
        ActivityUtils.getActivityList().add(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public abstract void onCreateView(Bundle savedInstanceState);

    public abstract int getContentView();

    public void initToolBar(String titleText, String rightText, View.OnClickListener estLister) {
        tvTitle.setText(titleText);
        setRightText(rightText);
        tvRightText.setOnClickListener(estLister);
    }

    public void initToolBar(String titleText, String rightText, int iconRes, View.OnClickListener estLister) {
        tvTitle.setText(titleText);
        Drawable drawableLeft = getResources().getDrawable(iconRes);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        // setCompoundDrawables draws with the bounds already set on the drawable, so the line
        // above must size it first.
        tvRightText.setCompoundDrawables(drawableLeft, null, null, null);
        setRightText(rightText);
        tvRightText.setOnClickListener(estLister);
    }

    public void setRightText(String rightText) {
        tvRightText.setText(rightText);
        // Each call makes the text visible again, even if it was hidden before.
        tvRightText.setVisibility(View.VISIBLE);
    }

    public void setRightLeftText(String rightText, View.OnClickListener estLister) {
        tvRightLeftText.setText(rightText);
        tvRightLeftText.setVisibility(View.VISIBLE);
        tvRightLeftText.setOnClickListener(estLister);
    }

    public void setRightText(String rightText, View.OnClickListener estLister) {
        setRightText(rightText);
        tvRightText.setOnClickListener(estLister);
    }

    public void setRightImg(int imgRes, View.OnClickListener estLister) {
        ivRightImg.setImageResource(imgRes);
        ivRightImg.setVisibility(View.VISIBLE);
        Log.e("aaaa", "-setRightImg(BasicActivity.java:113)>>+设置通话记录");

        ivRightImg.setOnClickListener(estLister);
    }

    public void initToolBar(String titleText) {
        tvTitle.setText(titleText);
    }

    public void hideToolBar() {
        rlHead.setVisibility(View.GONE);
        // Zeroes the content frame's padding on all sides, so nothing offsets the content once the
        // header is gone.
        flContent.setPadding(0, 0, 0, 0);
    }

    public void setHeadColor(String color) {
        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for text it can't parse.
        rlHead.setBackgroundColor(Color.parseColor(color));
    }


    /**
     * 设置顶部透明
     */
    public void setHeadTransparent() {
        // Eight hex digits with alpha 00, so the header is fully see-through.
        setHeadColor("#00000000");
        // Translation Z exists from API 21; raising the header by 1 keeps it drawn above the
        // content, which now starts under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            rlHead.setTranslationZ(1);
        flContent.setPadding(0, 0, 0, 0);

    }


    /**
     * 全局弹吐司
     */
    public void toast(String msg) {
        ToastUtils.showShort(msg);
    }

/*==========================      Activity    ================================*/

    /**
     * 跳转activity
     */
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * 带数据的跳转
     */
    public void startActivity(Class<?> cls, Bundle extra) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(extra);
        startActivity(intent);
    }


    /**
     * 强制隐藏输入法
     */
    public void hideInput(View special) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the given view's window token, so the view has to be attached to a window for the
        // keyboard to be reached.
        imm.hideSoftInputFromWindow(special.getWindowToken(), 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //fontScale属性是当前的字体字体系数
        try {
            // The getResources() call below goes through the override in this class, and that
            // override is what resets a non-default font scale.
            if (newConfig != null && newConfig.fontScale != 1) {
                // 通过 getResources() 把字体系数重置为默认
                Resources resources = getResources();
            }
        } catch (Exception e) {

        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // 使其不再自适应,恢复到最初状态
        Resources resources = super.getResources();
        //这么写的目的就是为了使系统字体大小调节对app里面设置字体不进行变化
        if (resources.getConfiguration().fontScale != 1) {
            // Example: with the system font size at 1.3, fontScale reads 1.3, so a default
            // Configuration with scale 1.0 is written back and sp text renders as at 1.0; at 1.0
            // nothing is updated.
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

}
