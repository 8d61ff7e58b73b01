/*
 * A list widget that connects a presenter to a pull-to-refresh layout and a RecyclerView. During
 * construction, the base init calls initBasePresenter to create the presenter, initView to bind
 * the refresh layout and build the adapter over the presenter's list, and initData to request the
 * first load. Pull-to-refresh and the adapter's load-more trigger call into the presenter, which
 * reports back through finishRefresh, finishLoadMore and setLoadMore.
 */
package com.veltavio.base.mvp.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.veltavio.base.R;
import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.presenter.AbsListPresenter;

import me.drakeet.multitype.BaseMultiTypeAdapter;

@Deprecated
public abstract class MVPWidget<P extends AbsListPresenter> extends BaseMVPWidget
        implements ILoadListView , BaseMultiTypeAdapter.OnLoadMoreListener {

    protected P mPresenter;

    protected RefreshLayout mRefreshLayout;

    protected RecyclerView mRecyclerView;

    protected BaseMultiTypeAdapter mAdapter;

    protected RecyclerView.LayoutManager mLayoutManager;


    public MVPWidget(@NonNull Context context) {
        super(context);
    }

    public MVPWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MVPWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_list_fragment;
    }



    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);

        initRefreshLayout();
        initRecyclerView();
    }



    /**
     * initPresenter must assign mPresenter. It is called here, before initView and initData,
     * because getAdapter and initData both dereference the presenter.
     */
    @Override
    protected void initBasePresenter() {
        super.initBasePresenter();
        initPresenter();
        mPresenter.onCreate(null);
    }

    protected void initRefreshLayout() {
        // Load-more is turned off on the refresh layout because paging is driven by the adapter,
        // which calls onLoadMore.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The presenter's refresh starts first, and then the subclass hook runs.
                mPresenter.refresh();
                MVPWidget.this.onRefresh(refreshlayout);
            }
        });
    }


    @Override
    public void onLoadMore() {
        mPresenter.loadMore();
    }

    protected  void onRefresh(@NonNull RefreshLayout refreshlayout) {

    }

    protected void initRecyclerView() {


        mLayoutManager = getLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setHasFixedSize(false);

        // A subclass may assign mAdapter earlier; otherwise getAdapter creates one. registerItem
        // runs before setAdapter so the item types are registered before the RecyclerView receives
        // the adapter.
        if (mAdapter == null) {
            mAdapter = getAdapter();
        }
        if (mAdapter != null) {
            registerItem(mAdapter);
        }

        if (mAdapter != null) {
            mRecyclerView.setAdapter(mAdapter);
        }

    }



    protected abstract void initPresenter();

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }


    @Override
    public void initData() {
        mPresenter.initData();
    }


    protected abstract void registerItem(BaseMultiTypeAdapter adapter);


    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }


    @Override
    public void finishRefresh(boolean success) {
        mRefreshLayout.finishRefresh(success);
    }



    /**
     * On success the adapter's load-more state returns to idle; on failure it moves to the error
     * state. Does nothing when there is no adapter.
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

    /**
     * When more data exists the load-more state returns to idle; otherwise it is marked as ended.
     */
    @Override
    public void setLoadMore(boolean currentHasMoreData) {
        if (mAdapter != null) {

            if (currentHasMoreData) {
                mAdapter.setLoadMoreIdle();
            } else {
                mAdapter.setLoadMoreEnd();
            }
        }
    }

    public boolean isLoadMoreEnable() {
        return true;
    }

    @Override
    public void setComplete() {
        hideLoadingLayout();
    }

    /**
     * The error layout's reset action reloads from scratch through the presenter's initData.
     */
    @Override
    public void onClickReset(View view) {
        mPresenter.initData();
    }

    /**
     * Builds the adapter once over the list returned by mPresenter.getList() and registers this
     * widget as its load-more listener. Later calls return the cached adapter.
     */
    public BaseMultiTypeAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new BaseMultiTypeAdapter(mPresenter.getList());
            mAdapter.setLoadMoreListener(this);
        }
        return mAdapter;
    }
}
