/*
 * Wraps an inner RecyclerView adapter, a MultiTypeAdapter unless replaced, and shows header views
 * first. After them come either the inner items plus an optional load-more row, or a single
 * empty-page row when the empty page is enabled and there are no inner items. Each inner row's
 * position is shifted back by the header count before it reaches the inner adapter, and
 * InnerChanges shifts the inner adapter's notifications forward by the same amount. Load more is a
 * state machine: binding near the end while IDLE marks LOADING and calls the listener, and the
 * setLoadMore* calls move it on and update the load-more view. Header, load-more and empty rows
 * are kept out of the inner adapter's create, bind, recycle and attach calls.
 */
package me.drakeet.multitype;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.base.helper.BaseHelper;
import com.veltavio.base.mvp.interf.IEmptyLayout;
import com.veltavio.base.mvp.interf.ILoadMore;
import com.veltavio.base.mvp.multeadapter.WrapperUtils;
import com.veltavio.base.mvp.view.BaseViewProvider;

import java.util.List;

/**
 * 封装Adapter 支持 More, Header, Empty
 */
public class BaseMultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String LOG_TAG = "BaseMultiTypeAdapter";

    /**
     * Header view types run upward from 100000, and the load-more and empty types sit near the
     * bottom of the int range. An inner view type equal to any of these would be treated as that
     * fixed row.
     */
    private static final int HEADER_TYPE_BASE = 100000;
    private static final int LOAD_MORE_TYPE = -Integer.MAX_VALUE;
    private static final int EMPTY_TYPE = -Integer.MAX_VALUE + 99;

    /** 多类型Adapter */
    private RecyclerView.Adapter innerAdapter;
    private final InnerChanges innerChanges = new InnerChanges();

    /**
     * Set only in createLoadMoreViewHolder and null until the first load-more row is created,
     * which is why each state setter checks it.
     */
    private ILoadMore loadMoreView;

    /**
     * 上下拉刷新相关
     */
    public enum State {
        HIDE, IDLE, LOADING, END, END_HIDE, ERROR
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }


    /** Header Views */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    /** 上下拉刷新上次State */
    private State loadMoreState = State.HIDE;
    /** 是否支持上下拉 */
    private boolean hasLoadMore = false;
    private OnLoadMoreListener loadMoreListener;
    private int preLoadMoreLimit = 0;

    /** 空页面 */
    private EmptyViewHolder emptyViewHolder;
    /**
     * The defaults are kept so refreshEmptyView can restore them, while the emptyXxx fields hold
     * what the next EmptyViewHolder is built with.
     */
    private int defaultEmptyText;
    private int defaultEmptyImage;
    private int emptyTextRes;
    private int emptyImageRes;
    private int emptyButtonRes;
    private View.OnClickListener emptyClickListener;
    /**
     * Only setEmptyViewWithButton sets this, and only to true. Even then the empty row shows only
     * while the inner adapter has no items.
     */
    private boolean showEmpty;

    /** 数据源 */
    @NonNull
    private List<?> items;


    public BaseMultiTypeAdapter() {
        this.innerAdapter = new MultiTypeAdapter();
        innerAdapter.registerAdapterDataObserver(innerChanges);
    }

    public BaseMultiTypeAdapter(@NonNull List<?> items) {
        this(items, null);
    }

    /**
     * Load more is enabled only when a non-null listener is given.
     */
    public BaseMultiTypeAdapter(@NonNull List<?> items, OnLoadMoreListener listener) {
        Preconditions.checkNotNull(items);
        this.items = items;
        this.innerAdapter = new MultiTypeAdapter(items);
        innerAdapter.registerAdapterDataObserver(innerChanges);

        if (listener != null) {
            this.hasLoadMore = true;
            this.loadMoreListener = listener;
        }
    }

    /** What a binder changes through its adapter (ItemViewBinder.getAdapter(), the inner one) reaches the list. */
    private class InnerChanges extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Inner positions start after the headers, so with 2 headers an insert at inner
            // position 0 is announced at position 2.
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
        }
    }

    public void setInnerAdapter(RecyclerView.Adapter innerAdapter) {
        // Moving the observer means only the current inner adapter's changes are forwarded. No
        // notification is sent for the swap itself.
        this.innerAdapter.unregisterAdapterDataObserver(innerChanges);
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(innerChanges);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Headers are matched first, so an inner type equal to a header key gets a header holder.
        if (headerViews.get(viewType) != null) {
            return new HeaderViewHolder(headerViews.get(viewType));
        } else if (viewType == LOAD_MORE_TYPE) {
            return createLoadMoreViewHolder(parent);
        } else if (viewType == EMPTY_TYPE) {
            // Created once and reused, except while its view is still in a list: a view can have
            // only one parent, so another holder is made then.
            if (emptyViewHolder == null || emptyViewHolder.itemView.getParent() != null) {
                emptyViewHolder = EmptyViewHolder.create(parent.getContext(), emptyTextRes, emptyImageRes, emptyButtonRes, emptyClickListener);
            }
            return emptyViewHolder;
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // With 2 headers, 5 items and load more, positions 0 and 1 return 100000 and 100001,
        // positions 2 to 6 map to inner 0 to 4, and position 7 is load more. With the empty page
        // on and no items, position 2 is the empty row and there is no load-more row.
        if (isHeaderPosition(position)) {
            return headerViews.keyAt(position);
        } else if (hasLoadMore && isLoadMorePosition(position)) {
            return LOAD_MORE_TYPE;
        } else if (isEmptyPosition(position)) {
            return EMPTY_TYPE;
        }
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    public int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    public <T> void registerType(@NonNull Class<? extends T> clazz,
                                 @NonNull ItemViewBinder<T, ?> itemViewBinder) {
        // checkInnerAdapter throws ClassCastException for any other inner adapter, so the type
        // check below always passes.
        checkInnerAdapter();
        if (innerAdapter instanceof MultiTypeAdapter) {
            // register links the binder to the inner adapter, whose changes InnerChanges hands on to this one
            ((MultiTypeAdapter) innerAdapter).register(clazz, itemViewBinder);
        }
    }

    private void checkInnerAdapter() {
        if (!(innerAdapter instanceof MultiTypeAdapter)) {
            throw new ClassCastException("mInnerAdapter 不是 MultiTypeAdapter 类型的，不能使用该方法");
        }
    }

    @CheckResult
    @NonNull
    public <T> OneToManyFlow<T> getTypeBuilder(@NonNull Class<? extends T> clazz) {
        checkInnerAdapter();
        if (innerAdapter instanceof MultiTypeAdapter) {
            return ((MultiTypeAdapter) innerAdapter).register(clazz);
        } else {
            return new OneToManyFlow<T>() {
                @NonNull
                @Override
                public OneToManyEndpoint<T> to(@NonNull ItemViewBinder<T, ?>... binders) {
                    return null;
                }
            };
        }
    }

    public void addLinker(@NonNull TypePool linker) {
        checkInnerAdapter();
        if (innerAdapter instanceof MultiTypeAdapter) {
            ((MultiTypeAdapter) innerAdapter).registerAll(linker);
        }
    }

    public void removeLinker(@NonNull TypePool linker) {
        // This replaces the inner adapter's whole type pool with the given one.
        checkInnerAdapter();
        ((MultiTypeAdapter) innerAdapter).setTypePool(linker);
    }

    @NonNull
    public TypePool getLinker() {
        // Here the cast itself throws ClassCastException if the inner adapter is not a
        // MultiTypeAdapter.
        return ((MultiTypeAdapter) innerAdapter).getTypePool();
    }


    public void setItems(@NonNull List<?> items) {
        // Only a MultiTypeAdapter inner adapter receives the list, and no change is notified.
        Preconditions.checkNotNull(items);
        this.items = items;
        if (innerAdapter instanceof MultiTypeAdapter)
            ((MultiTypeAdapter) innerAdapter).setItems(items);
    }

    @NonNull
    public List<?> getItems() {
        return this.items;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // With 2 headers, 10 items and a load-more row the count is 13. A limit of 0 fires when
        // binding position 12, and a limit of 3 fires at position 9. The state must be IDLE, so
        // nothing fires from the initial HIDE until setLoadMoreIdle is called. Firing switches to
        // LOADING, so rebinding does not fire again.
        if (hasLoadMore && position == getItemCount() - 1 - preLoadMoreLimit && loadMoreState == State.IDLE) {
            triggerLoadMore();
        }

        if (isHeaderPosition(position)) {
            return;
        }
        if (isLoadMorePosition(position)) {
            if (loadMoreView != null) {
                loadMoreView.setLoadMoreState(loadMoreState);
            }
            return;
        }
        if (isEmptyPosition(position)) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        // The load-more and empty counts are never both 1, because load more yields to the empty
        // row.
        return getHeaderCount() + getLoadMoreCount() + getInnerItemCount() + getEmptyCount();
    }

    @Override
    public final long getItemId(int position) {
        int viewType = getItemViewType(position);

        // Header, load-more and empty rows use their view type as the id.
        if (isHeaderPosition(position) || isLoadMorePosition(position) || isEmptyPosition(position)) {
            return viewType;
        }
        return innerAdapter.getItemId(position - getHeaderCount());
    }

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Fixed rows were not created by the inner adapter, so it never sees them, and a failed
        // recycle of one reports false.
        if (holder instanceof HeaderViewHolder || holder.getItemViewType() == LOAD_MORE_TYPE || holder instanceof EmptyViewHolder) {
            return;
        }
        innerAdapter.onViewRecycled(holder);
    }

    @Override
    public final boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof HeaderViewHolder || holder.getItemViewType() == LOAD_MORE_TYPE || holder instanceof EmptyViewHolder) {
            return false;
        }
        return innerAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        WrapperUtils.onAttachedToRecyclerView(innerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                // Header, load-more and empty rows span the full grid width. Inner rows ask the
                // previous lookup, if there was one, with the position shifted back by the header
                // and empty counts, and otherwise take one span.
                int viewType = getItemViewType(position);
                if (headerViews.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                } else if (viewType == LOAD_MORE_TYPE || viewType == EMPTY_TYPE) {
                    return layoutManager.getSpanCount();
                } else {
                    return oldLookup != null ? oldLookup.getSpanSize(position - getHeaderCount() - getEmptyCount()) : 1;
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Fixed rows are marked full-span by layout position for layouts that support it, then
        // kept out of the inner callback by holder type.
        if (isHeaderPosition(position) || isLoadMorePosition(position) || isEmptyPosition(position)) {
            WrapperUtils.setFullSpan(holder);
        }
        if (holder instanceof HeaderViewHolder || holder.getItemViewType() == LOAD_MORE_TYPE || holder instanceof EmptyViewHolder) {
            return;
        }
        innerAdapter.onViewAttachedToWindow(holder);
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    private boolean isLoadMorePosition(int position) {
        // Any position at or past headers plus inner items counts, for example 7 with 2 headers
        // and 5 items.
        return getLoadMoreCount() > 0 && position >= getHeaderCount() + getInnerItemCount();
    }

    private boolean isEmptyPosition(int position) {
        return getEmptyCount() > 0 && position == getHeaderCount();
    }


    /**
     * 上下拉刷新相关
     */
    public void setLoadMoreListener(OnLoadMoreListener listener) {
        // This enables load more even with a null listener, in which case a trigger only changes
        // state.
        this.hasLoadMore = true;
        this.loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // getLoadMoreCount reads this flag, so the row appears or disappears on the next layout
        // pass, and nothing is notified here.
        hasLoadMore = enabled;
    }

    /**
     * 设置自动加载下一页的阈值，默认为 0，表示到最后一个 item 再加载新数据
     *
     * @param preLoadMoreLimit 阈值，>=0
     */
    public void setPreLoadMoreLimit(int preLoadMoreLimit) {
        if (preLoadMoreLimit < 0) {
            throw new IllegalArgumentException("preLoadMoreLimit must >= 0");
        }
        this.preLoadMoreLimit = preLoadMoreLimit;
    }

    public void addHeaderView(View view) {
        // Keys follow add order (100000, 100001, ...) and the sparse array keeps them sorted.
        // keyAt(position) therefore gives a header's own view type.
        headerViews.put(headerViews.size() + HEADER_TYPE_BASE, view);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getLoadMoreCount() {
        return  hasLoadMore && getEmptyCount() == 0 ? 1 : 0;
    }

    public int getEmptyCount() {
        return showEmpty && getInnerItemCount() == 0 ? 1 : 0;
    }


    public RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent) {
        // The field must be set before LoadMoreViewHolder is built, because its constructor pushes
        // the current state into loadMoreView. A newer row replaces the reference, so the setters
        // reach only the latest view.
        this.loadMoreView = BaseHelper.getsInstance().getBaseViewProvider().getLoadMore(parent.getContext());

        loadMoreView.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping retries only after an error, and clicks in other states do nothing.
                if (State.ERROR == loadMoreState) {
                    triggerLoadMore();
                }
            }
        });

        return new LoadMoreViewHolder(loadMoreView.getView());
    }

    private void triggerLoadMore() {
        // LOADING is set before the listener runs, so a listener that calls a setLoadMore* method
        // synchronously leaves that state in place.
        markLoading();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadMoreView.setLoadMoreState(loadMoreState);
        }
    }

    private void markLoading() {
        loadMoreState = State.LOADING;
        if (loadMoreView != null) {
            loadMoreView.setLoadMoreLoading();
        }
    }


    /**
     * 恢复空闲状态
     */
    public void setLoadMoreIdle() {
        // Returning to IDLE re-arms the automatic trigger. The other states stop it, since
        // onBindViewHolder fires only from IDLE.
        loadMoreState = State.IDLE;
        if (loadMoreView != null) {
            loadMoreView.setLoadMoreIdle();
        }
    }

    /**
     * 隐藏 loadMore
     */
    public void setLoadMoreHide() {
        loadMoreState = State.HIDE;
        if (loadMoreView != null) {
            loadMoreView.setLoadMoreHide();
        }
    }

    /**
     * 加载结束，并且隐藏 loadMore
     */
    public void setLoadMoreEndHide() {
        loadMoreState = State.END_HIDE;
        if (loadMoreView != null) {
            loadMoreView.setLoadMoreEndHide();
        }
    }

    /**
     * 加载结束
     */
    public void setLoadMoreEnd() {
        loadMoreState = State.END;
        if (loadMoreView != null) {
            loadMoreView.setLoadMoreEnd();
        }
    }

    /**
     * 加载更多失败
     */
    public void setLoadMoreError() {
        loadMoreState = State.ERROR;
        if (loadMoreView != null) {
            loadMoreView.setLoadMoreError();
        }
    }


    /**
     * 空页面相关
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final IEmptyLayout emptyLayout;

        public static EmptyViewHolder create(Context context, int textRes, int imageRes, int buttonRes, View.OnClickListener listener) {
            // Returns null when no BaseViewProvider is set.
            BaseViewProvider baseViewProvider = BaseHelper.getsInstance().getBaseViewProvider();
            EmptyViewHolder viewHolder = null;
            if (baseViewProvider != null) {
                IEmptyLayout emptyLayout = baseViewProvider.getEmptyLayout(context);
                viewHolder = new EmptyViewHolder(emptyLayout, textRes, imageRes, buttonRes, listener);
            }
            return viewHolder;
        }

        public EmptyViewHolder(IEmptyLayout layout, int textRes, int imageRes, int buttonRes, View.OnClickListener listener) {
            super(layout.getView());
            itemView.setVisibility(View.VISIBLE);
            emptyLayout = layout;
            bindEmptyLayout(textRes, imageRes, buttonRes, listener);
        }

        /**
         * 显示空页面
         */
        public void bindEmptyLayout(@StringRes int textRes, @DrawableRes int resId, @StringRes int buttonRes, View.OnClickListener listener) {
            if (emptyLayout != null) {
                emptyLayout.showEmptyText(textRes);
                emptyLayout.showEmptyImg(resId);
                emptyLayout.showEmptyButton(buttonRes, listener);
            }
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * 空页面状态下设置默认样式
     */
    public void setEmptyResources(@StringRes int textRes, @DrawableRes int resId) {
        // Stores the defaults for refreshEmptyView, clears the button and rebinds an existing
        // holder. It neither turns the empty page on nor notifies.
        defaultEmptyText = textRes;
        defaultEmptyImage = resId;
        this.emptyTextRes = defaultEmptyText;
        this.emptyImageRes = defaultEmptyImage;
        this.emptyButtonRes = 0;
        this.emptyClickListener = null;
        if (emptyViewHolder != null) {
            emptyViewHolder.bindEmptyLayout(textRes, resId, 0, null);
        }
    }

    public void refreshEmptyView() {
        // Restores the stored defaults with no button and turns the empty page on.
        setEmptyViewWithButton(defaultEmptyText, defaultEmptyImage, 0, null);
    }

    public void setEmptyViewWithButton(@StringRes int textRes, @DrawableRes int resId, @StringRes int buttonRes, View.OnClickListener listener) {
        // The values are kept for the next holder and pushed into the current one. A full notify
        // follows because turning the empty page on can add a row and remove the load-more row.
        this.emptyTextRes = textRes;
        this.emptyImageRes = resId;
        this.emptyButtonRes = buttonRes;
        this.emptyClickListener = listener;
        if (emptyViewHolder != null) {
            emptyViewHolder.bindEmptyLayout(textRes, resId, buttonRes, listener);
        }
        showEmpty = true;
        notifyDataSetChanged();
    }
}
