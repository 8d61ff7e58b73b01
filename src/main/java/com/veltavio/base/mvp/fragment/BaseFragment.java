/*
 * Base MVP fragment that inflates a shared shell layout, puts the subclass's own layout into its
 * ViewStub, and hands the loading, error and empty states to a CommonViewDelegate. onCreateView
 * sets the order: resolve the layout provider, build the delegate around the root, hide the
 * toolbar, inflate the content, then call the initPresenter hook. Most IView state methods simply
 * forward to the delegate. showContentLayout is the exception: it hides every state view and shows
 * the content view itself. onStart checks that the view the fragment holds is the root built here.
 */
package com.veltavio.base.mvp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * MVP的Fragment基类
 */

public abstract class BaseFragment extends RxJavaLifecycleFragment implements ErrorViewCallBack, IView {
    /**
     * Layout provider handed to the delegate. If a subclass has not set it before onCreateView,
     * the one from BaseHelper's singleton is used; it is cleared in onDestroyView.
     */
    protected IBaseLayoutProvider mBaseViewProvider;
    /**
     * Owns the loading, empty and error views laid over the root; a new one is built on every
     * onCreateView.
     */
    protected CommonViewDelegate mCommonViewDelegate;
    /**
     * Set in onAttach, so it can be used before any view exists.
     */
    protected Context mContext;
    /**
     * Inflated subclass layout. It stays null when getLayoutResId returns -1, and it is cleared in
     * onDestroyView.
     */
    protected View mContainerView;

    /**根布局*/
    protected ViewGroup mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = (ViewGroup) inflater.inflate(R.layout.base_fragment,container,false);

        // The provider must be resolved before the delegate receives it two lines below.
        initBaseViewProvider();
        mCommonViewDelegate = new CommonViewDelegate(getContext(), mRootView);
        mCommonViewDelegate.setBaseViewProvider(mBaseViewProvider);

        mCommonViewDelegate.hideToolbar();
        // Runs after the delegate exists, because it passes the inflated content view on to the
        // delegate.
        setContainerView(mRootView);

        // Last step, so a subclass setting up its presenter finds the content layout already
        // inflated.
        initPresenter(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getView returns whatever onCreateView returned. If a subclass overrides onCreateView and
        // returns another view, the root and delegate built here are not on screen, so this fails
        // fast.
        if (mRootView == null || getView() != mRootView) {
            throw new NullPointerException("需要在子类onCreateView()里面返回 super.onCreateView()的view");
        }
    }

    /**
     * Returning -1 skips the content layout, leaving only the shell and the delegate's views.
     */
    protected abstract int getLayoutResId();

    public <T extends View> T findViewById(@IdRes int id) {
        // Searches only inside mRootView, so it must be called after onCreateView; T is inferred
        // from the assignment target.
        return mRootView.findViewById(id);
    }

    /**
     * 初始化基础提供者 BaseViewProvider
     */
    private void initBaseViewProvider() {
        if (mBaseViewProvider == null) {
            mBaseViewProvider = BaseHelper.getsInstance().getBaseViewProvider();
        }
    }

    /**
     * 设置加载框架
     */
    private void setContainerView(View view) {
        // Example: returning R.layout.x makes the stub base_content_vs replace itself with that
        // layout. A ViewStub inflates only once, which holds because a fresh root is inflated on
        // every onCreateView.
        if (getLayoutResId() != -1) {
            ViewStub viewStub = view.findViewById(R.id.base_content_vs);
            viewStub.setLayoutResource(getLayoutResId());
            mContainerView = viewStub.inflate();
            mCommonViewDelegate.setContainerView(mContainerView);
        }
    }

    /**
     * 初始化Presenter，需要在子类初始化
     *
     * @param savedInstanceState 保存数据
     */
    protected void initPresenter(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void showLoadingLayout(boolean fullscreen) {
        mCommonViewDelegate.showLoadingLayout(true);
    }

    @Override
    public void hideLoadingLayout() {
        mCommonViewDelegate.hideLoadingLayout();
    }

    @Override
    public void showErrorLayout(int errorCode, String msg) {
        // This fragment is passed as the ErrorViewCallBack, so actions on the error view come back
        // to methods such as onClickFeedBack.
        mCommonViewDelegate.showErrorLayout(errorCode, msg, this);
    }

    /**
     * Empty by default; override to react to the error view's feedback action.
     */
    @Override
    public void onClickFeedBack(View view, NetErrorInfo errorInfo) {
    }

    @Override
    public void showEmptyLayout() {
        mCommonViewDelegate.showEmptyLayout();
    }

    @Override
    public void showContentLayout() {
        // The delegate's state views are hidden first, then the content is shown; the content view
        // is null when no layout was inflated.
        hideAllView();
        if (mContainerView != null)
            mContainerView.setVisibility(View.VISIBLE);
    }

    public void hideAllView() {
        mCommonViewDelegate.hideAllView();
    }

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

    protected void showEmptyView(@StringRes int titleRes, @DrawableRes int iconRes, @StringRes int retryTextRes, View.OnClickListener listener) {
        mCommonViewDelegate.showEmptyView(titleRes, iconRes, retryTextRes, listener);
    }

    protected void showErrorView(int errorCode, String msg, ErrorViewCallBack callBack) {
        mCommonViewDelegate.showErrorView(errorCode, msg, callBack);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references into the destroyed view tree. A recreated view gets fresh ones from
        // onCreateView, and the provider is fetched again from BaseHelper.
        if (mContainerView != null) {
            mContainerView = null;
        }
        if (mBaseViewProvider != null) {
            mBaseViewProvider = null;
        }
    }

}
