/*
 * Pull-to-refresh list fragment: a RecyclerView fed by a BaseMultiTypeAdapter built from an
 * AbsListPresenter's list. The content layout is fixed to base_list_fragment. After the base
 * onCreateView creates the presenter, initView binds the refresh layout and the list, the
 * presenter is checked, and initData asks it for the first load. Refresh gestures go to
 * presenter.refresh and adapter load-more events go to presenter.loadMore. The presenter reports
 * back through the ILoadListView methods, which map results onto the refresh header and onto the
 * adapter's load-more and empty states.
 */
package com.veltavio.base.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.veltavio.base.R;
import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.presenter.AbsListPresenter;

import me.drakeet.multitype.BaseMultiTypeAdapter;

/**
 * 获取数据列表的Fragment
 */

public abstract class BaseLoadListFragment<P extends AbsListPresenter>
        extends BaseFragment
        implements ILoadListView, BaseMultiTypeAdapter.OnLoadMoreListener {
    protected P mPresenter;
    /**
     * Built lazily by getAdapter from the presenter's list. It is nulled in onDestroyView, so a
     * recreated view gets a new adapter.
     */
    protected BaseMultiTypeAdapter mAdapter;
    protected RecyclerView.LayoutManager mLayoutManager;
    /**
     * 刷新控件
     */
    protected RefreshLayout mRefreshLayout;
    /**
     * 数据展示控件
     */
    protected RecyclerView mRecyclerView;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_list_fragment;
    }

    @Nullable
    @Override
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

    protected void initView(@Nullable Bundle savedInstanceState) {
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);

        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void initPresenter(@Nullable Bundle savedInstanceState) {
        super.initPresenter(savedInstanceState);
        initPresenter();

        mPresenter.onCreate(savedInstanceState);
    }

    /**
     * 初始化RefreshLayout
     */
    protected void initRefreshLayout() {
        // The refresh layout's own load-more is turned off; paging is driven by the adapter's
        // OnLoadMoreListener instead.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The presenter reloads first, then the overridable onRefresh hook runs.
                mPresenter.refresh();
                BaseLoadListFragment.this.onRefresh(refreshLayout);
            }
        });
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadMore();
    }

    protected void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    /**
     * 初始化RecyclerView
     */
    protected void initRecyclerView() {
        mLayoutManager = getLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(false);

        // A subclass may set mAdapter before this point. Otherwise getAdapter creates one, which
        // needs mPresenter; it is already set because initPresenter runs inside the base
        // onCreateView.
        if (mAdapter == null) {
            mAdapter = getAdapter();
        }

        // getAdapter can be overridden to return null, so both steps are guarded. Items are
        // registered before the adapter is attached to the list.
        if (mAdapter != null) {
            registerItem(mAdapter);
        }

        if (mAdapter != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * 设置RecyclerView的LayoutManager
     *
     * @return LayoutManager
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Uses mContext from onAttach; override for a grid or another arrangement.
        return new LinearLayoutManager(mContext);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Called from onCreateView and again from onClickReset when the user retries.
        mPresenter.initData();
    }

    /**
     * 注册所有Item
     *
     * @param adapter adapter
     */
    protected abstract void registerItem(BaseMultiTypeAdapter adapter);

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh(boolean success) {
        // success tells the refresh header whether the pull ended normally.
        mRefreshLayout.finishRefresh(success);
    }

    @Override
    public void finishLoadMore(boolean success) {
        // On success the footer returns to idle so later scrolling can load again; on failure the
        // adapter shows its load-more error state.
        if (mAdapter != null)
            if (success) {
                mAdapter.setLoadMoreIdle();
            } else {
                mAdapter.setLoadMoreError();
            }
    }

    @Override
    public void setLoadMore(boolean complete) {
        // true keeps the footer idle, while false switches the adapter to its load-more end state.
        if (mAdapter != null)
            if (complete) {
                mAdapter.setLoadMoreIdle();
            } else {
                mAdapter.setLoadMoreEnd();
            }
    }

    @Override
    public void initEmptyView(int emptyRes, int iconRes) {
        if (mAdapter != null)
            mAdapter.setEmptyResources(emptyRes, iconRes);
    }

    @Override
    public void showEmptyLayout() {
        // The delegate's state views are hidden and the list is shown, then the adapter renders
        // its empty view.
        showContentLayout();
        if (mAdapter != null)
            mAdapter.refreshEmptyView();
    }

    @Override
    protected void showEmptyView(int titleRes, int iconRes, int retryTextRes, View.OnClickListener listener) {
        showContentLayout();
        if (mAdapter != null)
            mAdapter.setEmptyViewWithButton(titleRes, iconRes, retryTextRes, listener);
    }

    @Override
    public void setComplete() {
        // Only hides the loading layout; the list keeps whatever the adapter currently shows.
        hideLoadingLayout();
    }

    @Override
    public void onClickReset(View view) {
        if (mPresenter != null) {
            // A retry restarts from the first load rather than repeating the last request.
            mPresenter.initData();
        }
    }

    public BaseMultiTypeAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new BaseMultiTypeAdapter(mPresenter.getList());
            // Registers this fragment as the listener, so the adapter's load-more events reach
            // onLoadMore and then the presenter.
            mAdapter.setLoadMoreListener(this);
        }
        return mAdapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            // The presenter is destroyed after the base clears its view references.
            mPresenter.destroy();
        }
        if (mAdapter != null) {
            mAdapter = null;
        }
    }

    protected abstract void initPresenter();

}
