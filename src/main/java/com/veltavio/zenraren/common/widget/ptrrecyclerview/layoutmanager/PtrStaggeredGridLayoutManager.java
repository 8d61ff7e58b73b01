/*
 * Staggered grid layout manager adapted to LayoutManagerProvider. It returns itself as the layout
 * manager and does no work when an adapter is attached.
 */
package com.veltavio.zenraren.common.widget.ptrrecyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.veltavio.zenraren.common.widget.ptrrecyclerview.BaseLoadMoreRecyclerAdapter;

public class PtrStaggeredGridLayoutManager extends StaggeredGridLayoutManager implements LayoutManagerProvider {

    public PtrStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PtrStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public RecyclerView.LayoutManager asLayoutManager() {
        return this;
    }

    /**
     * Passing null makes the manager allocate one entry per span, and only span 0's last visible
     * item is returned. With spans ending on 7, 9 and 8, the result is 7.
     */
    @Override
    public int getLastVisiblePosition() {
        return findLastVisibleItemPositions(null)[0];
    }

    @Override
    public void attachAdapter(BaseLoadMoreRecyclerAdapter adapter) {
        // ignore
    }
}
