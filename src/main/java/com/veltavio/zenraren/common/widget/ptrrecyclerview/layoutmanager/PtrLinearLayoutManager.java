/*
 * Linear layout manager exposed through LayoutManagerProvider. asLayoutManager returns this same
 * instance, and getLastVisiblePosition forwards to findLastVisibleItemPosition, which gives -1
 * when nothing is shown.
 */
package com.veltavio.zenraren.common.widget.ptrrecyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.veltavio.zenraren.common.widget.ptrrecyclerview.BaseLoadMoreRecyclerAdapter;

public class PtrLinearLayoutManager extends LinearLayoutManager implements LayoutManagerProvider {
    public PtrLinearLayoutManager(Context context) {
        super(context);
    }

    public PtrLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public PtrLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public RecyclerView.LayoutManager asLayoutManager() {
        return this;
    }

    @Override
    public int getLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }

    /**
     * Every item in a linear list fills a whole row, so there is no span setup to do and the
     * adapter is not kept.
     */
    @Override
    public void attachAdapter(BaseLoadMoreRecyclerAdapter adapter) {
        // ignore
    }
}
