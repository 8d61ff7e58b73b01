/*
 * Wraps the adapter already set on a RecyclerView and, while loading more is enabled, appends one
 * footer row built from the supplied view. Counts, view types, holder creation and binding go to
 * the wrapped adapter except at the last position, which becomes the footer. The wrapped adapter's
 * change notifications are relayed through an observer, so positions stay in step. The constructor
 * reads the view's current adapter and layout manager, so both must be set before it runs; grid
 * layouts get a span lookup, and staggered layouts get a full-span flag, so the footer fills a
 * whole row.
 */
package com.veltavio.zenraren.common.loader.helper.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 *
 * 为RecyclerView.Adapter添加上拉加载更多项
 */
public class RecyclerLoadMoreAdapter extends RecyclerView.Adapter {

	/**
	 * 加载更多项View的ViewType
	 */
	private final static int VIEW_TYPE_LOAD_MORE = 1000;
	// 实际装饰的Adapter
	private RecyclerView.Adapter wrappedAdapter;
	// 开关，是否需要自定义项加载更多
	private boolean loadMoreEnabled = false;
	// 加载更多项的View
	private View loadMoreView;

	/**
	 * 将被装饰Adapter的数据变化转发给本Adapter
	 */
	private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

		@Override
		public void onChanged() {
			// Positions from the wrapped adapter are passed on unchanged; they remain valid here
			// because the footer is only ever appended after them.
			notifyDataSetChanged();
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount) {
			notifyItemRangeChanged(positionStart, itemCount);
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
			notifyItemRangeChanged(positionStart, itemCount, payload);
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			notifyItemRangeInserted(positionStart, itemCount);
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			notifyItemRangeRemoved(positionStart, itemCount);
		}

		@Override
		public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
			notifyItemMoved(fromPosition, toPosition);
		}
	};


	public RecyclerLoadMoreAdapter(RecyclerView recyclerView, View listFooter) {
		// The RecyclerView must already have an adapter, otherwise the register call below throws
		// a NullPointerException.
		this.wrappedAdapter = recyclerView.getAdapter();
		this.loadMoreView = listFooter;
		wrappedAdapter.registerAdapterDataObserver( dataObserver );
		// 处理是普通item还是footer item
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = (GridLayoutManager)layoutManager;
			final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridManager.getSpanSizeLookup();
			// Wraps the existing lookup: on a 3-column grid the footer position returns 3 and
			// fills the row, while every other position asks the original lookup.
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return getItemViewType(position) == VIEW_TYPE_LOAD_MORE ?
							gridManager.getSpanCount() :
							spanSizeLookup.getSpanSize(position);
				}
			});
		}
	}

	// ===========================================================
	// 方法
	// ===========================================================

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// 同上理，如果是StaggeredGridLayoutManager形式，使footerView占满一行
		ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
		if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
			StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams)lp;
			// 获取这个位置的viewType
			int type = getItemViewType(holder.getLayoutPosition());
			// 如果是加载更多项，占满
			if (type == VIEW_TYPE_LOAD_MORE) {
				p.setFullSpan(true);
			}
		}
	}

	/**
	 * 设置开关状态，是否需要自定义项加载更多
	 *
	 * @param enable 开关状态，是否需要自定义项加载更多
	 */
	public void setLoadMoreEnabled(boolean enable) {
		// Only flips the flag; getItemCount and getItemViewType read it on every call, so the
		// footer appears or disappears when the RecyclerView next re-reads the adapter.
		this.loadMoreEnabled = enable;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every footer holder wraps the same loadMoreView instance given to the constructor.
		return (viewType == VIEW_TYPE_LOAD_MORE) ?
				// 如果是加载更多项，返回一个仅作占位用的ViewHolder
				new RecycleLoadMorePlaceHolderViewAdapter(loadMoreView) :
				// 否则正常处理
				wrappedAdapter.onCreateViewHolder(parent, viewType);
	}


	@Override
	@SuppressWarnings("unchecked")
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Same last-position test as getItemViewType: with 10 wrapped items the count is 11,
		// position 10 is the footer and is skipped, and positions 0 to 9 go to the wrapped
		// adapter.
		if (loadMoreEnabled && position == getItemCount() - 1) {
			// 如果是加载更多项，无需为其填塞什么内容
			return;
		}
		// 否则调用wrapper的方法
		wrappedAdapter.onBindViewHolder(holder, position);
	}


	@Override
	public int getItemCount() {
		// Adds exactly one slot for the footer, so an empty wrapped adapter still yields one row,
		// the footer alone.
		return ((loadMoreEnabled) ? wrappedAdapter.getItemCount() + 1 : wrappedAdapter.getItemCount());
	}


	@Override
	public int getItemViewType(int position) {
		// When disabled, every position goes to the wrapped adapter, so VIEW_TYPE_LOAD_MORE is
		// never returned.
		return (loadMoreEnabled && position == getItemCount() - 1) ?
				VIEW_TYPE_LOAD_MORE : wrappedAdapter.getItemViewType(position);
	}


	public RecyclerView.Adapter getWrappedAdapter() {
		return wrappedAdapter;
	}

	/**
	 *
	 * 加载更多项的占位ViewHolder，不含实质内容
	 */
	private static class RecycleLoadMorePlaceHolderViewAdapter extends RecyclerView.ViewHolder {

		// 构造器
		public RecycleLoadMorePlaceHolderViewAdapter(View emptyView) {
			// The footer holder has no binding; its view is shown exactly as supplied.
			super(emptyView);
		}
	}

}
