/*
 * Contract for the error page: it takes a status code and error text, is shown or hidden, and
 * reports clicks through ErrorViewCallBack.
 */
package com.veltavio.base.mvp.interf;

import android.view.View;

public interface IErrorLayout<T extends View> {

    /**
     * Takes the same pair that IView.showErrorLayout receives.
     */
    void setNetErrorInfo(int statusCode, String errorData);

    /**
     * 网络错误页面显示
     */
    void showErrorView();

    void hideErrorView();

    /**
     * 设置子View点击回调接口
     *
     * @param callBack
     */
    void setErrorViewCallBack(ErrorViewCallBack callBack);

    T getView();
}
