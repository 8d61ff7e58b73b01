/*
 * Combines a pull-to-refresh frame, a RecyclerView and a stubbed empty view into one widget.
 * setLayoutManager must come before setAdapter, which hands the adapter to the provider and
 * registers an observer that re-checks the empty view when the item count changes. A pull-down
 * ends in RefreshListener.onRefresh, and the caller finishes it with setRefreshing(false).
 * Scrolling near the end while hasMore is true disables pulling and asks the adapter to load. The
 * caller's setHasMore then resets the footer and re-enables pulling if pullEnabled allows it.
 */
package com.veltavio.zenraren.common.widget.ptrrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.PtrTaquFrameLayout;

import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.widget.LiveEmptyView;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.layoutmanager.LayoutManagerProvider;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PtrRecyclerView extends FrameLayout implements PtrHandler {


    private PtrTaquFrameLayout layoutRefresh;
    private RecyclerView recyclerView;
    private RefreshListener refreshListener;
    private BaseLoadMoreRecyclerAdapter.LoadMoreListener loadMoreListener;
    private LayoutManagerProvider layoutManagerProvider;
    private ViewStub emptyViewStub;
    private ViewGroup emptyViewContainer;
    private LiveEmptyView.Builder emptyViewProvider;

    private BaseLoadMoreRecyclerAdapter adapter;

    /**
     * Mirrors whether the adapter shows a footer; it gates scroll-triggered loading and tells
     * updateEmptyView to count the footer row.
     */
    private boolean hasMore = false;
    /**
     * Remembers the caller's choice so that setHasMore re-enables pulling only when it is allowed.
     */
    private boolean pullEnabled = true; // 标记下拉刷新是否可用

    /**
     * -1 means no layout is set; updateEmptyView treats any value of zero or less as unset.
     */
    private int emptyViewResId = -1;

    public PtrRecyclerView(Context context) {
        super(context);
        initView();
    }

    public PtrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PtrRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attached to this frame so the ids below are found through findViewById.
        inflater.inflate(R.layout.widget_pull_to_refresh_recyclerview, this, true);

        layoutRefresh = (PtrTaquFrameLayout) findViewById(R.id.ptr_frameLayout);
        // Registers this view as the handler, so the frame asks checkCanDoRefresh before a pull
        // and calls onRefreshBegin when one starts.
        layoutRefresh.setPtrHandler(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyViewStub = (ViewStub) findViewById(R.id.ptr_viewstub);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // hasMore is checked first, so the layout manager provider is consulted only once
                // loading is possible; setLayoutManager must precede that. After the first call
                // puts the adapter into LOADING, later scroll callbacks fail isLoadMoreReady and
                // do nothing.
                if (hasMore && shouldLoadMore()) {
                    // 拉取更多过程中，禁止拉取
                    layoutRefresh.setEnabled(false);
                    adapter.tryLoadMore();
                }
            }
        });
    }

    private boolean shouldLoadMore() {
        int lastVisiblePosition = this.layoutManagerProvider.getLastVisiblePosition();
        // Near the end means fewer than 2 positions remain after the last visible one. With a
        // count of 21 (20 rows plus the footer), last visible position 20 gives 1 and qualifies,
        // while 19 gives 2 and does not.
        return this.layoutManagerProvider.asLayoutManager().getItemCount() - lastVisiblePosition < 2 && this.adapter != null && this.adapter.isLoadMoreReady();
    }

    /**
     * 设置列表是否有更多
     *
     * @param hasMore 标记是否还有下一页
     */
    public void setHasMore(boolean hasMore) {
        // Calls the adapter directly, so setAdapter must have been called first.
        this.hasMore = hasMore;
        if (this.hasMore) {
            adapter.setIdle();
        } else {
            adapter.setEnd();
        }

        if (pullEnabled) {
            // 加载更多结束，恢复拉取
            layoutRefresh.setEnabled(true);
        }
    }


    /**
     * Same as setPullToRefreshEnabled.
     */
    public void setPullEnabled(boolean enabled) {
        setPullToRefreshEnabled(enabled);
    }

    /**
     * Same as setPullToRefreshEnabled.
     */
    public void setPullRefreshEnabled(boolean enabled) {
        setPullToRefreshEnabled(enabled);
    }

    public boolean isRefreshing() {
        return layoutRefresh.isRefreshing();
    }

    /**
     * 设置拉到刷新是否可用
     *
     * @param enabled 标记下拉刷新的
     */
    public void setPullToRefreshEnabled(boolean enabled) {
        this.pullEnabled = enabled;
        // Applied to the frame now and stored for checkCanDoRefresh and setHasMore.
        layoutRefresh.setEnabled(enabled);
    }

    public void setLayoutManager(LayoutManagerProvider layoutManagerProvider) {
        this.layoutManagerProvider = layoutManagerProvider;
        recyclerView.setLayoutManager(layoutManagerProvider.asLayoutManager());
    }

    /**
     * @return Whether the list has been moved down from the top of this layout.
     */
    public boolean isPulledDown() {
        return recyclerView.getTop() > 0;
    }

    /**
     * Add an {@link RecyclerView.ItemDecoration}.
     */
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        if (decor != null) {
            recyclerView.addItemDecoration(decor);
        }
    }

    public void setAdapter(BaseLoadMoreRecyclerAdapter adapter) {
        // Detaches the observer from the old adapter so its changes stop driving this view's empty
        // view.
        RecyclerView.Adapter prev = recyclerView.getAdapter();
        if (prev != null) {
            prev.unregisterAdapterDataObserver(adapterDataObserver);
        }

        this.adapter = adapter;
        // Carries over a listener given earlier to setOnLoadMoreListener; without one, the adapter
        // keeps the listener from its own constructor.
        if (adapter != null && loadMoreListener != null) {
        	this.adapter.setLoadMoreListener(loadMoreListener);
        }
        
        recyclerView.setAdapter(adapter);
        // Uses the provider unconditionally, so setLayoutManager must already have been called.
        layoutManagerProvider.attachAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnLoadMoreListener(BaseLoadMoreRecyclerAdapter.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        
        if (adapter != null) {
        	adapter.setLoadMoreListener(this.loadMoreListener);
        }
    }

    public void setOnPrtTouchListener(OnTouchListener listener) {
        if(recyclerView != null) {
            recyclerView.setOnTouchListener(listener);
        }
    }

    public void setItemAnimator(RecyclerView.ItemAnimator itemAnimator){
        if(recyclerView != null) {
            recyclerView.setItemAnimator(itemAnimator);
        }
    }
    /**
     * Trigger a refresh programmatically.
     */
    public void refresh() {
        setRefreshing(true);
    }

    /**
     * Set the refreshing state programmatically.
     */
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            // autoRefresh starts a refresh from code. refreshComplete ends any refresh and is how
            // the caller closes one after its load finishes.
            layoutRefresh.autoRefresh();
        } else {
            layoutRefresh.refreshComplete();
        }
    }

    public void setSelection(int position) {
        recyclerView.scrollToPosition(position);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Both conditions must hold: the content must be able to be pulled down, and pulling must
        // be enabled.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && pullEnabled;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if(refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setEmptyViewResId(int customizedEmptyResId) {
        this.emptyViewResId = customizedEmptyResId;
        // Takes effect immediately. A builder passed to setEmptyView is only used at the next
        // empty-view update.
        updateEmptyView();
    }

    public void setEmptyView(LiveEmptyView.Builder builder) {
        this.emptyViewProvider = builder;
    }

    public View getEmptyView() {
        return emptyViewContainer;
    }

    /**
     * Reacts only to whole-list changes, inserts and removals, the events that can change the item
     * count.
     */
    private final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };


    private void updateEmptyView() {
        if(this.emptyViewResId <= 0 && this.emptyViewProvider == null) {
            // no empty view
            return;
        }

        Loger.i("PtrRecyclerView", "checkIfEmpty()");
        RecyclerView.Adapter adapter = null;

        if (recyclerView != null) {
            adapter = recyclerView.getAdapter();
        }

        if(emptyViewStub == null || adapter == null) {
            // not initialized
            return;
        }


        // The footer row is not data: with hasMore true, an adapter count of 1 still means empty.
        final int emptyItemCount = hasMore ? 1 : 0;
        boolean emptyViewVisible = adapter.getItemCount() == emptyItemCount;

        Loger.i("PtrRecyclerView", "checkIfEmpty: emptyViewVisible:" + emptyViewVisible);


            /*
                    1. 当没有输入的时候，塞一个占位view到stub中，以便获取emptyViewContainer变量
                    2. 当传入的emptyview的是一个layout id，需要自己inflate一个view
                    出来，而传入的是LiveEmptyView.Builder的时候，只有view显示出来了才会往根view中
                    添加内容，无法直接获取
        */
        if(emptyViewStub.getParent() != null) { // 还没被inflate
            // first check
            Loger.i("PtrRecyclerView", "checkIfEmpty() inflate()");
            // Inflates the stub only once; afterwards it has no parent and this branch is skipped.
            // A placeholder is inflated so the container can be found by its id.
            emptyViewStub.inflate();
            emptyViewContainer = (ViewGroup) findViewById(R.id.ptr_viewstub_inflated);
        }

        // After inflation, the stub's visibility is applied to the inflated view. INVISIBLE keeps
        // the layout space of whichever view is hidden.
        emptyViewStub.setVisibility(emptyViewVisible ? View.VISIBLE : View.INVISIBLE);
        recyclerView.setVisibility(emptyViewVisible ? View.INVISIBLE : View.VISIBLE);

        if(emptyViewContainer != null) {

            // The content is rebuilt on every update, even while it is hidden.
            emptyViewContainer.removeAllViews();
            View emptyView;
            if (emptyViewProvider != null) {
                // A builder takes precedence over a layout resource id when both are set.
                emptyView = emptyViewProvider.build().show();
            } else {
                emptyView = LayoutInflater.from(getContext())
                        .inflate(emptyViewResId, emptyViewContainer , false);
            }
            emptyViewContainer.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Receives the start of a pull-to-refresh from onRefreshBegin.
     */
    public interface RefreshListener {

        /**
         * Called when refreshing begin.
         */
        void onRefresh();
    }

}
