// Stand-in for recyclerview-flexibledivider (not served by any registry): a vertical line after each item of a horizontal list, with top and bottom margins.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {
    private final int topMargin;
    private final int bottomMargin;

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
        topMargin = builder.topMargin;
        bottomMargin = builder.bottomMargin;
    }

    @Override
    protected Rect getDividerBound(RecyclerView parent, View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The divider and the room it takes always sit right of the item here, even in a reversed
        // layout, where the library puts them on the other side.
        int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
        return new Rect(left, parent.getPaddingTop() + topMargin, left + size,
                parent.getHeight() - parent.getPaddingBottom() - bottomMargin);
    }

    @Override
    protected void setItemOffsets(Rect outRect) {
        outRect.set(0, 0, size, 0);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        private int topMargin;
        private int bottomMargin;

        public Builder(Context context) {
            super(context);
        }

        public Builder margin(int topMargin, int bottomMargin) {
            this.topMargin = topMargin;
            this.bottomMargin = bottomMargin;
            return this;
        }

        public Builder margin(int verticalMargin) {
            return margin(verticalMargin, verticalMargin);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
