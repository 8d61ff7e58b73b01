/*
 * Sets RecyclerView grid cell offsets so that neighbouring columns sit spacing apart and every
 * column gets the same total horizontal offset, which keeps column widths equal. The column is the
 * adapter position modulo spanCount, so each item is taken to fill one cell.
 */
package com.zenraren.base.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int bottomSpacing;
    private int edgeSpacing = -1;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public void setBottomSpacing(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    /**
     * With includeEdge, the outer left and right edges get this instead of spacing; the columns stay
     * equally wide.
     */
    public void setEdgeSpacing(int edgeSpacing) {
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {
            if (edgeSpacing >= 0) {
                // Each cell's left plus right equals share. For example, spanCount 3, spacing 30
                // and edgeSpacing 12 give share 28 and left/right of 12/16, 14/14 and 16/12.
                int share = (2 * edgeSpacing + (spanCount - 1) * spacing) / spanCount;
                outRect.left = edgeSpacing + column * (spacing - share);
                outRect.right = share - outRect.left;
            } else {
                // For example, spanCount 3 and spacing 30 give left/right of 30/10, 20/20 and
                // 10/30: the outer edges get the full spacing and neighbouring cells sum to 30.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
            }

            if (position < spanCount) {
                outRect.top = spacing;
            }
            // A positive bottomSpacing replaces spacing below each row.
            outRect.bottom = bottomSpacing > 0 ? bottomSpacing : spacing;
        } else {
            // Outer edges get nothing here: with 3 columns and spacing 30, left/right are 0/20,
            // 10/10 and 20/0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = bottomSpacing > 0 ? bottomSpacing : spacing;
        }
    }
}
