/*
 * Switches one page between four states inside a shared root ViewGroup: content, loading, empty
 * and error. The loading, empty and error views are either set by the caller or created lazily
 * through the IBaseLayoutProvider. Each is added to the root at most once, judged by whether its
 * view already has a parent. Each show method hides the content and the loading layout, then
 * brings its own view to the front so it draws above its siblings. Showing or hiding the toolbar
 * is expressed as a top margin on every managed view. setBaseViewProvider must be called before
 * any show method that finds its layout still null.
 */
package com.veltavio.base.mvp.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;

import com.veltavio.base.mvp.interf.ErrorViewCallBack;
import com.veltavio.base.mvp.interf.IBaseLayoutProvider;
import com.veltavio.base.mvp.interf.IEmptyLayout;
import com.veltavio.base.mvp.interf.IErrorLayout;
import com.veltavio.base.mvp.interf.ILoadLayout;

/**
 * 通用页面代理类
 */
public class CommonViewDelegate {
    /* 属性 */
    protected View mContainerView;

    /* 上下文与根视图 */
    private Context mContext;
    /**
     * The loading, empty and error views are added here, and bringToFront on each of them reorders
     * it among this group's children, so the state shown last draws on top.
     */
    protected ViewGroup mRootView;

    /* 页面加载相关布局 */
    @Nullable
    public ILoadLayout        mLoadingLayout;        // 加载布局
    public IErrorLayout       mErrorView;            // 错误页面
    public IEmptyLayout mEmptyView;            // 空页面
    
    /**
     * Null until a caller supplies params or the matching add method first attaches the view; that
     * method then stores MATCH_PARENT in both directions here and reuses it on later attaches.
     */
    public LayoutParams mLoadingLayoutParams; // 加载布局参数
    public LayoutParams mErrorLayoutParams;   // 错误页面参数
    public LayoutParams mEmptyLayoutParams;   // 空页面参数

    /**
     * Defaults for showEmptyLayout, set by initEmptyView. A value of 0 resolves to no resource, so
     * EmptyLayout hides the text and keeps whatever image it already shows.
     */
    int emptyLayoutRes  = 0;
    int emptyDrawableRes = 0;
    @StringRes          int emptyTextResId  = 0;

    /* 公共视图代理类 */
    IBaseLayoutProvider mBaseViewProvider;

    /* TOOL BAR */
    private boolean mHideToolbar;
    /**
     * Top margin in pixels given to every managed view while the toolbar is shown. It stays 0
     * until setToolbarHeight is called, so showing the toolbar before then gives no offset.
     */
    private int            mToolbarHeight  = 0;

    public CommonViewDelegate(Context mContext, ViewGroup mRootView) {
        this.mContext = mContext;
        this.mRootView = mRootView;
    }

    public void setBaseViewProvider(IBaseLayoutProvider baseViewProvider) {
        this.mBaseViewProvider = baseViewProvider;
    }

    public void setContainerView(View view) {
        this.mContainerView = view;
    }

    public void setToolbarHeight(int height) {
        mToolbarHeight = height;
    }

    /**
     * 设置toolbar边距样式
     */
    public void hideToolbar() {
        // The flag is stored first so that views shown later also get the right margin from
        // setToolBarMargin; views that already exist are updated here at once.
        mHideToolbar = true;
        if (mContainerView != null) {
            setToolBarMargin(mContainerView);
        }
        if (mEmptyView != null) {
            setToolBarMargin(mEmptyView.getView());
        }
        if (mErrorView != null) {
            setToolBarMargin(mErrorView.getView());
        }
        if (mLoadingLayout != null) {
            setToolBarMargin(mLoadingLayout.getView());
        }
    }

    /**
     * 设置toolbar边距样式
     */
    public void showToolBar() {
        // Mirror of hideToolbar: with mToolbarHeight 120, each existing view's topMargin goes from
        // 0 back to 120.
        mHideToolbar = false;
        if (mContainerView != null) {
            setToolBarMargin(mContainerView);
        }
        if (mEmptyView != null) {
            setToolBarMargin(mEmptyView.getView());
        }
        if (mErrorView != null) {
            setToolBarMargin(mErrorView.getView());
        }
        if (mLoadingLayout != null) {
            setToolBarMargin(mLoadingLayout.getView());
        }
    }
    
    
    /* LOAD PART */
    /**
     * 设置自定义LoadingView
     *
     * @param loadingView     LoadingView
     * @param layoutParams  LayoutParams
     */
    public void setLoadingView(ILoadLayout loadingView, LayoutParams layoutParams) {
        // A different layout that is already attached is removed first. Passing the same instance
        // keeps it attached, and the new params are only stored, because addLoadingLayout skips
        // views that already have a parent.
        if (loadingLayoutHasParent()){
            if (!mLoadingLayout.equals(loadingView)) mRootView.removeView(mLoadingLayout.getView());
        }
        mLoadingLayout = loadingView;
        mLoadingLayoutParams = layoutParams;
        addLoadingLayout();
    }

