/*
 * A CoordinatorLayout behaviour that fades in a LinearLayout's blue background as a TextView
 * sibling moves. The alpha is the dependency's Y divided by twice the child's bottom, with
 * fractions of 0.8 or more snapped to full opacity.
 */
package com.wt.crm.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.wt.base_library.listener.OnConfirmListener;

public class TranslucentBehavior extends CoordinatorLayout.Behavior<LinearLayout> {
    private int mToolbarHeight = 0;
    Context context;

    public TranslucentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, LinearLayout child, View dependency) {
        return dependency instanceof TextView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, LinearLayout child, View dependency) {
        if (mToolbarHeight == 0) {
            // The scale is read once, at the first change, and reused after that.
            mToolbarHeight = child.getBottom()*2;
        }
        float dy = dependency.getY();
        // Example: a child bottom of 100 gives a scale of 200. Y 120 gives 0.6 and alpha 153,
        // while Y 170 gives 0.85, which is snapped to 1.0 and alpha 255.
        float fraction = dy / mToolbarHeight;

        if (fraction >= 0.8) fraction=1.0f;
        Log.e("TranslucentBehavior", "onDependentViewChanged(TranslucentBehavior.java:49)"+fraction);
        float alpha = fraction * 255;
        Log.e("TranslucentBehavior", "onDependentViewChanged(TranslucentBehavior.java:52)"+alpha);
        child.setBackgroundColor(Color.argb((int) alpha, 72, 152, 250));

        // Returning true tells CoordinatorLayout that the child's appearance changed.
        return true;
    }
    OnConfirmListener onConfirmListener ;

}
