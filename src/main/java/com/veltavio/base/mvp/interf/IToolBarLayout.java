/*
 * Contract for a toolbar with a left button, a right button and a middle title. Each button takes
 * an icon or a text, and each part can take its own click listener.
 */
package com.veltavio.base.mvp.interf;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * T is the concrete root View type that getView returns.
 */
public interface IToolBarLayout<T extends View> {

    /**
     * 设置左上角按钮显示
     *
     * @param iconId
     */
    void showTopLeftBtn(@DrawableRes int iconId);

    /**
     * 设置左上角按钮监听
     *
     * @param listener
     */
    void setTopLeftBtnClickListener(View.OnClickListener listener);

    /**
     * 设置左上角按钮显示文字
     *
     * @param text
     */
    void showTopLeftBtn(String text);

    /**
     * 设置右上角按钮显示
     *
     * @param iconId
     */
    void showTopRightBtn(@DrawableRes int iconId);

    /**
     * 设置右上角按钮监听
     *
     * @param listener
     */
    void setTopRightBtnClickListener(View.OnClickListener listener);

    /**
     * 设置右上角按钮显示文字
     *
     * @param text
     */
    void showTopRightBtn(String text);

    /**
     * 设置标题栏中间标题
     *
     * @param title
     */
    void setMiddleTitle(String title);

    /**
     * Same as the String overload, but takes a string resource id.
     */
    void setMiddleTitle(@StringRes int titleRes);

    /**
     * Makes the middle title clickable.
     */
    void setMiddleTitleClickListener(View.OnClickListener listener);

    /**
     * 获取标题栏中间标题
     */
    TextView getMiddleTitle();

    /**
     * 获取标题栏高度
     */
    int getToolBarHeight();


    /**
     * Gives direct access to the left button for settings the methods above do not cover.
     */
    Button getTopLeftBtn();

    /**
     * Gives direct access to the right button.
     */
    Button getTopRightBtn();

    void setToolBarBackground(@ColorInt int colorId);

    /**
     * 返回当前布局View
     */
    T getView();
}
