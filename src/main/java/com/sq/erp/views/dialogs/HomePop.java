/*
 * Shows the pop_home layout as a popup centered on screen that a touch outside does not close; the
 * confirm listener passed in is only stored in onConfirm.
 */
package com.sq.erp.views.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.sq.erp.R;
import com.wt.base_library.listener.OnConfirmListener;

import razerdp.basepopup.BasePopupWindow;

public class HomePop extends BasePopupWindow {
    OnConfirmListener onConfirm;

    public HomePop(Context context, OnConfirmListener onConfirm) {
        super(context);
        this.onConfirm = onConfirm;
        setPopupGravity(Gravity.CENTER);
        setAllowDismissWhenTouchOutside(false);
    }


    @Override
    public View onCreateContentView() {
        // BasePopupWindow calls this to get the popup's content view, inflated here from pop_home.
        return createPopupById(R.layout.pop_home);
    }
}
