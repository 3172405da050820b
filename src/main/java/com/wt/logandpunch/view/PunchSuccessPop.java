/*
 * Centered popup that shows the punch-success layout with no background and closes on an outside
 * tap. setTime writes into the time view found in onCreateContentView, so it depends on the
 * content view having been built during construction.
 */
package com.wt.logandpunch.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wt.logandpunch.model_log.R;

import razerdp.basepopup.BasePopupWindow;

public class PunchSuccessPop extends BasePopupWindow {


    /**
     * Held per instance: each popup keeps its own view, and setTime writes to this popup.
     */
    private TextView tv_time;

    public PunchSuccessPop(Context context) {
        super(context);
        setBackground(null);
        setAllowDismissWhenTouchOutside(true);
        setPopupGravity(Gravity.CENTER);
        ButterKnife.bind(this, getContentView());
    }

    public void setTime(String time) {
        tv_time.setText(time);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.punch_success);
        tv_time = view.findViewById(R.id.tv_time);
        return view;
    }
}
