/*
 * Shows a paged list of chat rooms, one row per ChatRoomListInfo, and opens the room behind a
 * tapped row. The load-more base class calls getDataCount and bindItemViewHolder, and both read
 * the caller's list directly, so a position is used as a plain index into infos.
 * bindItemViewHolder stores each row's info as the item view's tag. The holder's click handler
 * reads that tag back to get the account uuid it passes to the router.
 */
package com.veltavio.zenraren.call.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.call.bean.ChatRoomListInfo;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.router.CallRouter;

import java.util.List;

public class ChatRoomListAdapter extends BaseLoadMoreRecyclerAdapter2 {

	/**
	 * The caller's own list, held by reference rather than copied, so rows show whatever the
	 * caller later adds or removes.
	 */
	private List<ChatRoomListInfo> infos;

	public ChatRoomListAdapter(OnLoadMoreListener listener, List<ChatRoomListInfo> infos) {
		super(listener);
		this.infos = infos;
	}

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_room_list, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		ChatRoomListInfo info = infos.get(position);
		ViewHolder viewHolder = (ViewHolder) holder;
		// Uses the avatar when cover_url is null or empty, so a room without a cover still shows
		// an image.
		if(!StringUtils.isEmpty(info.getCover_url())){
			viewHolder.imgCover.setImageFromUrl(info.getCover_url());
		}else {
			viewHolder.imgCover.setImageFromUrl(info.getAvatar());
		}

		viewHolder.tvOnlineNum.setText(info.getOnlines());
		viewHolder.tvNickName.setText(info.getNickname());
		viewHolder.tvCity.setText(info.getCity());
		// The title is shown with a leading '#', so a title of "Music" appears as "#Music".
		viewHolder.tvRoomName.setText("#" + info.getTitle());
		viewHolder.imgSex.setImageResource(info.getSexImgRes());

		// ivHongbao is hidden only when red_packet is exactly 0; any other value, negative ones
		// included, shows it.
		viewHolder.ivHongbao.setVisibility(info.getRed_packet() == 0? View.GONE : View.VISIBLE);

		// Visibility is set on both branches so that a recycled row never keeps the previous
		// room's game cover.
		if(!StringUtils.isEmpty(info.getCover_img())){
			viewHolder.imgGameCover.setVisibility(View.VISIBLE);
			viewHolder.imgGameCover.setImageFromUrl(info.getCover_img());
		}else {
			viewHolder.imgGameCover.setVisibility(View.GONE);
		}

		// The holder's onClick reads this tag to find which room to open.
		viewHolder.itemView.setTag(info);
	}


	@Override
	public int getDataCount() {
		// A null list counts as zero rows.
		return null != infos ? infos.size() : 0;
	}

	@Instrumented
	static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		@BindView(R2.id.imgCover) BaseDraweeView imgCover;
		@BindView(R2.id.gifVoice) BaseDraweeView gifVoice;
		@BindView(R2.id.tvOnlineNum) TextView tvOnlineNum;
		@BindView(R2.id.tvCity) TextView tvCity;
		@BindView(R2.id.tvNickName) TextView tvNickName;
		@BindView(R2.id.imgSex) ImageView imgSex;
		@BindView(R2.id.tvRoomName) TextView tvRoomName;
		@BindView(R2.id.imgGameCover) BaseDraweeView imgGameCover;
		@BindView(R2.id.ivHongbao) ImageView ivHongbao;

		ViewHolder(View view) {
			super(view);
			// Binding has to happen first, because the listener and gifVoice calls below use the
			// bound fields.
			ButterKnife.bind(this, view);
			itemView.setOnClickListener(ViewHolder.this);
			// gifVoice gets the same autoplaying resource in every row, and it is set once per
			// holder rather than on each bind.
			gifVoice.setAutoPlayAnimation(true);
			gifVoice.setImageFromResource(R.drawable.call_git_chat_list_voice);
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Any exception while reading the tag or entering the room is printed, and the tap has
			// no other effect.
			try{
				ChatRoomListInfo info = (ChatRoomListInfo) v.getTag();
				CallRouter.enterChatRoom(v.getContext(), false, info.getAccount_uuid());
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}
