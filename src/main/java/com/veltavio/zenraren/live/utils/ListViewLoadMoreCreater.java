/*
 * Adds a footer to a ListView and drives paged loading: it takes over the list's scroll listener,
 * forwards every callback to an optional wrapped listener, and asks OnLoadMoreListener for more
 * data once the user scrolls near the end. A state enum decides which footer child is visible.
 * Loading starts only from IDLE, so after each page the caller must call setIdle to re-arm it,
 * hide to blank the footer, or showError so that a tap on the footer retries.
 */
package com.veltavio.zenraren.live.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.Loger;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.live.R;

/**
 * 为ListView创建加载更多区域
 */
public class ListViewLoadMoreCreater implements OnScrollListener {
    private OnLoadMoreListener loadMoreListener;
    /**
     * Starts in HIDE, so the footer is blank and no load fires until the caller calls setIdle.
     */
    private State state = State.HIDE;
    private View footerView;
    private View progressBar;
    private View loadMoreText;
    private View errorRefreshImage;
    private View endImage;
    /** 预先加载的个数 */
    private int preloadCount = 0;
    private ListView listView;
    private OnScrollListener scrollListener;
    private LayoutInflater inflater;
    /**
     * Recomputed on every onScroll and read by onScrollStateChanged to decide whether to load.
     */
    private boolean shouldLoadMore;
    private Context context;


    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public enum State {
        HIDE,
        IDLE,
        LOADING,
        END,
        ERROR
    }

    /**
     * Replaces any scroll listener already set on the list; pass it in as scrollListener to keep
     * it receiving events.
     */
    public ListViewLoadMoreCreater(Context context, ListView listView, OnLoadMoreListener loadMoreListener, OnScrollListener scrollListener, int preloadCount) {
        this.preloadCount = preloadCount;
        this.scrollListener = scrollListener;
        this.loadMoreListener = loadMoreListener;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listView = listView;
        this.listView.addFooterView(createFooterView());
        this.listView.setOnScrollListener(this);
    }


    public ListViewLoadMoreCreater(Context context, ListView listView, OnLoadMoreListener loadMoreListener) {
        this(context, listView, loadMoreListener, null, 0);
    }

    @SuppressLint("InflateParams")
    private View createFooterView() {
        // Inflated with a null parent, so the layout params are set by hand below as
        // AbsListView.LayoutParams, the type a ListView child needs, with a height of 100dp
        // converted to pixels.
        footerView = inflater.inflate(R.layout.layout_item_load_more2, null);
        progressBar = footerView.findViewById(R.id.pbLoadMore);
        loadMoreText = (TextView) footerView.findViewById(R.id.tvLoadMore);
        errorRefreshImage = footerView.findViewById(R.id.imgErrorRefresh);
        endImage = footerView.findViewById(R.id.imgEnd);
        footerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 100)));
        // A tap retries only in ERROR; in every other state the click does nothing beyond the
        // analytics call.
        footerView.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(final View view) {
                VdsAgent.onClick(this, view);
                if (state == State.ERROR) {
                    performLoadMore();
                }
            }
        });
        // Applies the initial HIDE visibility; this must come after the four children are looked
        // up, because setState touches all of them.
        setState(state);
        return footerView;
    }

    /** 加载更多 */
    private void performLoadMore() {
        // LOADING is set before the listener runs, so further scroll-state changes during the
        // request cannot fire it again; with no listener the footer just stays in LOADING.
        setState(State.LOADING);
        if (loadMoreListener != null) {
            Loger.i("performLoadMore");
            loadMoreListener.onLoadMore();
        }
    }

    private void setState(State state) {
        // Each case sets all four children, so no visibility from the previous state carries over;
        // IDLE and LOADING look the same, both showing only the progress bar.
        this.state = state;
        switch (state) {
            case HIDE: {
                progressBar.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.GONE);
                endImage.setVisibility(View.GONE);
                errorRefreshImage.setVisibility(View.GONE);
                break;
            }
            case IDLE: {
                progressBar.setVisibility(View.VISIBLE);
                loadMoreText.setVisibility(View.GONE);
                endImage.setVisibility(View.GONE);
                errorRefreshImage.setVisibility(View.GONE);
                break;
            }
            case LOADING: {
                progressBar.setVisibility(View.VISIBLE);
                loadMoreText.setVisibility(View.GONE);
                endImage.setVisibility(View.GONE);
                errorRefreshImage.setVisibility(View.GONE);
                break;
            }
            case ERROR: {
                loadMoreText.setVisibility(View.VISIBLE);
                errorRefreshImage.setVisibility(View.VISIBLE);
                endImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
            }
            case END: {
                endImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.GONE);
                errorRefreshImage.setVisibility(View.GONE);
                break;
            }
        }
    }

    public void setIdle() {
        setState(State.IDLE);
    }

    public void hide() {
        setState(State.HIDE);
    }

    public void showError() {
        setState(State.ERROR);
    }

    /**
     * Fires on any scroll state change, not only when scrolling stops, as long as the state is
     * IDLE and the last onScroll found the list near its end.
     */
    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        if (State.IDLE == state && shouldLoadMore) {
            performLoadMore();
        }
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Adapts the lead to the screen: more than two visible rows replaces preloadCount with
        // half of them, rounded down, so the constructor value only holds while two or fewer rows
        // are visible.
        if (visibleItemCount > 2) {
            preloadCount = visibleItemCount / 2;
        }
        // Example: 30 items with 10 visible makes preloadCount 5, so loading is armed once
        // firstVisibleItem + 10 >= 30 - 1 - 5 = 24, that is from firstVisibleItem 14 on; a count
        // of 0 never arms it.
        shouldLoadMore = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1 - preloadCount);
    }
}
