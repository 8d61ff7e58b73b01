/*
 * Contract for a loading overlay that can be shown opaque or transparent and then hidden.
 */
package com.veltavio.base.mvp.interf;

import android.view.View;

public interface ILoadLayout<T extends View> {

    /**
     * 加载页面显示
     */
    void showLoadLayout(boolean isTransparent);

    /**
     * 加载页面隐藏
     */
    void hideLoadLayout();

    T getView();
}
