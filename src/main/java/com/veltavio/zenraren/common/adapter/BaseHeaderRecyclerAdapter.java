/*
 * Puts an optional single header view at position 0 above the data rows of the load-more adapter.
 * Subclasses count, create and bind data in their own positions, and this class shifts them by one
 * whenever a header is set. For example, 10 content items with a header give 11 rows here plus the
 * footer: row 0 is the header and rows 1 to 10 bind data 0 to 9.
 */
package com.veltavio.zenraren.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseHeaderRecyclerAdapter extends BaseLoadMoreRecyclerAdapter2 {

	private View headerView;

	public BaseHeaderRecyclerAdapter(){
		// Footer enabled, with no load-more listener.
		super(null, true);
	}

	public void setHeaderView(View headerView){
		if(headerView != null){
			boolean first = this.headerView == null;
			this.headerView = headerView;
			// A first header is inserted at position 0, moving the data rows down; a later one
			// refreshes row 0. A null header is ignored.
			if(first){
				notifyItemInserted(0);
			}else{
				notifyItemChanged(0);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType){
		// -2 is the header type from getItemType; the one header view is reused and stretched to
		// the parent's width.
		if(viewType == -2){
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			headerView.setLayoutParams(lp);
			return new HeaderViewHolder(headerView);
		}
		return createDataViewHolder(parent, viewType);
	}

	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position){
		// Row 0 is not bound, since the header view arrives already built.
		if(headerView != null){
			//当前存在头部
			if(position > 0){
				bindDataViewHolder(holder, position - 1);
			}
		}else{
			bindDataViewHolder(holder, position);
		}
	}

	@Override
	public int getDataCount(){
		int count = getContentCount();
		if(headerView != null){
			return count + 1;
		}
		return count;
	}

	@Override
	public int getItemType(int position){
		if(headerView != null){
			if(position < 0){
				return getDataItemType(position);
			}
			return position == 0 ? -2 : getDataItemType(position - 1);
		}
		return getDataItemType(position);
	}

	/**
	 * 获取数据项的类型，默认为<code>0</code>。
	 *
	 * @param position
	 *            数据位置
	 * @return 项目类型
	 */
	public int getDataItemType(int position){
		return 0;
	}

	public abstract int getContentCount();

	public abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType);

	protected abstract void bindDataViewHolder(RecyclerView.ViewHolder holder, int position);

	static class HeaderViewHolder extends RecyclerView.ViewHolder {

		public HeaderViewHolder(View itemView){
			super(itemView);
		}
	}

}
