/*
 * Activity base for a refreshable list page. It wires a RefreshLayout and a RecyclerView from its
 * layout to a presenter that owns the list data, and forwards refresh, load-more and retry events
 * to that presenter. Order matters: BaseActivity.onCreate calls initPresenter, where the subclass
 * sets mPresenter. Then initView builds the adapter over mPresenter.getList(), and only after that
 * does initData start loading. The presenter reports back through the ILoadListView methods, which
 * drive the refresh header and the adapter's load-more footer.
 */
package com.veltavio.base.mvp.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.veltavio.base.R;
import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.presenter.AbsListPresenter;

import me.drakeet.multitype.BaseMultiTypeAdapter;

/**
 * 获取数据列表的Activity，与 BaseLoadListFragment 相同的列表流程
 */
public abstract class BaseLoadListActivity<P extends AbsListPresenter> extends BaseActivity
        implements ILoadListView, BaseMultiTypeAdapter.OnLoadMoreListener {
    /**
     * Assigned by the subclass in initPresenter(); it is used from initPresenter(Bundle) onward.
     */
    protected P mPresenter;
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

    /**
     * 子类自己的布局须含有 recyclerView 与 refreshLayout 两个 id
     */
    @Override
    protected int getLayoutResId() {
        // A subclass can return another layout as long as it keeps both ids, because initView
        // looks them up in mRootView.
        return R.layout.base_list_fragment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the content views and the presenter already exist.
        initView(savedInstanceState);
        if (mPresenter == null) {
            throw new NullPointerException("mPresenter 未赋值，请给mPresenter赋值");
        }
        initData();
    }

    @Override
    protected void initPresenter(@Nullable Bundle savedInstanceState) {
        super.initPresenter(savedInstanceState);
        // The subclass hook assigns mPresenter first, and only then does the presenter receive the
        // saved state.
        initPresenter();
        mPresenter.onCreate(savedInstanceState);
    }

    protected void initView(@Nullable Bundle savedInstanceState) {
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);

        initRefreshLayout();
        initRecyclerView();
    }

    /**
     * 初始化RefreshLayout
     */
    protected void initRefreshLayout() {
        // Pull-up load-more is turned off on the refresh layout; paging goes through the adapter's
        // footer and onLoadMore instead.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The presenter refreshes first, then the subclass hook runs.
                mPresenter.refresh();
                BaseLoadListActivity.this.onRefresh(refreshLayout);
            }
        });
    }

    protected void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadMore();
    }

    /**
     * 初始化RecyclerView
     */
    protected void initRecyclerView() {
        mLayoutManager = getLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(false);
        // A subclass can create mAdapter earlier or override getAdapter. registerItem and
        // setAdapter run only when an adapter exists.
        if (mAdapter == null) {
            mAdapter = getAdapter();
        }
        if (mAdapter != null) {
            registerItem(mAdapter);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    public void initData() {
        mPresenter.initData();
    }

    /**
     * 注册所有Item
     */
    protected abstract void registerItem(BaseMultiTypeAdapter adapter);

    protected abstract void initPresenter();

    public BaseMultiTypeAdapter getAdapter() {
        if (mAdapter == null) {
            // The adapter wraps the presenter's own list, so the presenter's changes appear after
            // notifyDataSetChanged. Registering this activity as listener is what routes the
            // footer's load-more to the presenter.
            mAdapter = new BaseMultiTypeAdapter(mPresenter.getList());
            mAdapter.setLoadMoreListener(this);
        }
        return mAdapter;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh(boolean success) {
        mRefreshLayout.finishRefresh(success);
    }

    /**
     * true returns the footer to idle, ready for the next page; false shows the footer's error
     * state.
     */
    @Override
    public void finishLoadMore(boolean success) {
        if (mAdapter != null) {
            if (success) {
                mAdapter.setLoadMoreIdle();
            } else {
                mAdapter.setLoadMoreError();
            }
        }
    }

    @Override
    public void setLoadMore(boolean complete) {
        if (mAdapter != null) {
            if (complete) {
                mAdapter.setLoadMoreIdle();
            } else {
                mAdapter.setLoadMoreEnd();
            }
        }
    }

    @Override
    protected void showEmptyView(int titleRes, int iconRes, int retryTextRes, View.OnClickListener listener) {
        // Shows the content layout so the list stays visible, then lets the adapter draw the empty
        // view inside it. The base implementation is not called.
        showContentLayout();
        if (mAdapter != null)
            mAdapter.setEmptyViewWithButton(titleRes, iconRes, retryTextRes, listener);
    }

    @Override
    public void setComplete() {
        // When the presenter finishes, only the loading layout is hidden.
        hideLoadingLayout();
    }

    @Override
    public void onClickReset(View view) {
        // The error page's retry reruns the presenter's initData.
        if (mPresenter != null) {
            mPresenter.initData();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released after the activity's own teardown.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
