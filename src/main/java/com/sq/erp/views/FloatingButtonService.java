/*
 * Shows a call-confirmation overlay above other apps. onCreate prepares the window parameters, and
 * each start command with an intent reads a phone number and SIM index from it. On Android 6.0 and
 * later, with overlay permission, it replaces any current overlay with a dialog showing the
 * number. Confirm places the call through PhoneUtils.doCall2 and removes the overlay; cancel and
 * onDestroy only remove it. The static isStarted flag is set in onCreate and cleared in removeIt,
 * and inflateView holds the one attached overlay so it can be removed before another is added.
 */
package com.sq.erp.views;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sq.erp.R;
import com.wt.base_library.uploadrecord.PhoneUtils;

public class FloatingButtonService extends Service {

    private String TAG = "---Service---";
    private View inflateView;
    private Button button;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "---onCreate---");
        isStarted = true;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //实例化LayoutParams(WindowManager.LayoutParams)
        layoutParams = new WindowManager.LayoutParams();
        //设置window type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // 设置图片格式，效果为背景透明
        layoutParams.format = PixelFormat.RGBA_8888;
        // 悬浮窗居中显示
        layoutParams.gravity = Gravity.CENTER;
        // 设置Window flag
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.horizontalMargin = 20;
        // 设置悬浮窗口长宽数据
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Only logs the extras; the default onStartCommand calls this, so it runs after
        // showFloatingWindow on each start.
        super.onStart(intent, startId);
        if (intent == null) {
            return;
        }
        String phone = intent.getStringExtra("phone");
        int simInt = intent.getIntExtra("simInt", -1);
        Log.i(TAG, "---onStart---" + phone + " " + simInt);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, shows nothing.
        if (intent != null) {
            showFloatingWindow(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showFloatingWindow(Intent intent) {
        final String phone = intent.getStringExtra("phone");
        // A missing simInt defaults to -1 and is passed unchanged to doCall2.
        final int simInt = intent.getIntExtra("simInt", -1);
        Log.i(TAG, "---showFloatingWindow---" + phone + " " + simInt);
        // 如果Android系统版本不低于23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 如果允许显示在其它应用的上层
            if (Settings.canDrawOverlays(this)) {
                // Removing the old overlay first keeps at most one dialog on screen when starts
                // arrive back to back.
                if (inflateView != null) {
                    windowManager.removeViewImmediate(inflateView);
                }
                // 获得LayoutInflater对象并绑定View的XML文件
                inflateView = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.dialog_msgcenter3, null);
                Button btn_cancel = inflateView.findViewById(R.id.btn_cancel);
                Button btn_confirm = inflateView.findViewById(R.id.btn_confirm);
                TextView tv_msg = inflateView.findViewById(R.id.tv_msg);

                tv_msg.setText(phone);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeIt();
                    }
                });
                // The call is placed before the overlay is removed, so the dialog closes only
                // after doCall2 returns.
                btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneUtils.doCall2(getApplicationContext(), phone, simInt);
                        removeIt();
                    }
                });

                // 悬浮按钮
                button = new Button(getApplicationContext());

                //设置文字
                button.setText("Floating Window");
                //设置颜色
                button.setBackgroundColor(Color.BLUE);
                // 添加View到Window上
                windowManager.addView(inflateView, layoutParams);
                button.setOnTouchListener(new FloatingOnTouchListener());

            }
        }
    }

    public static boolean isStarted = false;

    private void removeIt() {
        isStarted = false;
        if (isStarted) {
            stopSelf();
        }
        // The null check makes a second call do nothing, e.g. cancel followed by onDestroy.
        if (inflateView != null) {
            windowManager.removeViewImmediate(inflateView);//销毁悬浮窗
            inflateView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "---onDestroy---");
        removeIt();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Drag handler: keeps the last raw screen position and shifts layoutParams by each move's
     * delta, e.g. down at (100,200) then move to (130,190) adds 30 to x and -10 to y before
     * updateViewLayout.
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        private int x;
        private int y;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;
                    windowManager.updateViewLayout(v, layoutParams);
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false;
        }
    }
}
