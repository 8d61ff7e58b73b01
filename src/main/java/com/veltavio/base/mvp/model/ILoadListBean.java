package com.veltavio.base.mvp.model;

import java.util.List;

/**
 * description: The interface for the list page data catcher packet object
 */
public interface ILoadListBean<K> {

    /**
     * The items of one page; AbsListPresenter treats null the same as an empty list.
     */
    List<K> getList();
}
