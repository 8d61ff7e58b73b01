package com.veltavio.zenraren.common.loader.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.listener.LoadMoreListener;
import com.veltavio.zenraren.common.loader.helper.adapter.RecyclerLoadMoreAdapter;
import com.veltavio.zenraren.common.loader.helper.state.LoadMoreState;

/**
 * Adds paging to a RecyclerView whose adapter is already set: a footer row that shows loading, no
 * more or a tap-to-retry error, and a call for the next page when the user scrolls near the end.
 */
public class LoadMoreHelper {

    private final RecyclerView recyclerView;
    private final View footer;
    private final TextView footerText;
    private final View footerProgress;
    private LoadMoreListener listener;
    // loading until the owner reports its first page in: no load-more asks for that page a second time
    private LoadMoreState state = LoadMoreState.LOADING;

    public LoadMoreHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        footer = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_item_load_more, recyclerView, false);
        footerText = (TextView) footer.findViewById(R.id.tvLoadMore);
        footerProgress = footer.findViewById(R.id.pbLoadMore);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == LoadMoreState.ERROR) startLoadMore();
            }
        });
        RecyclerLoadMoreAdapter adapter = new RecyclerLoadMoreAdapter(recyclerView, footer);
        adapter.setLoadMoreEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (state == LoadMoreState.IDLE && nearEnd()) startLoadMore();
            }
        });
        render();
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        setOnLoadMoreListener(listener);
    }

    public LoadMoreState getState() {
        return state;
    }

    /** Asks for the next page now, unless one is loading or there is none. */
    public void startLoadMore() {
        if (state == LoadMoreState.LOADING || state == LoadMoreState.NO_MORE) return;
        showLoading();
        if (listener != null) listener.onLoadMore();
    }

    public void showLoading() {
        setState(LoadMoreState.LOADING);
    }

    /** The page arrived; more may follow. */
    public void finishLoading() {
        setState(LoadMoreState.IDLE);
    }

    public void finishLoadMore() {
        finishLoading();
    }

    public void loadComplete() {
        finishLoading();
    }

    public void hideLoading() {
        finishLoading();
    }

    public void showNoMore() {
        setState(LoadMoreState.NO_MORE);
    }

    public void setNoMore() {
        showNoMore();
    }

    /** The page failed; a tap on the footer tries again. */
    public void setLoadFailed() {
        setState(LoadMoreState.ERROR);
    }

    private void setState(LoadMoreState newState) {
        state = newState;
        render();
    }

    private void render() {
        footerProgress.setVisibility(state == LoadMoreState.LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case LOADING:
                footerText.setText("加载中...");
                break;
            case NO_MORE:
                footerText.setText("没有更多了");
                break;
            case ERROR:
                footerText.setText("加载失败，点击重试");
                break;
            default:
                footerText.setText("");
                break;
        }
    }

    private boolean nearEnd() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // only the footer: the list's first page is its owner's to load
        if (manager == null || adapter == null || adapter.getItemCount() <= 1) return false;
        int last;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            last = 0;
            for (int p : positions) last = Math.max(last, p);
        } else {
            return false;
        }
        return last >= adapter.getItemCount() - 2;
    }
}
