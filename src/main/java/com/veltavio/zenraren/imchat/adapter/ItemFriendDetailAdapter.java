/*
 * Shows friend rows with avatar, name and a chat button that is made visible in every holder,
 * inside a load-more adapter, overriding the item hooks of BaseLoadMoreRecyclerAdapter2. Data
 * comes from the friends list. Taps on the row or on the chat button are reported to a
 * FriendItemListener with the live layout position and the bound friend. The divider under a row
 * is hidden at the end of the list or before a row of another view type.
 */
package com.veltavio.zenraren.imchat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.bean.FriendInfoEntity;
import com.veltavio.zenraren.imchat.R;

import java.util.ArrayList;

public class ItemFriendDetailAdapter extends BaseLoadMoreRecyclerAdapter2 {

	private Context context;
	/**
	 * Starts empty and non-null, so the size checks in binding never see null.
	 */
	private ArrayList<FriendInfoEntity> friends = new ArrayList<FriendInfoEntity>();


	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_item_friend_info_detail, parent, false);
		return new FriendInfoViewHolder(v);
	}


	@Override
	public void bindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
		// Positions past the friend list return without binding instead of throwing.
		if (friends.isEmpty() || position >= friends.size()) {
			return;
		}
		final FriendInfoEntity friend = friends.get(position);

		if (holder instanceof FriendInfoViewHolder) {
			//头像和名称
			((FriendInfoViewHolder) holder).avatarView.setImageFromUrl(friend.getAvatar());
			((FriendInfoViewHolder) holder).nameLabel.setText(friend.getAccount_name());
			//隐藏最后一个分割线
			updateDividerVisibility(((FriendInfoViewHolder) holder).bottomLine, position);
			//设置监听器
			if (listener != null) {
				// Handlers are attached only if a listener is set at bind time; a listener set
				// later takes effect on the next bind.
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View view) {
						VdsAgent.onClick(this, view);
						// Position is read at tap time via getLayoutPosition, while friend is the
						// entity captured when the row was bound.
						listener.onItemClick(view, holder.getLayoutPosition(), friend);
					}
				});
			}
			if (listener != null) {
				((FriendInfoViewHolder) holder).chatButton.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View view) {
						VdsAgent.onClick(this, view);
						listener.onChatClick(view, holder.getLayoutPosition(), friend);
					}
				});
			}
		}
	}


	@Override
	public int getDataCount() {
		return friends.size();
	}


	/**
	 * 更新分割线的可视性
	 */
	private void updateDividerVisibility(View divider, int position) {
		// Short-circuit keeps position + 1 from being checked on the last row; e.g. with 3 rows,
		// position 2 is hidden, and position 1 is hidden only if row 2 has a different view type.
		if (position == getItemCount() - 1 || getItemViewType(position) != getItemViewType(position + 1)) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
	}


	public class FriendInfoViewHolder extends RecyclerView.ViewHolder {
		private TextView nameLabel;
		private TextView chatButton;
		private View bottomLine;
		private AvatarDraweeView avatarView;


		public FriendInfoViewHolder(View itemView) {
			super(itemView);
			bottomLine = itemView.findViewById(R.id.bottomLine);
			nameLabel = (TextView) itemView.findViewById(R.id.tvNameLable);
			chatButton = (TextView) itemView.findViewById(R.id.tvChat);
			chatButton.setVisibility(View.VISIBLE);
			avatarView = (AvatarDraweeView) itemView.findViewById(R.id.avatarDressView);
		}
	}


	public interface FriendItemListener {
		void onItemClick(View view, int position, FriendInfoEntity friendInfo);


		void onChatClick(View view, int position, FriendInfoEntity friendInfo);
	}


	private FriendItemListener listener;


	public void setListener(FriendItemListener listener) {
		this.listener = listener;
	}


}
