/*
 * Contract for a list footer that shows load-more progress, using the states of the multitype
 * adapter.
 */
package com.veltavio.base.mvp.interf;

import android.view.View;

import me.drakeet.multitype.BaseMultiTypeAdapter;

public interface ILoadMore<T extends View> {

    /**
     * 设置当前加载状态
     *
     * @param newState
     */
    void setLoadMoreState(BaseMultiTypeAdapter.State newState);

    /**
     * Each of these shortcuts names one footer state, so callers need not build a State value.
     */
    void setLoadMoreIdle();

    void setLoadMoreLoading();

    void setLoadMoreError();

    void setLoadMoreEnd();

    void setLoadMoreHide();

    /**
     * Like setLoadMoreHide, but for the end of the data.
     */
    void setLoadMoreEndHide();

    T getView();
}
