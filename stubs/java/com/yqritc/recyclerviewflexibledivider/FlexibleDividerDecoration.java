// Stand-in for recyclerview-flexibledivider (not served by any registry): a solid divider of one colour and size after each list item.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_SIZE = 2;

    protected final Paint paint = new Paint();
    protected final int size;
    protected final boolean showLastDivider;

    /**
     * Only a solid colour fill is drawn here; the library can also draw a drawable or a Paint the
     * caller supplies.
     */
    protected FlexibleDividerDecoration(Builder builder) {
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
        size = builder.size;
        showLastDivider = builder.showLastDivider;
    }

    /** Where the divider of child goes (its bounds within the list). */
    protected abstract Rect getDividerBound(RecyclerView parent, View child);

    /** The room a divider takes after an item. */
    protected abstract void setItemOffsets(Rect outRect);

    private boolean hasDivider(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        return position != RecyclerView.NO_POSITION && (showLastDivider || position < count - 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent, parent.getChildAdapterPosition(child))) {
                c.drawRect(getDividerBound(parent, child), paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent, parent.getChildAdapterPosition(view))) {
            setItemOffsets(outRect);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class Builder<T extends Builder> {
        protected final Context mContext;
        /**
         * With no colour given, dividers are this fixed grey; the library instead draws the
         * theme's listDivider drawable.
         */
        private int color = Color.parseColor("#E0E0E0");
        private int size = DEFAULT_SIZE;
        private boolean showLastDivider;

        public Builder(Context context) {
            mContext = context;
        }

        @SuppressWarnings("unchecked")
        public T color(int color) {
            this.color = color;
            return (T) this;
        }

        public T colorResId(int colorId) {
            return color(ContextCompat.getColor(mContext, colorId));
        }

        /** Thickness in pixels. */
        @SuppressWarnings("unchecked")
        public T size(int size) {
            this.size = size;
            return (T) this;
        }

        public T sizeResId(int sizeId) {
            return size(mContext.getResources().getDimensionPixelSize(sizeId));
        }

        /** Also draw a divider after the last item. */
        @SuppressWarnings("unchecked")
        public T showLastDivider() {
            this.showLastDivider = true;
            return (T) this;
        }
    }
}
