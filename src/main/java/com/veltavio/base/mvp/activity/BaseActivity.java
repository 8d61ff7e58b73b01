/*
 * Base activity that builds a shared page skeleton. It inflates a base root, fills the root's
 * content stub with the subclass layout, adds a toolbar from the provider, and routes the loading,
 * empty and error states through a CommonViewDelegate. onCreate fixes the order: provider,
 * onBeforeSetContentView, root and delegate, content, toolbar, then initPresenter. This lets
 * subclasses hide the toolbar early and lets presenters see finished views. The toolbar's
 * visibility is remembered in mHideToolbar, so a request made before the toolbar exists still
 * applies.
 */
package com.veltavio.base.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltavio.base.R;
import com.veltavio.base.helper.BaseHelper;
import com.veltavio.base.http.NetErrorInfo;
import com.veltavio.base.mvp.interf.ErrorViewCallBack;
import com.veltavio.base.mvp.interf.IBaseLayout;
import com.veltavio.base.mvp.interf.IBaseLayoutProvider;
import com.veltavio.base.mvp.interf.IEmptyLayout;
import com.veltavio.base.mvp.interf.IErrorLayout;
import com.veltavio.base.mvp.interf.ILoadLayout;
import com.veltavio.base.mvp.interf.IToolBarLayout;
import com.veltavio.base.mvp.view.CommonViewDelegate;

/**
 * MVP的Activity基类：标题栏 + 内容(getLayoutResId) + 加载/空/错误页面，与 BaseFragment 同一套布局
 */
public abstract class BaseActivity extends BaseBlankActivity implements IBaseLayout, ErrorViewCallBack {

    /**
     * Supplies the toolbar and the state layouts. A subclass can set it before onCreate; otherwise
     * the global provider from BaseHelper is used.
     */
    protected IBaseLayoutProvider mBaseViewProvider;
    protected CommonViewDelegate mCommonViewDelegate;
    protected IToolBarLayout mToolBarLayout;
    /**根布局*/
    protected ViewGroup mRootView;
    /**
     * Inflated content layout; it stays null when getLayoutResId returns -1.
     */
    protected View mContainerView;
    /**
     * Remembers the last show or hide request, so initToolbarView can apply it after the toolbar
     * is created.
     */
    private boolean mHideToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the provider only when none is set, so a value assigned earlier is kept.
        if (mBaseViewProvider == null) {
            mBaseViewProvider = BaseHelper.getsInstance().getBaseViewProvider();
        }
        // Runs before any view exists. Calling hideToolbar here only sets mHideToolbar, because
        // the toolbar and the delegate are still null.
        onBeforeSetContentView(savedInstanceState, getIntent());

