/*
 * Base RecyclerView adapter that, when load-more is enabled, adds one footer row after the data,
 * marked by view type Integer.MAX_VALUE, and asks an OnLoadMoreListener for more data as the list
 * nears its end. A small state machine drives it. The adapter starts in HIDE and the caller arms
 * it with setStateIdle. Binding the trigger row moves it to LOADING and calls the listener, and
 * the caller then reports the result with setStateIdle, setStateError or setStateHide. The
 * footer's child views are found when its holder is created and kept in adapter fields, so
 * setState can show the matching one. Subclasses supply getDataCount, item holders and binding.
 */
package com.veltavio.zenraren.common.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.R;

public abstract class BaseLoadMoreRecyclerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private boolean loadMoreEnabled = true;
	private State state = State.HIDE;
	private OnLoadMoreListener loadMoreListener;
	/**
	 * How many rows before the footer the load is triggered; 0 means it fires on binding the
	 * footer itself.
	 */
	private int preLoadMoreLimit = 0;
	private View progressView;
	private View loadMoreTextView;
	private View errorRefreshView;//加载失败后显示
	private View endView;//加载完成后显示
	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener;
	/**
	 * Added to the footer's height and bottom padding.
	 */
	private int footerPadding;

	public BaseLoadMoreRecyclerAdapter2(OnLoadMoreListener listener, boolean loadMoreEnabled){
		this.loadMoreEnabled = loadMoreEnabled;
		this.loadMoreListener = listener;
	}

	public BaseLoadMoreRecyclerAdapter2(){
		this(null, false);
	}

	public BaseLoadMoreRecyclerAdapter2(OnLoadMoreListener listener){
		this(listener, true);
	}

	public void setOnItemClickListener(OnItemClickListener listener){
		this.onItemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener){
		this.onItemLongClickListener = listener;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		RecyclerView.ViewHolder holder;
		// Item click listeners are attached once here, so a listener set after holders exist
		// reaches only holders created later; the position is read at click time, so it follows
		// later inserts and removals.
		if(viewType == Integer.MAX_VALUE){
			holder = createLoadMoreViewHolder(parent);
		}else{
			holder = createItemViewHolder(parent, viewType);
			if(onItemClickListener != null && holder != null){
				final RecyclerView.ViewHolder itemHolder = holder;
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v){
						VdsAgent.onClick(this, v);
						onItemClickListener.onItemClick(itemHolder.itemView, itemHolder.getAdapterPosition());
					}
				});
			}
			if(onItemLongClickListener != null && holder != null){
				final RecyclerView.ViewHolder itemHolder = holder;
				holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v){
						onItemLongClickListener.onItemLongClick(itemHolder.itemView, itemHolder.getAdapterPosition());
						// Returning false leaves the long press unconsumed.
						return false;
					}
				});
			}
		}
		return holder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
		// Fires only from IDLE, so rebinding while LOADING does not call the listener again. With
		// 20 data rows the footer is position 20, and a limit of 3 fires on binding position 17.
		if(loadMoreEnabled && position == getItemCount() - 1 - preLoadMoreLimit && state == State.IDLE){
			triggerLoadMore();
		}

		if(holder.getItemViewType() != Integer.MAX_VALUE){
			bindItemViewHolder(holder, position);
		}else{
			// Rebinding the footer reapplies the current state to its views.
			setState(state);
		}
	}

	@Override
	public final int getItemCount(){
		int count = getDataCount();
		if(loadMoreEnabled){
			return count + 1;
		}
		return count;
	}

	@Override
	public final int getItemViewType(int position){
		if(loadMoreEnabled && position == getItemCount() - 1){
			return Integer.MAX_VALUE;
		}
		return getItemType(position);
	}

	public abstract int getDataCount();

	public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

	public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

	public RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent){

		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_load_more2, parent, false);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v){
				VdsAgent.onClick(this, v);
				// A tap on the footer retries only after an error.
				if(State.ERROR == state){

					triggerLoadMore();
				}
			}
		});
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)v.getLayoutParams();
		lp.height = lp.height + footerPadding;
		v.setPadding(0, 0, 0, footerPadding);
		return new LoadMoreViewHolder(v);
	}

	private void setStateLoading(){
		setState(State.LOADING);
	}

	public void setStateIdle(){
		setState(State.IDLE);
	}

	public void setStateHide(){
		setState(State.HIDE);
	}

	public void setStateError(){
		setState(State.ERROR);
	}

	private void setState(State state){
		this.state = state;
		// Before the footer holder exists only the state is stored; LoadMoreViewHolder applies it
		// when it is created.
		if(progressView == null || loadMoreTextView == null){
			return;
		}
		switch(this.state){
		// HIDE and IDLE look the same; they differ only in that IDLE lets onBindViewHolder trigger
		// a load.
		case HIDE:
		case IDLE:
			progressView.setVisibility(View.GONE);
			loadMoreTextView.setVisibility(View.GONE);
			endView.setVisibility(View.GONE);
			errorRefreshView.setVisibility(View.GONE);
			break;
		case LOADING:
			progressView.setVisibility(View.VISIBLE);
			loadMoreTextView.setVisibility(View.GONE);
			endView.setVisibility(View.GONE);
			errorRefreshView.setVisibility(View.GONE);
			break;
		case ERROR://加载出错
			loadMoreTextView.setVisibility(View.VISIBLE);
			errorRefreshView.setVisibility(View.VISIBLE);
			endView.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
			break;
		case END://加载结束
			endView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
			loadMoreTextView.setVisibility(View.GONE);
			errorRefreshView.setVisibility(View.GONE);
			break;
		}
	}

	private void triggerLoadMore(){
		setStateLoading();
		if(loadMoreListener != null){
			loadMoreListener.onLoadMore();
		}
	}

	public int getItemType(int position){
		return 0;
	}

	public void setPreLoadMoreLimit(int preLoadMoreLimit){
		if(preLoadMoreLimit < 0){
			throw new IllegalArgumentException("preLoadMoreLimit must >= 0");
		}
		this.preLoadMoreLimit = preLoadMoreLimit;
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder){
		super.onViewAttachedToWindow(holder);
		// The footer takes the whole row in a staggered grid.
		if(holder.getItemViewType() == Integer.MAX_VALUE){
			setFullSpanItem(holder);
		}
	}

	protected void setFullSpanItem(RecyclerView.ViewHolder holder){
		if(holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams){
			((StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams()).setFullSpan(true);
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView view){
		super.onAttachedToRecyclerView(view);
		final RecyclerView.LayoutManager lm = view.getLayoutManager();
		if(lm instanceof GridLayoutManager){
			final GridLayoutManager gridLayoutManager = (GridLayoutManager)lm;
			final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
			// Wraps the grid's existing span lookup so the footer spans all columns while other
			// rows keep their previous size, or 1 when there was no lookup.
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position){
					int itemViewType = getItemViewType(position);
					if(spanSizeLookup == null){
						return (itemViewType == Integer.MAX_VALUE) ? gridLayoutManager.getSpanCount() : 1;
					}
					return (itemViewType == Integer.MAX_VALUE) ? gridLayoutManager.getSpanCount() : spanSizeLookup.getSpanSize(position);
				}
			});
		}
	}

	private class LoadMoreViewHolder extends RecyclerView.ViewHolder {

		public LoadMoreViewHolder(View itemView){
			super(itemView);

			// Stores the footer's views in the adapter's fields and then applies the stored state
			// to them.
			progressView = itemView.findViewById(R.id.pbLoadMore);
			loadMoreTextView = itemView.findViewById(R.id.tvLoadMore);
			errorRefreshView = itemView.findViewById(R.id.imgErrorRefresh);
			endView = itemView.findViewById(R.id.imgEnd);
			setState(state);
		}
	}

	public interface OnLoadMoreListener {

		void onLoadMore();
	}

	public interface OnItemClickListener {

		void onItemClick(View itemView, int position);
	}

	public interface OnItemLongClickListener {

		void onItemLongClick(View itemView, int position);
	}

	public enum State {
		HIDE,
		IDLE,
		LOADING,
		END,//已加载到末页
		ERROR;//加载出错
	}
}
