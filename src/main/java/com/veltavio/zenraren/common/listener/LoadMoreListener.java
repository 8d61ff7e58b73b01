package com.veltavio.zenraren.common.listener;

/** Asked for the next page of a list. */
public interface LoadMoreListener {

    void onLoadMore();
}
