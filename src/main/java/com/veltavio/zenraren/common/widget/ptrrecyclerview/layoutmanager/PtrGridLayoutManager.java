/*
 * Grid layout manager that also acts as a LayoutManagerProvider, so pull-to-refresh list code can
 * ask it for the layout manager itself and the last visible position. It is the one manager here
 * that reacts to attachAdapter, by installing a span lookup built from the adapter.
 */
package com.veltavio.zenraren.common.widget.ptrrecyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.veltavio.zenraren.common.widget.ptrrecyclerview.BaseLoadMoreRecyclerAdapter;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.FooterSpanSizeLookup;

public class PtrGridLayoutManager extends GridLayoutManager implements LayoutManagerProvider {

    public PtrGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PtrGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public PtrGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public RecyclerView.LayoutManager asLayoutManager() {
        return this;
    }

    @Override
    public int getLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }

    @Override
    public void attachAdapter(BaseLoadMoreRecyclerAdapter adapter) {
        // The span count is passed as a plain int, so a later setSpanCount will not reach this
        // lookup unless attachAdapter runs again.
        setSpanSizeLookup(new FooterSpanSizeLookup(adapter, getSpanCount()));
    }
}
