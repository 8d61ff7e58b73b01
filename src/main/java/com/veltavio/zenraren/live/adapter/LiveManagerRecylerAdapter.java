/*
 * Shows a row of live-room manager avatars in a RecyclerView, each with a badge that appears when
 * the manager is offline. The constructor takes one click listener that all avatars share, and
 * setInfos supplies the list. onCreateViewHolder and onBindViewHolder hand off to
 * createManagerViewHolder and bindViewHolder, which inflate the item layout and fill it from the
 * list entry at the same position. Each avatar's tag is set to its row position, which the shared
 * listener can read back.
 */
package com.veltavio.zenraren.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.model.LiveRoomManageInfo;

import java.util.List;

public class LiveManagerRecylerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<LiveRoomManageInfo> infos;
	private View.OnClickListener clickListener;

	/**
	 * Only stores the reference and does not notify the adapter, so the caller must trigger a
	 * refresh after swapping the list.
	 */
	public void setInfos(List<LiveRoomManageInfo> infos) {
		this.infos = infos;
	}

	public LiveManagerRecylerAdapter(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createManagerViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		bindViewHolder((ManagerViewHolder) viewHolder, position);
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so no bind runs before setInfos has been called.
		return infos == null ? 0 : infos.size();
	}

	public ManagerViewHolder createManagerViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_manager_recyler, parent, false);
		return new ManagerViewHolder(view, clickListener);
	}

	public void bindViewHolder(ManagerViewHolder viewHolder, int position) {
		LiveRoomManageInfo info = infos.get(position);
		// A null entry is skipped, so a recycled holder keeps the avatar and badge of whatever row
		// it showed before.
		if (info != null) {
			viewHolder.bind(info, position);
		}
	}

	static class ManagerViewHolder extends RecyclerView.ViewHolder {
		AvatarDraweeView avatar;
		ImageView offlineBadge;

		public ManagerViewHolder(View itemView, View.OnClickListener clickListener) {
			super(itemView);
			avatar = (AvatarDraweeView) itemView.findViewById(R.id.ivLiveManagerAvatar);
			offlineBadge = (ImageView) itemView.findViewById(R.id.ivLiveManagerAvatarOffline);

			// The listener is attached once per holder at creation, not on each bind; with a null
			// listener the avatar gets no click handler.
			if (clickListener != null) {
				avatar.setOnClickListener(clickListener);
			}
		}

		public void bind(LiveRoomManageInfo info, int position) {
			avatar.setImageFromUrl(info.getAvatar());
			// The tag holds the position at bind time and is only updated when the row is bound
			// again.
			avatar.setTag(position);
			if (info.isOnline()) {
				// INVISIBLE rather than GONE keeps the badge's space, so the avatar does not shift
				// when the status changes.
				offlineBadge.setVisibility(View.INVISIBLE);
			} else {
				offlineBadge.setVisibility(View.VISIBLE);
			}
		}
	}
}
