package com.sq.erp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.noober.background.BackgroundLibrary;
import com.sq.erp.R;
import com.sq.erp.push.JPushService;
import com.wt.base_library.utils.ToastUtils;
import com.wt.base_library.view.LoadingDialog;

/**
 * 基类
 */
public abstract class BasicActivity extends AppCompatActivity {

    /**
     * Tag for log output; uses the runtime subclass name, so each screen logs under its own tag.
     */
    public String TAG = "---" + getClass().getSimpleName();

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_right_text)
    public TextView tvRightText;

    @BindView(R.id.tv_right_left_text)
    public TextView tvRightLeftText;

    @BindView(R.id.iv_right_img)
    public ImageView ivRightImg;

    @BindView(R.id.rl_head)
    public RelativeLayout rlHead;

    @BindView(R.id.rl_close)
    public RelativeLayout rlClose;
    public FrameLayout flContent;
    public LoadingDialog loadingDialog;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so it is in place before any layout is inflated.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or Android throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_basic);
        loadingDialog = new LoadingDialog(this);
        context = this;

        flContent = findViewById(R.id.fl_content);
        // With a null parent the root's layout_* attributes are not applied; addView gives the
        // view the container's default layout params.
        View view = View.inflate(this, getContentView(), null);
        flContent.addView(view);

        ButterKnife.bind(this);
        rlClose.setOnClickListener(v -> finish());
        onCreateView(savedInstanceState);
        // Registers this screen in ActivityUtils' activity list.
        ActivityUtils.getActivityList().add(BasicActivity.this);
    }


    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * 获取布局id
     *
     * @return
     */
    public abstract int getContentView();

    /**
     * Called at the end of onCreate, after the header close button and all bindings are set up.
     */
    public abstract void onCreateView(Bundle savedInstanceState);

    /**
     * 设置头部
     *
     * @param title
     */
    public void initToolBar(String title, String rightText, View.OnClickListener onClickListener) {
        tvTitle.setText(title);
        setRightText(rightText);
        tvRightText.setOnClickListener(onClickListener);
    }

    /**
     * 设置头部
     *
     * @param title
     */
    public void initToolBar(String title, String rightText, int drawableId, View.OnClickListener onClickListener) {
        tvTitle.setText(title);
        Drawable drawable = getResources().getDrawable(drawableId);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvRightText.setCompoundDrawables(drawable, null, null, null);
        setRightText(rightText);
        tvRightText.setOnClickListener(onClickListener);
    }

    /**
     * Always makes the text visible, even for an empty or null string.
     */
    public void setRightText(String rightText) {
        tvRightText.setText(rightText);
        tvRightText.setVisibility(View.VISIBLE);
    }

    public void setRightLeftText(String rightText, View.OnClickListener onClickListener) {
        tvRightLeftText.setText(rightText);
        tvRightLeftText.setVisibility(View.VISIBLE);
        tvRightLeftText.setOnClickListener(onClickListener);
    }

    public void setRightText(String rightText, View.OnClickListener onClickListener) {
        setRightText(rightText);
        tvRightText.setOnClickListener(onClickListener);
    }

    public void setRightImg(int img, View.OnClickListener onClickListener) {
        ivRightImg.setImageResource(img);
        ivRightImg.setVisibility(View.VISIBLE);
        Log.e("aaaa", "-setRightImg(BasicActivity.java:113)>>" + "+设置通话记录");
        ivRightImg.setOnClickListener(onClickListener);
    }

    public void initToolBar(String title) {
        tvTitle.setText(title);
    }

    /**
     * Also zeroes every padding of the content area, including padding set in the layout.
     */
    public void hideToolBar() {
        rlHead.setVisibility(View.GONE);
        flContent.setPadding(0, 0, 0, 0);
    }

    /**
     * Takes a string such as "#RRGGBB" or "#AARRGGBB"; an unparsable value makes Color.parseColor
     * throw IllegalArgumentException.
     */
    public void setHeadColor(String color) {
        rlHead.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * The head becomes fully transparent and sits over content that now starts at the top.
     * translationZ keeps it drawn above that content, and it only exists from API 21.
     */
    public void setHeadTransparent() {
        setHeadColor("#00000000");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rlHead.setTranslationZ(1.0f);
        }
        flContent.setPadding(0, 0, 0, 0);
    }

    public void toast(String msg) {
        ToastUtils.showToast(msg);
    }


    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 隐藏键盘
     *
     * @param view
     */
    public void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * When the font scale is not 1, resets the resources before the superclass sees the change.
     * Any failure here is ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            if (newConfig.fontScale != 1) {
                getResources();
            }
        } catch (Exception ignore) {

        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Forces font scale back to 1 whenever the system value differs, so text sizes ignore the
     * user's font size setting. setToDefaults resets the other configuration fields as well. This
     * runs on every call, so the check skips the update once the scale is already 1.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * The "extras" payload comes from the data URI's query parameter when the intent has one,
     * otherwise from the string extra. A null or empty payload opens nothing, and any exception is
     * swallowed.
     */
    public void push(Intent intent) {
        try {
            Uri uri = intent.getData();
            String extras;
            if (uri == null) {
                extras = intent.getStringExtra("extras");
                Log.e("ssss", "-push(MainActivity.java:171)>>" + extras);
            } else {
                extras = uri.getQueryParameter("extras");
                Log.e("ssss", "-getQueryParameter(MainActivity.java:167)>>" + uri.toString());
            }
            Log.e("sssss", "(MainActivity.java:76)=====>>" + extras);
            if (!TextUtils.isEmpty(extras)) {//极光通知跳转pushDetail界面
                Log.e("sssss", "(MainActivity.java:75)=====>>" + "MainActivity跳转");
                JPushService.goToPushDetail(BasicActivity.this, extras);
            }
        } catch (Exception e) {
        }
    }
}