        // The root is the same layout the fragments use, and it has to contain the base_content_vs
        // stub.
        mRootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.base_fragment, null);
        setContentView(mRootView);
        mCommonViewDelegate = new CommonViewDelegate(this, mRootView);
        mCommonViewDelegate.setBaseViewProvider(mBaseViewProvider);

        // getLayoutResId is read twice. When it returns -1 the stub is skipped, mContainerView
        // stays null and the delegate gets no container.
        if (getLayoutResId() != -1) {
            ViewStub viewStub = mRootView.findViewById(R.id.base_content_vs);
            viewStub.setLayoutResource(getLayoutResId());
            mContainerView = viewStub.inflate();
            mCommonViewDelegate.setContainerView(mContainerView);
        }
        // The toolbar is set up after the content, so it is added later in the root's child order.
        initToolbarView();
        // Presenter setup runs last, once the content and toolbar views exist.
        initPresenter(savedInstanceState);
    }

    /**
     * setContentView 之前调用（可在此隐藏标题栏）
     */
    protected void onBeforeSetContentView(Bundle savedInstanceState, Intent intent) {
    }

    /**
     * 内容布局，-1 表示没有内容布局
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化Presenter，需要在子类初始化
     */
    protected void initPresenter(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void initToolbarView() {
        // A toolbar set earlier is reused; otherwise the provider supplies one, if a provider
        // exists.
        if (mToolBarLayout == null && mBaseViewProvider != null) {
            mToolBarLayout = mBaseViewProvider.getToolBarLayout(this);
        }
        // With no toolbar, the page has none and the toolbar getters return null.
        if (mToolBarLayout == null) {
            return;
        }
        View toolbar = mToolBarLayout.getView();
        // Adds the view only when it has no parent, so calling initToolbarView again does not add
        // it twice.
        if (toolbar.getParent() == null) {
            mRootView.addView(toolbar);
        }
        // The top-left button acts like the system back key.
        mToolBarLayout.setTopLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Hands the toolbar height to the delegate before the show or hide call below updates it.
        mCommonViewDelegate.setToolbarHeight(mToolBarLayout.getToolBarHeight());
        // Reapplies the remembered state, such as a hideToolbar call made in
        // onBeforeSetContentView.
        if (mHideToolbar) {
            hideToolbar();
        } else {
            showToolBar();
        }
    }

    @Override
    public void showToolBar() {
        // The flag is stored first, so the request is kept even when the toolbar or the delegate
        // does not exist yet.
        mHideToolbar = false;
        if (mToolBarLayout != null) {
            mToolBarLayout.getView().setVisibility(View.VISIBLE);
            // bringToFront keeps the toolbar above the content and state views that share the
            // root.
            mToolBarLayout.getView().bringToFront();
        }
        if (mCommonViewDelegate != null) {
            mCommonViewDelegate.showToolBar();
        }
    }

    @Override
    public void hideToolbar() {
        mHideToolbar = true;
        if (mToolBarLayout != null) {
            // GONE rather than INVISIBLE, so the toolbar also gives up its space.
            mToolBarLayout.getView().setVisibility(View.GONE);
        }
        if (mCommonViewDelegate != null) {
            mCommonViewDelegate.hideToolbar();
        }
    }

    /**
     * @param isClose 是否显示右上角的按钮 (the pages that set one up pass true); the back always shows
     */
    @Override
    public void initToolbarData(String title, boolean isClose) {
        setMiddleTitle(title);
        // When isClose is false, the right button becomes INVISIBLE rather than GONE and keeps its
        // space. Without a toolbar, nothing happens.
        if (getToolbarRightBtn() != null) {
            getToolbarRightBtn().setVisibility(isClose ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void setMiddleTitle(String title) {
        if (mToolBarLayout != null) {
            mToolBarLayout.setMiddleTitle(title);
        }
    }

    @Override
    public Button getToolbarLeftBtn() {
        return mToolBarLayout == null ? null : mToolBarLayout.getTopLeftBtn();
    }

    @Override
    public TextView getToolbarMiddleTitle() {
        return mToolBarLayout == null ? null : mToolBarLayout.getMiddleTitle();
    }

    @Override
    public Button getToolbarRightBtn() {
        return mToolBarLayout == null ? null : mToolBarLayout.getTopRightBtn();
    }

    @Override
    public void showContentLayout() {
        // This and the other state methods assume onCreate has run; before that,
        // mCommonViewDelegate is null.
        mCommonViewDelegate.showContentLayout();
    }

    @Override
    public void showLoadingLayout(boolean isTransparent) {
        mCommonViewDelegate.showLoadingLayout(isTransparent);
    }

    @Override
    public void hideLoadingLayout() {
        mCommonViewDelegate.hideLoadingLayout();
    }

    @Override
    public void showEmptyLayout() {
        mCommonViewDelegate.showEmptyLayout();
    }

    @Override
    public void showErrorLayout(int errorCode, String errorInfo) {
        // Passes this activity as the ErrorViewCallBack, so the error page's buttons reach
        // onClickReset and onClickFeedBack.
        mCommonViewDelegate.showErrorLayout(errorCode, errorInfo, this);
    }

    /**
     * Empty by default; a subclass overrides it to retry, as BaseLoadListActivity does.
     */
    @Override
    public void onClickReset(View v) {
    }

    /**
     * Receives the error details handed over by the error page's feedback button; empty by
     * default.
     */
    @Override
    public void onClickFeedBack(View v, NetErrorInfo netErrorInfo) {
    }

    /**
     * These setters replace the delegate's default state views and, like the show methods, need
     * onCreate to have run.
     */
    public void setLoadingView(ILoadLayout iLoadLayout, FrameLayout.LayoutParams params) {
        mCommonViewDelegate.setLoadingView(iLoadLayout, params);
    }

    public void setEmptyView(IEmptyLayout iEmptyLayout, FrameLayout.LayoutParams params) {
        mCommonViewDelegate.setEmptyView(iEmptyLayout, params);
    }

    public void setErrorView(IErrorLayout iErrorLayout, FrameLayout.LayoutParams params) {
        mCommonViewDelegate.setErrorView(iErrorLayout, params);
    }

    public void initEmptyView(@StringRes int resTitle, @DrawableRes int resIcon) {
        mCommonViewDelegate.initEmptyView(resTitle, resIcon);
    }

    /**
     * A hook that BaseLoadListActivity overrides to show the empty view inside its list adapter
     * instead.
     */
    protected void showEmptyView(@StringRes int titleRes, @DrawableRes int iconRes, @StringRes int retryTextRes, View.OnClickListener listener) {
        mCommonViewDelegate.showEmptyView(titleRes, iconRes, retryTextRes, listener);
    }
}
