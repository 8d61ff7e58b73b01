/*
 * Base class for self-contained views that switch between content, loading, empty and error
 * states. Construction runs init, which inflates a common frame and hands state switching to a
 * CommonViewDelegate. It then inflates the subclass content into a ViewStub and calls the
 * presenter, view and data hooks in that order. The layout provider is a static field shared by
 * every instance and every subclass.
 */
package com.veltavio.base.mvp.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.veltavio.base.R;
import com.veltavio.base.helper.BaseHelper;
import com.veltavio.base.http.NetErrorInfo;
import com.veltavio.base.mvp.interf.ErrorViewCallBack;
import com.veltavio.base.mvp.interf.IBaseLayoutProvider;
import com.veltavio.base.mvp.interf.IEmptyLayout;
import com.veltavio.base.mvp.interf.IErrorLayout;
import com.veltavio.base.mvp.interf.ILoadLayout;
import com.veltavio.base.mvp.interf.IView;
import com.veltavio.base.mvp.view.CommonViewDelegate;

public abstract class BaseMVPWidget extends FrameLayout implements ErrorViewCallBack,IView {

    protected View mContainerView;

    protected CommonViewDelegate mCommonViewDelegate;

    /**
     * The first instance to initialize loads this from BaseHelper, and all later instances reuse
     * it.
     */
    protected static IBaseLayoutProvider mBaseViewProvider;

    public BaseMVPWidget(@NonNull Context context) {
        super(context);
        init();
    }

    public BaseMVPWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseMVPWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * This runs inside the constructor, so subclass field initializers have not run yet when these
     * hooks are called. An explicit initializer on a subclass field would overwrite a value
     * assigned in initView or initData. The order matters: the delegate must exist before
     * setContainerView registers content with it, and initBasePresenter comes before initView and
     * initData so both can use the presenter.
     */
    public void init() {
        onBeforeSetContentView();
        LayoutInflater.from(getContext()).inflate(R.layout.base_fragment,this);
        initBaseViewProvider();
        mCommonViewDelegate = new CommonViewDelegate(getContext(), this);
        mCommonViewDelegate.setBaseViewProvider(mBaseViewProvider);
        mCommonViewDelegate.hideToolbar();

        setContainerView();

        initBasePresenter();

        initView();
        initData();
    }

    private void setContainerView() {
        // A layout id of -1 means there is no content view. In that case mContainerView stays null
        // and showContentLayout only hides the other states.
        if (getLayoutResId() != -1){
            ViewStub vsContent = findViewById(R.id.base_content_vs);
            vsContent.setLayoutResource(getLayoutResId());
            // Inflating replaces the stub with the content layout. A ViewStub can be inflated only
            // once, and that holds here because init runs once per instance.
            mContainerView = vsContent.inflate();
            mCommonViewDelegate.setContainerView(mContainerView);
        }
    }

    private void initBaseViewProvider() {
        if(mBaseViewProvider == null){
            mBaseViewProvider = BaseHelper.getsInstance().getBaseViewProvider();
        }
    }


    protected void onBeforeSetContentView() {

    }

    protected abstract int getLayoutResId();

    protected void initBasePresenter(){}

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void showLoadingLayout(boolean fullScreen) {
        mCommonViewDelegate.showLoadingLayout(true);
    }

    @Override
    public void hideLoadingLayout() {
        mCommonViewDelegate.hideLoadingLayout();
    }

    @Override
    public void showErrorLayout(int code, String msg) {
        // Passes this widget as the callback, so the error layout's actions reach onClickFeedBack
        // here and overrides such as onClickReset in subclasses.
        mCommonViewDelegate.showErrorLayout(code, msg, BaseMVPWidget.this);
    }

    @Override
    public void onClickFeedBack(View view, NetErrorInfo netErrorInfo) {

    }

    @Override
    public void showEmptyLayout() {
        mCommonViewDelegate.showEmptyLayout();
    }



    @Override
    public void showContentLayout() {
        // Hides every view the delegate manages, then shows the content view if one was inflated.
        hideAllView();
        if (mContainerView != null) mContainerView.setVisibility(VISIBLE);
    }

    public void hideAllView() {
        mCommonViewDelegate.hideAllView();
    }

    public void setLoadingView(ILoadLayout loadView, FrameLayout.LayoutParams params) {
        mCommonViewDelegate.setLoadingView(loadView, params);
    }

    public void setEmptyView(IEmptyLayout emptyLayout, LayoutParams params) {
        mCommonViewDelegate.setEmptyView(emptyLayout, params);
    }

    public void setErrorView(IErrorLayout errorView, LayoutParams params) {
        mCommonViewDelegate.setErrorView(errorView, params);
    }

    public void initEmptyView(@StringRes int emptyStrResId, @DrawableRes int imgResId) {
        mCommonViewDelegate.initEmptyView(emptyStrResId, imgResId);
    }

    protected void showEmptyView(@StringRes int emptyTitleId, @DrawableRes int imgResId, @StringRes int emptyContent, OnClickListener onClickListener) {
        mCommonViewDelegate.showEmptyView(emptyTitleId, imgResId, emptyContent, onClickListener);
    }

    protected void showErrorView(int code, String msg, ErrorViewCallBack errorViewCallBack) {
        mCommonViewDelegate.showErrorView(code, msg, errorViewCallBack);
    }

}
