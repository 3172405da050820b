/*
 * Extends LinearLayoutManager with a switch that vetoes vertical scrolling. It also catches
 * IndexOutOfBoundsException during child layout so the app does not crash.
 */
package com.sq.erp.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager that can be told not to scroll (a list inside a scrolling
 * popup), and that swallows the inconsistency errors RecyclerView throws when its data changes
 * during a layout.
 */
public class SyLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public SyLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Combined with super, so a horizontal orientation still reports no vertical scrolling
        // whatever the flag says.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // When the exception is caught, that layout pass is abandoned and only logged. Rows
            // may stay stale until the next layout.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
