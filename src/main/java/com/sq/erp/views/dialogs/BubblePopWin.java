/*
 * A wrap-content popup showing a fixed bubble layout. It closes on an outside touch and never
 * takes focus from the window beneath it.
 */
package com.sq.erp.views.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sq.erp.R;

public class BubblePopWin extends PopupWindow {
    public BubblePopWin(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setContentView(View.inflate(context, R.layout.popwin_bubble, null));
        setOutsideTouchable(true);
        setFocusable(false);
        // A background is set so the outside-touch setting takes effect; a transparent one leaves
        // only the layout's own drawing visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
