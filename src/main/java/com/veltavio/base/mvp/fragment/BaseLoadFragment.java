/*
 * Fragment for a single data load driven by an AbsLoadPresenter. During the base onCreateView the
 * subclass's initPresenter() creates the presenter, which then gets onCreate. Afterwards initView
 * runs, the presenter is checked, and initData shows the loading layout and asks the presenter for
 * data. A retry from the error view repeats that request, and the presenter is destroyed along
 * with the view.
 */
package com.veltavio.base.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltavio.base.mvp.interf.ILoadView;
import com.veltavio.base.mvp.presenter.AbsLoadPresenter;

/**
 * 具有数据加载的Fragment
 */

public abstract class BaseLoadFragment<P extends AbsLoadPresenter, I> extends BaseFragment implements ILoadView<I> {

    protected P mPresenter;

    @Override
    protected void initPresenter(@Nullable Bundle savedInstanceState) {
        super.initPresenter(savedInstanceState);
        // The subclass must assign mPresenter here, because the next line dereferences it.
        initPresenter();

        mPresenter.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        initView(savedInstanceState);
        checkInitPresenter();
        initData();
        return view;
    }

    private void checkInitPresenter() {
        if (mPresenter == null) {
            throw new NullPointerException("mPresenter 未赋值，请给mPresenter赋值");
        }
    }

    protected void initData() {
        showLoadingLayout(false);
        mPresenter.getData();
    }

    @Override
    public void onClickReset(View view) {
        showLoadingLayout(false);
        mPresenter.getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    protected abstract void initPresenter();
}
