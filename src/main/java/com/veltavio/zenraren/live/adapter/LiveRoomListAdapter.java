/*
 * Lists live rooms as cover images and acts as its own item click listener. Each holder is created
 * with this adapter as its click handler and no long-click handler, and a tap on any row opens
 * LiveHomeActivity whichever room it shows.
 */
package com.veltavio.zenraren.live.adapter;

import android.view.View;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.LiveHomeActivity;
import com.veltavio.zenraren.live.common.BaseRecyAdapter;
import com.veltavio.zenraren.live.common.ItemClickListener;
import com.veltavio.zenraren.live.common.ItemLongClickListener;
import com.veltavio.zenraren.live.common.RecyViewHolder;
import com.veltavio.zenraren.live.model.HomeLiveRoomInfo;

import java.util.List;

public class LiveRoomListAdapter extends BaseRecyAdapter<HomeLiveRoomInfo, LiveRoomListAdapter.RoomViewHolder> implements ItemClickListener {
	public LiveRoomListAdapter(List<HomeLiveRoomInfo> items) {
		super(items);
	}

	@Override
	protected RoomViewHolder createViewHolder(int viewType, View itemView) {
		return new RoomViewHolder(itemView, this, null);
	}

	@Override
	protected int getItemLayoutId(int viewType) {
		return R.layout.item_live_view;
	}

	@Override
	protected void bindItem(RoomViewHolder holder, HomeLiveRoomInfo itemData, int dataType, int dataPos) {
		// Only the cover image is bound, and each bind replaces the image of the recycled holder.
		holder.coverView.setImageFromUrl(itemData.coverUrl);
	}

	/**
	 * The position is not used, so every row leads to the same screen.
	 */
	@Override
	public void onItemClick(View view, int position) {
		LiveHomeActivity.start(view.getContext());
	}

	class RoomViewHolder extends RecyViewHolder {
		BaseDraweeView coverView;

		public RoomViewHolder(View itemView, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
			super(itemView, clickListener, longClickListener);
			coverView = (BaseDraweeView) itemView.findViewById(R.id.imgLiveRomCover);
		}
	}
}
