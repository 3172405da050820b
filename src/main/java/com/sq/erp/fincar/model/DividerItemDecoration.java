/*
 * Supplies RecyclerView item offsets. getItemOffsets reads the child's adapter position and the
 * current layout manager. A grid splits one fixed pixel gap across columns, and a list puts it
 * above rows. No state is shared beyond the gap fixed at construction.
 */
package com.sq.erp.fincar.model;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the cells of the find-a-truck pickers. In a grid every cell gets the same share
 * of the gap on its left and right, so the columns stay equally wide, and every row but the first
 * gets the gap above it; in a list each row but the first gets the gap above it.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The gap in pixels, fixed at construction. Every offset is either this value or an integer
     * fraction of it.
     */
    private final int space;

    /**
     * An 8dp gap.
     */
    public DividerItemDecoration() {
        // Converts 8dp to pixels with rounding: at density 2.75, 8 * 2.75 + 0.5 = 22.5, which the
        // cast turns into 22px. It reads the system display metrics, not the RecyclerView's
        // context.
        this((int) (8 * Resources.getSystem().getDisplayMetrics().density + 0.5f));
    }

    /**
     * @param space the gap in pixels
     */
    public DividerItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed or is not yet bound has no adapter position, so outRect is
        // left unchanged.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // The column is derived from the position alone, which holds only while every item
            // spans exactly one column.
            int column = position % spanCount;
            // column * space / spanCount on the left and the rest on the right: for 4 columns and
            // an 8px gap, the cells get 0|6, 2|4, 4|2, 6|0, which leaves 8px between any two.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            // The first spanCount positions form the top row. With 4 columns, positions 0 to 3 get
            // no top gap and position 4 gets space.
            outRect.top = position >= spanCount ? space : 0;
        } else {
            outRect.top = position > 0 ? space : 0;
        }
    }
}