    /**
     * With isTransparent true the content stays visible under the loading view, and LoadLayout
     * then gives that view a transparent background; otherwise the content is hidden. The error
     * view is not hidden here, but bringToFront puts the loading view above it.
     */
    public void showLoadingLayout(boolean isTransparent) {
        // 页面
        if (!isTransparent && mContainerView != null) {
            mContainerView.setVisibility(View.GONE);
        }
        // 空页面
        if (mEmptyView != null) {
            mEmptyView.getView().setVisibility(View.GONE);
        }
        // 显示Loading
        if (mLoadingLayout ==null){
            // Lazy creation needs mBaseViewProvider to be set; addLoadingLayout attaches the new
            // view to the root right after.
            mLoadingLayout = mBaseViewProvider.getLoadLayout(mContext);
        }
        addLoadingLayout();
        if (mLoadingLayout != null && mLoadingLayout.getView() !=null){
            mLoadingLayout.showLoadLayout(isTransparent);
            mLoadingLayout.getView().bringToFront();  // 如果没有，页面不显示
        }
        if (mLoadingLayout != null){
            setToolBarMargin(mLoadingLayout.getView());
        }
    }

    /**
     * The loading view stays attached to the root; what hiding actually does is left to the
     * ILoadLayout implementation, which in LoadLayout only hides the progress image.
     */
    public void hideLoadingLayout(){
        // 页面
        if (mContainerView != null) {
            mContainerView.setVisibility(View.VISIBLE);
        }
        // Loading
        if (mLoadingLayout !=null){
            mLoadingLayout.hideLoadLayout();
        }
    }

    /**
     * 是否含有loading_layout
     */
    public boolean loadingLayoutHasParent() {
        // Shared attachment test for setLoadingView and addLoadingLayout. It keeps addView from
        // being called twice for the same view, which Android rejects because the child already
        // has a parent.
        return mLoadingLayout != null && mLoadingLayout.getView() != null && mLoadingLayout.getView().getParent() != null;
    }

    /**
     * 数据加载成功显示界面主界面
     */
    public void showContentLayout() {
        // Everything, the content included, is hidden first and the content is then made visible
        // again, so only the content state remains.
        hideAllView();
        if (mContainerView != null) {
            mContainerView.setVisibility(View.VISIBLE);
            mContainerView.bringToFront();  // 如果没有，页面不显示
        }
    }


    /* ERROR PART */
    public void showErrorLayout(int httpCode, String message, ErrorViewCallBack errorViewCallBack) {
        showErrorView(httpCode, message, errorViewCallBack);
    }

