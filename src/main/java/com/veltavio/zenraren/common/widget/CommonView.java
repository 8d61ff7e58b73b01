/*
 * Hosts a loading page, an empty page and an error page inside one RelativeLayout and switches
 * between them, holding at most one of each. Each show method first creates or re-shows its own
 * page and then hides the other two, so the default pages are built on first use and reused
 * afterwards. The error listener, error info and margins are kept in fields so that a page built
 * later still receives them, while a page that already exists gets them at once. Pages passed to
 * the setters are only stored; the show and hide methods then act on them without adding them as
 * children.
 */
package com.veltavio.zenraren.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.veltavio.zenraren.common.interfaces.EmptyView;
import com.veltavio.zenraren.common.interfaces.ErrorView;
import com.veltavio.zenraren.common.interfaces.ErrorViewListener;
import com.veltavio.zenraren.common.interfaces.LoadView;
import com.veltavio.zenraren.common.http.NetErrorInfo;

/**
 * <p>Describe：常用视图层，包括 LoadView、ErrorView、EmptyView。
 */
public class CommonView extends RelativeLayout {

    /**
     * Null until a show method creates a default page or a setter supplies one; the same holds for
     * the empty and error pages, and every method that uses them checks for null first.
     */
    private LoadView loadView;// 待载布局
    private EmptyView emptyView;// 空页面
    private ErrorView errorView;// 加载异常
    /**
     * Kept so that an error page created later in createErrorView is given the same listener.
     */
    private ErrorViewListener errorViewListener;// 异常页面监听
    private NetErrorInfo errorInfo;// 错误信息
    /**
     * Pixel margins, applied to a page's layout params both when the page is created and when
     * setMargins is called.
     */
    private int marginLeft;// 左间距
    private int marginTop;// 顶间距
    private int marginRight;// 右间距
    private int marginBottom;// 底间距

    public CommonView(Context context) {
        super(context);
        init();
    }

    public CommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Left empty: no page is built at construction, only on demand by the show methods.
     */
    private void init() {

    }

    /**
     * 设置异常监听
     */
    public void setErrorViewListener(ErrorViewListener errorViewListener) {
        this.errorViewListener = errorViewListener;
        // A null listener is stored but not forwarded, so an existing error page keeps the
        // listener it had.
        if (null != errorViewListener && null != errorView)
            errorView.setErrorViewListener(errorViewListener);
    }

    /**
     * 显示正在加载
     */
    public void showLoading() {
        // Uses the non-shadowed case, so a newly created loading page gets the opaque grey
        // background.
        showLoadingView(false);
    }

    /**
     * 显示正在加载
     */
    public void showLoadingView(boolean isShadowing) {
        // Hiding a page that was never created does nothing, so this also works on first use.
        setLoadingView(isShadowing);
        hideErrorView();
        hideEmptyView();
    }

    /**
     * 显示数据为空
     */
    public void showEmpty() {
        // A newly created empty page is added without an explicit show call, so its first
        // visibility is whatever the page sets for itself; later calls re-show it.
        createEmptyView();
        hideErrorView();
        hideLoadView();
    }

    /**
     * 显示页面异常
     */
    public void showError() {
        // Same pattern as showEmpty: the error page is created or re-shown, then the other two are
        // hidden.
        createErrorView();
        hideEmptyView();
        hideLoadView();
    }

    /**
     * 隐藏待载
     */
    public void hideLoadView() {
        if (null != loadView) loadView.hide();
    }

    /**
     * 隐藏空页面
     */
    public void hideEmptyView() {
        if (null != emptyView) emptyView.hide();
    }

    /**
     * 隐藏异常页面
     */
    public void hideErrorView() {
        if (null != errorView) errorView.hide();
    }

    /**
     * 设置视图间距
     */
    public void setMargins(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;

        // Only pages that already exist are updated here; pages created later read the stored
        // values in setLayoutParamMargin.
        applyMargins();
    }

    // 应用间距
    private void applyMargins() {
        if (null != emptyView) setViewMargin(emptyView.getView());
        if (null != loadView) setViewMargin(loadView.getView());
        if (null != errorView) setViewMargin(errorView.getView());
    }

