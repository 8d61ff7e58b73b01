/*
 * Lists red packets as rows showing the sender name, the wish message and the total value.
 * BaseRecyAdapter builds each row from the layout that getItemLayoutId returns and passes the
 * inflated view to createViewHolder, then calls bindItem for each row. The same layout is used for
 * every viewType.
 */
package com.veltavio.zenraren.live.adapter;

import android.view.View;
import android.widget.TextView;

import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.common.BaseRecyAdapter;
import com.veltavio.zenraren.live.common.RecyViewHolder;
import com.veltavio.zenraren.live.model.LiveMsgRedPacketListInfo;

import java.util.List;

public class LiveMsgRedPacketListAdapter extends BaseRecyAdapter<LiveMsgRedPacketListInfo.ListBean, LiveMsgRedPacketListAdapter.ItemViewHolder> {

	public LiveMsgRedPacketListAdapter(List<LiveMsgRedPacketListInfo.ListBean> items) {
		super(items);
	}

	@Override
	protected ItemViewHolder createViewHolder(int viewType, View itemView) {
		return new ItemViewHolder(itemView);
	}

	@Override
	protected int getItemLayoutId(int viewType) {
		return R.layout.item_live_msg_red_packet;
	}

	@Override
	protected void bindItem(ItemViewHolder holder, LiveMsgRedPacketListInfo.ListBean itemData, int dataType, int dataPos) {
		// Each row copies the three bean fields straight into the text views; no formatting or
		// null check happens here.
		holder.moneyView.setText(itemData.getTotalValue());
		holder.msgView.setText(itemData.getWish());
		holder.nameView.setText(itemData.getSendName());
	}

	public class ItemViewHolder extends RecyViewHolder {
		TextView moneyView;
		TextView nameView;
		TextView msgView;
		/**
		 * The three text views are looked up once per holder and reused on every bind.
		 */
		public ItemViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.tvName);
			msgView = (TextView) itemView.findViewById(R.id.tvMsg);
			moneyView = (TextView) itemView.findViewById(R.id.tvMoney);
		}
	}
}
