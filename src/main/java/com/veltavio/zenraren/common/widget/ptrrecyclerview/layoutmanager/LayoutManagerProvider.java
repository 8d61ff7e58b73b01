package com.veltavio.zenraren.common.widget.ptrrecyclerview.layoutmanager;

import android.support.v7.widget.RecyclerView;

import com.veltavio.zenraren.common.widget.ptrrecyclerview.BaseLoadMoreRecyclerAdapter;

/**
 * A layout manager the pull-to-refresh list can drive: it tells the last visible row (to start
 * loading more) and learns the adapter (so the load-more footer spans the row).
 */
public interface LayoutManagerProvider {

    RecyclerView.LayoutManager asLayoutManager();

    int getLastVisiblePosition();

    void attachAdapter(BaseLoadMoreRecyclerAdapter adapter);
}
