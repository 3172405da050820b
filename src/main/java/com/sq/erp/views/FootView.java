/*
 * Inflates the footview layout into itself; every constructor funnels into the three-argument one,
 * so XML and code creation behave alike.
 */
package com.sq.erp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sq.erp.R;

public class FootView extends LinearLayout {
    public FootView(Context context) {
        this(context, null);
    }

    public FootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        View.inflate(getContext(), R.layout.footview, this);

    }
}
