/*
 * Shows the details of one red packet: a header row with the sender, wish, amount and statistics,
 * followed by one history row per recipient. setInfo replaces both the header data and the history
 * list, while appendItems adds further pages of history for the load-more base class and leaves
 * the header as it is. Position 0 maps to view type 1 (the header) and every later position to
 * type 2, so history entry i sits at adapter position i+1.
 */
package com.veltavio.zenraren.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.utils.CollectionUtils;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.model.RedPacketInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveRedPacketInfoAdapter extends BaseLoadMoreRecyclerAdapter2 {
	private RedPacketInfo info;
	/**
	 * Created empty in the constructor and never replaced, so it is never null; setInfo and
	 * appendItems copy entries into it.
	 */
	private List<RedPacketInfo.ListBean> items;

	public LiveRedPacketInfoAdapter(OnLoadMoreListener listener) {
		super(listener);
		items = new ArrayList<>();
	}

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;

		// The view types come from getItemType: 1 for the header and 2 for a history row.
		switch (viewType) {
			case 1:
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_red_packet_info, parent, false);
				viewHolder = new ContentViewHolder(view);
				break;
			case 2:
				View viewNormal = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_red_packet_his, parent, false);
				viewHolder = new HistoryViewHolder(viewNormal);
				break;
		}

		return viewHolder;
	}

	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof ContentViewHolder) {
			// The amount block is hidden when tqBean is empty; otherwise it is shown with that
			// text.
			if (StringUtils.isEmpty(info.tqBean)) {
				((ContentViewHolder) viewHolder).container.setVisibility(View.GONE);
			} else {
				((ContentViewHolder) viewHolder).container.setVisibility(View.VISIBLE);
				((ContentViewHolder) viewHolder).contentView.setText(info.tqBean);
			}
			((ContentViewHolder) viewHolder).senderNameView.setText(info.senderName);
			((ContentViewHolder) viewHolder).senderWishView.setText(info.senderWish);
			((ContentViewHolder) viewHolder).statisticsView.setText(info.content);
		} else if (viewHolder instanceof HistoryViewHolder) {
			// History rows start after the header. For example, adapter position 3 reads items[2].
			int index = position - 1;

			// An index past the list or a null entry returns early, leaving the row as it was last
			// bound.
			if (index >= items.size()) return;
			RedPacketInfo.ListBean item = items.get(index);
			if (item == null) return;

			// History details are filled for every row, whether or not isFinish has a value.
			// The lucky badge goes only on the first history entry of a finished packet, where
			// isFinish is "1".
			if (StringUtils.isEmpty(info.isFinish) == false && info.isFinish.equals("1") && index == 0) {
				((HistoryViewHolder) viewHolder).luckyBadge.setVisibility(View.VISIBLE);
			} else {
				((HistoryViewHolder) viewHolder).luckyBadge.setVisibility(View.GONE);
			}

			// An empty avatar URL leaves the recycled holder's previous image in place.
			if (StringUtils.isEmpty(item.avatar) == false) {
				((HistoryViewHolder) viewHolder).avatar.setImageFromUrl(item.avatar);
			}
			((HistoryViewHolder) viewHolder).tqBeanView.setText(item.tqbean);
			((HistoryViewHolder) viewHolder).nameView.setText(item.nickname);
		}
	}

	@Override
	public int getItemType(int position) {
		return position == 0 ? 1 : 2;
	}

	@Override
	public int getDataCount() {
		// One extra row is counted for the header. For example, 5 history entries give 6 rows, no
		// history with info set gives only the header row, and neither gives 0.
		if (CollectionUtils.isEmpty(items) == false) {
			return items.size() + 1;
		} else if (info != null) {
			return 1;
		}

		return 0;
	}

	public void setInfo(RedPacketInfo info) {
		// A null info is ignored and the current content stays.
		if (info == null) return;

		this.info = info;
		// Clearing first makes setInfo replace the history instead of adding to it.
		items.clear();
		if (CollectionUtils.isEmpty(info.list) == false) {
			items.addAll(info.list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Only the history list grows; the header keeps the info from the last setInfo.
	 */
	public void appendItems(RedPacketInfo info) {
		if (info == null) return;

		if (CollectionUtils.isEmpty(info.list) == false) {
			items.addAll(info.list);
		}
		notifyDataSetChanged();
	}

	static class ContentViewHolder extends RecyclerView.ViewHolder {
		TextView senderNameView;
		TextView senderWishView;
		TextView contentView;
		TextView statisticsView;
		LinearLayout container;

		public ContentViewHolder(View itemView) {
			super(itemView);
			container = (LinearLayout) itemView.findViewById(R.id.llContentContainer);
			senderNameView = (TextView) itemView.findViewById(R.id.tvSenderName);
			senderWishView = (TextView) itemView.findViewById(R.id.tvSenderWish);
			contentView = (TextView) itemView.findViewById(R.id.tvContent);
			statisticsView = (TextView) itemView.findViewById(R.id.tvStatistics);
		}
	}

	static class HistoryViewHolder extends RecyclerView.ViewHolder {
		AvatarDraweeView avatar;
		ImageView luckyBadge;
		TextView nameView;
		TextView tqBeanView;

		public HistoryViewHolder(View itemView) {
			super(itemView);
			avatar = (AvatarDraweeView) itemView.findViewById(R.id.imgAvatar);
			luckyBadge = (ImageView) itemView.findViewById(R.id.imgMostLucky);
			nameView = (TextView) itemView.findViewById(R.id.tvUserName);
			tqBeanView = (TextView) itemView.findViewById(R.id.tvTqBean);
		}
	}
}
