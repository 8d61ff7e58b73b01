/*
 * Base view contract for the page states a presenter switches between: content, loading, empty and
 * error.
 */
package com.veltavio.base.mvp.interf;

/**
 * Presenters call these on success or failure, so an implementation must handle any order of
 * calls.
 */
public interface IView {

    //正常内容区显示
    public void showContentLayout();

    //显示加载页面
    public void showLoadingLayout(boolean isTransparent);

    //隐藏加载页面
    public void hideLoadingLayout();

    //空数据站位页面
    public void showEmptyLayout();

    //错误页面展示
    public void showErrorLayout(int errorCode, String errorInfo);

}
