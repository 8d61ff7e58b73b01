/*
 * Adds the list callbacks a paged presenter drives: end of refresh, end of load more, load-more
 * switch and data changes.
 */
package com.veltavio.base.mvp.interf;

public interface ILoadListView extends IView{
    //刷新
    void finishRefresh(boolean success);

    //加载更多
    void finishLoadMore(boolean success);

    //设置加载更多功能使能
    void setLoadMore(boolean isEnable);

    //数据加载完成
    void setComplete();

    /**
     * Called after the presenter's shared list changes so the adapter redraws.
     */
    void notifyDataSetChanged();
}
