/*
 * Measures a vertical list row by row when the parent does not fix its height. onMeasure asks the
 * recycler for each position's view and measures it at the given width with an unbounded height.
 * It adds up the heights with margins and gives each view back to the recycler before taking the
 * next. When the height is exact or there are no items, measuring is left to LinearLayoutManager.
 */
package com.wt.base_library.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager that measures its children, so a RecyclerView with wrap_content
 * height inside a popup or scroll view grows with its rows (up to the height it is given).
 */
public class SyLinearLayoutManager extends LinearLayoutManager {

    public SyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        if (heightMode == View.MeasureSpec.EXACTLY || state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int height = 0;
        int width = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child;
            try {
                // A position the recycler cannot supply ends the loop early, and the rows measured
                // up to then decide the size.
                child = recycler.getViewForPosition(i);
            } catch (IndexOutOfBoundsException e) {
                break;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            // An UNSPECIFIED parent height makes each row report its full height, whatever limit
            // the list itself has.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            height += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            // Each measured view goes back to the recycler, so the layout pass that follows can
            // take it again.
            recycler.recycleView(child);
            // Once the rows reach an AT_MOST limit, no more rows are measured. For example, with a
            // limit of 600 and rows of 250, the loop stops at the third row (750), which is cut to
            // 600.
            if (heightMode == View.MeasureSpec.AT_MOST && height >= heightSize) {
                height = heightSize;
                break;
            }
        }
        height += getPaddingTop() + getPaddingBottom();
        // Padding is added after the loop, so the AT_MOST clamp is applied again to keep the total
        // within the limit.
        if (heightMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        if (View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width += getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(width, height);
    }
}