    private void addLoadingLayout() {
        if (!loadingLayoutHasParent()) {
            // The default params cover the whole root, and they are saved in the field for later
            // attaches.
            if (mLoadingLayoutParams == null) {
                mLoadingLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            mRootView.addView(mLoadingLayout.getView(), mLoadingLayoutParams);
        }
    }


    /* EMPTY PART */
    /**
     * 显示空图文默认信息
     */
    public void showEmptyLayout(){
        // Passes button resource 0 and no listener, so EmptyLayout finds no button text and hides
        // the button.
        showEmptyView(emptyTextResId,emptyDrawableRes, 0, null);
    }

    public void initEmptyView(@StringRes int textResId, @DrawableRes int drawableResId) {
        this.emptyDrawableRes = drawableResId;
        this.emptyTextResId = textResId;
        this.emptyLayoutRes =0 ;
    }

    /**
     * 设置自定义emptyView
     */
    public void setEmptyView(IEmptyLayout iEmptyLayout, LayoutParams layoutParams) {
        // Same replace-or-keep rule as setLoadingView, applied to the empty view.
        if (emptyLayoutHasParent()) {
            if (!mEmptyView.equals(iEmptyLayout)) mRootView.removeView(mEmptyView.getView());
        }
        this.mEmptyView = iEmptyLayout;
        this.mEmptyLayoutParams = layoutParams;
        addEmptyLayout();
    }

    /**
     * 显示空显图文界面
     */
    public void showEmptyView(@StringRes int textResId, @DrawableRes int drawableResId, @StringRes int buttonResId, View.OnClickListener onClickListener) {
        // 隐藏页面
        if (mContainerView != null) {
            mContainerView.setVisibility(View.GONE);
        }
        // 隐藏加载布局
        if (mLoadingLayout!=null) {
            mLoadingLayout.hideLoadLayout();
        }
        // 显示空页面
        if (mEmptyView ==null) {
            // Lazy creation again depends on mBaseViewProvider; a view the caller set earlier is
            // reused as is.
            mEmptyView = mBaseViewProvider.getEmptyLayout(mContext);
        }
        addEmptyLayout();
        if (mEmptyView != null) {
            // Text, image and button are pushed on every call and replace earlier values. The
            // margin is applied before the view is made visible and raised above its siblings.
            mEmptyView.showEmptyText(textResId);
            mEmptyView.showEmptyImg(drawableResId);
            mEmptyView.showEmptyButton(buttonResId, onClickListener);
            setToolBarMargin(mEmptyView.getView());
            mEmptyView.getView().setVisibility(View.VISIBLE);
            mEmptyView.getView().bringToFront();
        }
    }

    private boolean emptyLayoutHasParent(){
        return mEmptyView != null && mEmptyView.getView()!=null && mEmptyView.getView().getParent() != null;
    }

    /**
     * The empty view gets the same attach-once rule and the same MATCH_PARENT default as the
     * loading view.
     */
    private void addEmptyLayout() {
        if (!emptyLayoutHasParent()) {
            if (mEmptyLayoutParams == null) {
                mEmptyLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            mRootView.addView(mEmptyView.getView(), mEmptyLayoutParams);
        }
    }

    /**
     * 设置自定义errorView
     */
    public void setErrorView(IErrorLayout iErrorLayout, LayoutParams layoutParams) {
        if (errorLayoutHasParent()) {
            if (!mErrorView.equals(iErrorLayout))  mRootView.removeView(mErrorView.getView());
        }
        this.mErrorView = iErrorLayout;
        this.mErrorLayoutParams = layoutParams;
        addErrorLayout();
    }

    /**
     * 显示错误信息界面
     *
     */
    public void showErrorView(int httpCode, String message, ErrorViewCallBack errorViewCallBack) {
        // 隐藏页面
        if (mContainerView != null) {
            mContainerView.setVisibility(View.GONE);
        }
        // 隐藏加载布局
        if (mLoadingLayout!=null) {
            mLoadingLayout.hideLoadLayout();
        }
        // 显示错误信息界面
        if (mErrorView == null) {
            mErrorView = mBaseViewProvider.getErrorLayout(mContext);
        }
        addErrorLayout();
        if (mErrorView != null) {
            // The callback is set on every call before the info and visibility, so a reload tap on
            // the shown view reaches this call's callback.
            mErrorView.setErrorViewCallBack(errorViewCallBack);
            mErrorView.setNetErrorInfo(httpCode, message);
            mErrorView.showErrorView();
            mErrorView.getView().bringToFront();  // 如果没有，页面不显示
        }
        if (mErrorView !=null){
            setToolBarMargin(mErrorView.getView());
        }
    }

    private boolean errorLayoutHasParent(){
        return mErrorView !=null && mErrorView.getView()!=null && mErrorView.getView().getParent() !=null;
    }

    private void addErrorLayout() {
        if (!errorLayoutHasParent()) {
            if (mErrorLayoutParams == null) {
                mErrorLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            mRootView.addView(mErrorView.getView(), mErrorLayoutParams);
        }
    }

    /**
     * Only the content's visibility is set directly here; the other three views are hidden through
     * their own interface methods.
     */
    public void hideAllView(){
        // 页面隐藏
        if (mContainerView != null) {
            mContainerView.setVisibility(View.GONE);
        }
        // 空页面隐藏
        if (mEmptyView != null) {
            mEmptyView.hideEmptyView();
        }
        // Loading隐藏
        if (mLoadingLayout!=null) {
            mLoadingLayout.hideLoadLayout();
        }
        // 错误页面隐藏
        if (mErrorView != null) {
            mErrorView.hideErrorView();
        }
    }

    /**
     * Changes topMargin and reapplies the params so the view is laid out again at the new
     * position. The cast fails unless the view holds FrameLayout.LayoutParams.
     */
    private void setToolBarMargin(View view) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.topMargin = (mHideToolbar) ? 0 : mToolbarHeight;
        view.setLayoutParams(params);
    }
}
