/*
 * Click listener that drops clicks arriving 500 ms or less after the last accepted one and
 * forwards accepted clicks to onNoBisClick.
 */
package com.wt.base_library.listener;

import android.view.View;

import java.util.Calendar;

//屏蔽多次点击事件
public abstract class OnNoBisClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    int MIN_CLICK_TIME = 500;

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        long secondTime = calendar.getTimeInMillis();
        if (secondTime - lastClickTime > MIN_CLICK_TIME) {//两次点击间隔大于500，仍为有效点击
            // Only accepted clicks reset the window: taps at 0, 300 and 600 ms fire at 0 and 600.
            lastClickTime = secondTime;
            onNoBisClick(v);
        }
    }

    /**
     * 不是双击的回调方法
     */
    protected abstract void onNoBisClick(View v);
}
