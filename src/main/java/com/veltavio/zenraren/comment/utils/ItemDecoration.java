/*
 * Gives each item in a three-column grid offsets that add up to spacing/3 of horizontal space, so
 * all columns keep the same width. The gaps between columns come out equal, the outer edges stay
 * flush, and every row gets spacing/2 above it.
 */
package com.veltavio.zenraren.comment.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltavio.common.ui.DisplayUtils;

public class ItemDecoration extends RecyclerView.ItemDecoration {

    int spacing = 0;

    public ItemDecoration(Context context) {
        // Twenty dp converted to pixels once. Every offset is an integer fraction of this value.
        spacing = DisplayUtils.dp2px(context, 20.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        // column index in a three-column grid
        int m = position % 3;

        // With spacing 60px, column 0 gets left 0 and right 20, column 1 gets 10 and 10, and
        // column 2 gets 20 and 0. Both inner gaps come to 30px, and each item gives up 20px.
        if (m == 0) {
            outRect.right = spacing / 3;
            outRect.left = 0;
        } else if (m == 1) {
            outRect.right = spacing / 6;
            outRect.left = spacing / 6;
        } else {
            outRect.right = 0;
            outRect.left = spacing / 3;
        }

        outRect.top = spacing / 2;

    }
}
