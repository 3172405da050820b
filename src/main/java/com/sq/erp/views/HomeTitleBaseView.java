/*
 * Home page header that inflates layout_home_baseview, opens MessageActivity when the rl_ht area
 * is tapped, and shows an unread badge through setMsgCount.
 */
package com.sq.erp.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sq.erp.R;
import com.sq.erp.message.MessageActivity;

public class HomeTitleBaseView extends LinearLayout {
    private TextView tvMsgCount;
 

    public HomeTitleBaseView(Context context) {
        this(context, null);
    }

    public HomeTitleBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTitleBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.layout_home_baseview, this);
        tvMsgCount = findViewById(R.id.tv_home_msg_count);
 
        findViewById(R.id.rl_ht).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {//消息
                // Started from this view's context with no extra intent flags.
                getContext().startActivity(new Intent(getContext(), MessageActivity.class));
            }
        });

    }

    public void setMsgCount(int msgCount) {
        // Zero or negative hides the badge but still sets its text; above 99 shows 99+, e.g. 5
        // shows 5 and 150 shows 99+.
        if (msgCount <= 0) {
            tvMsgCount.setVisibility(GONE);
        } else {
            tvMsgCount.setVisibility(VISIBLE);
        }
        if (msgCount > 99) {
            tvMsgCount.setText("99+");
        } else {
            tvMsgCount.setText(msgCount + "");
        }
    }
}
