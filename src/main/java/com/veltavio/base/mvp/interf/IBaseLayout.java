/*
 * Contract for a screen whose toolbar can be built, shown, hidden and given a title, on top of the
 * page-state calls from IView.
 */
package com.veltavio.base.mvp.interf;

public interface IBaseLayout extends IGetToolbarView, IView {

    //刷新标题栏布局(起始)
    void initToolbarView();

    //显示标题栏布局
    void showToolBar();

    //隐藏标题栏布局
    void hideToolbar();

    //刷新标题栏数据
    void initToolbarData(String title, boolean isClose);

    //设置中间Title
    void setMiddleTitle(String title);

}
