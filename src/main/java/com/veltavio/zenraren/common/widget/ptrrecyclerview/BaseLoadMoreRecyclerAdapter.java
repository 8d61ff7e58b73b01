/*
 * Wraps a subclass's data rows in a RecyclerView adapter that can append one footer row for
 * paging. The footer exists only while hasMore is true and has view type Integer.MIN_VALUE; every
 * other view type is shifted by 2 on the way out and shifted back on the way in. A load starts
 * from the scroll listener added in the constructor, from a footer tap, or from tryLoadMore.
 * loadMore switches to LOADING before calling the LoadMoreListener. The caller must then report
 * back with setIdle, setEnd or setError, each of which sets state and hasMore together and redraws
 * the footer.
 */
package com.veltavio.zenraren.common.widget.ptrrecyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.R;

/**
 * Adapter for RecyclerView with load more candability.
 * 
 * Usage: Override onCreateItemViewHolder and onBindItemViewHolder as normal RecyclerView.Adapter
 * 
 */

public abstract class BaseLoadMoreRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Footer states; only IDLE lets tryLoadMore start a load, while a footer tap works from any
     * state except LOADING.
     */
    public enum State {
        /**
         * 初始/复位状态
         */
        IDLE,

        /**
         * 加载更多
         */
        LOADING,

        /**
         * 已经无更多数据
         */
        END,

        /**
         * 加载出错
         */
        ERROR
    }

    //===1.为recyclerview增加一个scrollListener===//


    public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {

        private LinearLayoutManager layoutManager;
        /**
         * True when the latest scroll callback moved down or right, and false when it moved up,
         * left, or not at all.
         */
        boolean scrollingDown = false;

        public RecyclerOnScrollListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Asks for more only when scrolling has settled, the last item is fully visible and
            // the latest movement was downward. With 20 rows plus the footer, that last item is
            // position 20.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() -1
                    && scrollingDown) {
                onLoadMore();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dx > 0 || dy > 0) {
                scrollingDown = true;
            } else {
                scrollingDown = false;
            }
        }
        public abstract void onLoadMore();
    }

    //===2.[⚠️必须要] 实现onLoadMore()，加载下一页的数据===//

    private void loadMore() {
        // LOADING is set before the listener runs, so tryLoadMore calls made during the load fail
        // isLoadMoreReady and are ignored.
        setLoadingState();
        if(loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }
    /**
     * Listener for load more items
     *
     */
    public interface LoadMoreListener {

        /**
         * Called when bottom reached.
         */
        void onLoadMore();
    }


    /**
     * Marks the footer row; getItemViewType returns it only for the footer position.
     */
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE;

    private LoadMoreListener loadMoreListener;
    private OnItemClickListener onItemClickListener;


    private View loadMoreView;
    private TextView loadMoreText;

    private boolean hasMore = false;

    /**
     * Starts as END with hasMore false, so there is no footer and tryLoadMore does nothing until
     * setIdle is called.
     */
    private State state = State.END;
    
    /**
     * The scroll listener casts the RecyclerView's layout manager to LinearLayoutManager, so a
     * layout manager of that class or a subclass must already be set. A null RecyclerView adds no
     * listener, which leaves loading to tryLoadMore and footer taps.
     */
    public BaseLoadMoreRecyclerAdapter(RecyclerView recyclerView, LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;

        if(recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerOnScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
                @Override
                public void onLoadMore() {
                    BaseLoadMoreRecyclerAdapter.this.tryLoadMore();
                }
            });
        }
    }

    public boolean isHeaderPosition(int position) {
        return false;
    }

    public  boolean isLoadMorePosition(int position) {
        // The footer is the last row only while hasMore is true: with 10 data rows the count is 11
        // and position 10 is the footer.
        return hasMore && position == getItemCount() -1;
    }

    public boolean isLoadMoreReady() {
        return hasMore && state == State.IDLE;
    }

    public void tryLoadMore() {
        if(isLoadMoreReady()) {
            loadMore();
        }
    }


    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Set listener for item click.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if(viewType == TYPE_LOAD_MORE) {
            viewHolder =  createLoadMoreViewHolder(parent);
        } else {
            // Subtracting 2 undoes the offset added in getItemViewType, so subclasses see their
            // own types: item type 0 travels as 2 and comes back as 0.
            viewHolder = onCreateItemViewHolder(parent, viewType - 2);

            if (onItemClickListener != null) {
                final RecyclerView.ViewHolder finalViewHolder = viewHolder;
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // The position is read when the click happens, not when the holder was
                        // created, so it reflects later inserts and removals.
                        onItemClickListener.onItemClick(finalViewHolder.itemView, finalViewHolder.getAdapterPosition());
                    }
                });
            }
        }

        return viewHolder;
    }

    /**
     * Called to create a new ViewHolder, called only if the item belongs to general item type.
     */
    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding the footer only redraws its text and progress view from the current state; every
        // other row goes to the subclass.
        if(position == getDataCount() && holder.getItemViewType() == TYPE_LOAD_MORE) {
            updateFooter();
        }
        else {
            onBindItemViewHolder(holder, position);
        }
    }

    /**
     * Bind the view holder.
     */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    @Override
    public int getItemCount() {
        // Adds one row for the footer while hasMore is true.
        int extraLen = hasMore ? 1 : 0;
        return getDataCount() + extraLen;
    }

    /**
     * Return the number of data items (excluding header, footer).
     */
    public abstract int getDataCount();

    @Override
    public int getItemViewType(int position) {
        if(position == getDataCount() && hasMore) {
            return TYPE_LOAD_MORE;
        }
        return getItemType(position) + 2;
    }


    /**
     * Get the specific item view type (excluding header, footer).
     */
    public abstract int getItemType(int position);

    /**
     * Create the ViewHolder for the Load More View.
     */
    public RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent) {
        View loadMorelayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_load_more, parent, false);

        loadMorelayout.setOnClickListener(new View.OnClickListener(){

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A footer tap calls loadMore directly, skipping isLoadMoreReady, so retry works
                // from ERROR; taps during LOADING are ignored.
                if (state != State.LOADING) {
                    loadMore();
                }
            }
        });
        // The holder's constructor stores its progress view and text in this adapter's fields, so
        // updateFooter always drives the most recently created footer.
        return new LoadMoreViewHolder(loadMorelayout);
    }

    // 将状态设置为[加载中]
    private void setLoadingState() {
        this.state = State.LOADING;
        // hasMore is forced to true so the footer row stays present while a page loads.
        this.hasMore = true;
        updateFooter();
    }

    /**
     * 状态复位，非"加载中"
     */
    public void setIdle() {
        this.state = State.IDLE;
        this.hasMore = true;
        updateFooter();
    }

    /**
     * 设置已加载完全部数据
     */
    public void setEnd() {
        this.state = State.END;
        this.hasMore = false;
        updateFooter();
    }

    // 加载错误
    public void setError() {
        this.state = State.ERROR;
        this.hasMore = true;
        updateFooter();
    }

    // 刷新数据时更新显示
    private void updateFooter() {
        // There is nothing to update until a footer holder exists; the footer is redrawn when it
        // is bound.
        if(loadMoreView == null || loadMoreText == null) {
            return;
        }

        switch (state) {
            case IDLE:
            case LOADING:
            	// IDLE and LOADING look the same: the progress view is shown with the same text.
            	loadMoreView.setVisibility(View.VISIBLE);
                loadMoreText.setText("加载更多");
                break;
            case END:
            	// END hides the progress view, but hasMore is false in this state, so the footer
            	// row itself is no longer counted.
            	loadMoreView.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
                loadMoreText.setText("已到底部");
                break;
            case ERROR:
            	// ERROR keeps hasMore true, so the footer stays and shows the retry text that the
            	// footer tap handler acts on.
            	loadMoreView.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
                loadMoreText.setText("加载失败,点击重试");
                break;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);

            loadMoreView = itemView.findViewById(R.id.pbLoadMore);
            loadMoreText = (TextView)itemView.findViewById(R.id.tvLoadMore);
        }
    }
}