    // 填充间距
    private void setViewMargin(View v) {
        if (null != v) {
            // Assumes the view's params are this layout's LayoutParams, which holds for pages
            // added by the create methods.
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            lp.leftMargin = marginLeft;
            lp.topMargin = marginTop;
            lp.rightMargin = marginRight;
            lp.bottomMargin = marginBottom;
            // Editing the params fields in place does not trigger a new layout by itself, hence
            // the explicit request.
            requestLayout();
        }
    }

    /**
     * 设置加载待载视图
     */
    public void setLoadView(LoadView loadView) {
        this.loadView = loadView;
    }

    /**
     * 设置空视图
     */
    public void setEmptyView(EmptyView emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * 设置异常视图
     */
    public void setErrorView(ErrorView errorView) {
        this.errorView = errorView;
    }

    /**
     * 设置异常
     */
    public void setErrorInfo(NetErrorInfo info) {
        this.errorInfo = info;
        // Stored errorInfo is passed to an error view created later; an existing error view
        // receives it here.
        if (null != errorView) errorView.setErrorInfo(info);
    }

    // 创建待载页面
    private void setLoadingView(boolean showShadow) {
        if (null == loadView) {
            // The shadow flag only picks the background when the page is first created, so later
            // calls with a different flag keep the first colour.
            loadView = new TaquLoadView(getContext());
            // Transparent over a shadowed page, else the page grey (0xFFF6F6F6).
            loadView.getView().setBackgroundColor(showShadow ? Color.TRANSPARENT : -592138);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            setLayoutParamMargin(lp);
            addView(loadView.getView(), lp);
            loadView.show();
        } else if (!loadView.isShowing()) {
            loadView.show();
        }
    }

    // 设置 Margin
    private void setLayoutParamMargin(LayoutParams lp) {
        lp.leftMargin = marginLeft;
        lp.topMargin = marginTop;
        lp.rightMargin = marginRight;
        lp.bottomMargin = marginBottom;
    }

    // 创建空页面
    private void createEmptyView() {
        if (null == emptyView) {
            emptyView = new ZenraRenEmptyView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            setLayoutParamMargin(lp);
            addView(emptyView.getView(), lp);
        } else
            emptyView.show();
    }

    // 创建异常页面
    private void createErrorView() {
        if (null == errorView) {
            errorView = new ZenraRenErrorView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            setLayoutParamMargin(lp);
            // A listener and error info stored before the page existed are copied onto it before
            // it is added.
            if (null != errorViewListener) errorView.setErrorViewListener(errorViewListener);
            if (null != errorInfo) errorView.setErrorInfo(errorInfo);
            addView(errorView.getView(), lp);
        } else
            errorView.show();
    }

    /**
     * 获取加载视图
     */
    public View getLoadView() {
        // Returns null until a loading page exists; the other two getters behave the same way.
        return null == loadView ? null : loadView.getView();
    }

    /**
     * 获取标准空页面视图
     */
    public View getEmptyView() {
        return null == emptyView ? null : emptyView.getView();
    }

    /**
     * 获取标准异常视图
     */
    public View getErrorView() {
        return null == errorView ? null : errorView.getView();
    }

    /**
     * 配置 EmptyView
     */
    public void configureEmpty(int localRes, String topStr, String bottomStr, String actionStr, View.OnClickListener actionListener) {
        // Does nothing until an empty page exists, so it must follow showEmpty or setEmptyView.
        if (null != emptyView) {
            emptyView.setEmptyImage(localRes);
            emptyView.setEmptyText(topStr);
            emptyView.setEmptyContent(bottomStr);
            emptyView.setAction(actionStr, actionListener);
        }
    }

    /**
     * 配置 EmptyView
     */
    public void setEmptyMargins(int left, int top, int right, int bottom) {
        // Goes through the empty page's own margin handling, unlike setMargins, which edits this
        // layout's params for the page.
        if (null != emptyView)
            emptyView.setMargins(left, top, right, bottom);
    }
}
