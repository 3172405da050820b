/*
 * Builds a popup window from the bubble layout that wraps its content, takes no focus and is shown
 * over a transparent background. Callers place it with the inherited show methods.
 */
package com.wt.crm.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.wt.crm.R;

/**
 * popwin带箭头
 */
public class BubblePopWin extends PopupWindow {

    public BubblePopWin(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.crm_popwin_bubble, null);
        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(false);
        // A non-null background is set so that, together with setOutsideTouchable, touches outside
        // the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    }
}
