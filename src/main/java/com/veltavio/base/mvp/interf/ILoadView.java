/*
 * View contract for a page whose reply is one object of type I.
 */
package com.veltavio.base.mvp.interf;

/**
 * description: Loading页面数据为单条数据时实现的接口
 */
public interface ILoadView<I> extends IView {

    void setData(I data);
}
