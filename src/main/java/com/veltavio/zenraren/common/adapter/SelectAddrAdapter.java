/*
 * Lists region names for address selection, showing the row at selectedIndex in larger bold text
 * and the rest in smaller normal text. The no-argument parent constructor disables the load-more
 * footer, so rows map one to one onto regions.
 */
package com.veltavio.zenraren.common.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavio.zenraren.common.R;
import com.veltavio.common.model.addr.RegionInfo;

import java.util.List;

public class SelectAddrAdapter extends BaseLoadMoreRecyclerAdapter2 {

	private Context context;
	List<RegionInfo> regions;
	/**
	 * Defaults to 0, so the first row is highlighted until another index is set.
	 */
	private int selectedIndex;

	public SelectAddrAdapter(Context context) {
		this.context = context;
	}

	public void setRegions(List<RegionInfo> regions){
		// Neither setter notifies the adapter, so rows change on screen only after the caller
		// notifies it.
		this.regions = regions;
	}

	/**
	 * Must be set before rows are created, because the parent attaches click listeners when it
	 * creates holders.
	 */
	public void setAddrClickListener(OnItemClickListener listener) {
		this.setOnItemClickListener(listener);
	}

	@Override public int getDataCount() {
		// A null list counts as empty.
		return regions != null?regions.size():0;
	}

	@Override public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addr, parent, false);
		return new AddrViewHolder(view);
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		AddrViewHolder addrViewHolder = (AddrViewHolder) holder;
		RegionInfo region = regions.get(position);
		if (selectedIndex == position) {
			addrViewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.t5));
			addrViewHolder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		} else {
			addrViewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.t6));
			addrViewHolder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
		addrViewHolder.nameView.setText(region.getRegionName());
	}

	public static class AddrViewHolder extends RecyclerView.ViewHolder{
		TextView nameView;
		public AddrViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.tvAddr);
		}
	}
}
