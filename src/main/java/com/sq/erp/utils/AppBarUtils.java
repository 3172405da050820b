/*
 * Sets a drag callback on the app bar's CoordinatorLayout behavior. The callback decides whether a
 * touch drag on the bar itself may move it, so calling this again switches the choice.
 */
package com.sq.erp.utils;

import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Lets an AppBarLayout be dragged (scrolled away by the list below it) or holds it in place, e.g.
 * while the list is empty.
 */
public class AppBarUtils {

    public static void contrall(AppBarLayout appbar, boolean canDrag) {
        ViewGroup.LayoutParams params = appbar.getLayoutParams();
        // An app bar that is not placed directly in a CoordinatorLayout is left unchanged.
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            return;
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
        boolean had = lp.getBehavior() instanceof AppBarLayout.Behavior;
        AppBarLayout.Behavior behavior = had ? (AppBarLayout.Behavior) lp.getBehavior() : new AppBarLayout.Behavior();
        // Each call sets a new callback in place of the old one. canDrag is captured at the call,
        // so only a later call changes it.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return canDrag;
            }
        });
        if (!had) { // Setting the params asks for a layout, which reports the bar's offset again: only when the behavior is new.
            lp.setBehavior(behavior);
            appbar.setLayoutParams(lp);
        }
    }
}
