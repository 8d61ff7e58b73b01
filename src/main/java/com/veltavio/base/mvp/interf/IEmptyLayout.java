/*
 * Contract for the placeholder shown when a page has no content. It offers a tip text, an image
 * and one button, each set by Android resource id, plus show and hide calls.
 */
package com.veltavio.base.mvp.interf;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;

/**
 * T is the concrete View type returned by getView, so callers can add the placeholder to a layout
 * without casting.
 */
public interface IEmptyLayout<T extends View> {

    /**
     * Emptyview默认文本
     *
     * @param tipTxt
     */
    void initEmptyView(@StringRes int tipTxt, @DrawableRes int imgRes, @StringRes int btnTxt, View.OnClickListener listener);

    /**
     * Emptyview文本
     *
     * @param tipTxt
     */
    void showEmptyText(@StringRes int tipTxt);

    /**
     * 默认按钮的资源ID
     *
     * @param btnTxt
     */
    void showEmptyButton(@StringRes int btnTxt, View.OnClickListener listener);

    /**
     * owner 图片资源
     *
     * @param emptyImg
     */
    void showEmptyImg(@DrawableRes int emptyImg);

    /**
     * 内容为空页面显示
     */
    void showEmptyView();

    /**
     * 内容为空页面隐藏
     */
    void hideEmptyView();

    /**
     * Returns the placeholder's root view.
     */
    T getView();
}
