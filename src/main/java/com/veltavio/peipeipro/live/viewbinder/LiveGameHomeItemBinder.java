/*
 * Renders game-room entries of the live home list in a multitype RecyclerView and routes taps on
 * them. The binder inflates a row into a view holder that looks up its views once. Each bind fills
 * those views from a LiveHomeItemBean and stores the bean as the tag of both the row and the
 * avatar. onClick reads the bean back from whichever view was tapped.
 */
package com.veltavio.peipeipro.live.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.base.widget.fresco.BaseDraweeView;
import com.veltavio.common.route.LiveRouter;
import com.veltavio.common.route.UserRouter;
import com.veltavio.peipeipro.live.R;
import com.veltavio.peipeipro.live.bean.LiveHomeListBean.LiveHomeItemBean;

import me.drakeet.multitype.ItemViewBinder;

public class LiveGameHomeItemBinder extends ItemViewBinder {
	@Override
	protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
		// The casts assume this binder is registered only for LiveHomeItemBean items, with holders
		// made by onCreateViewHolder; any other type throws ClassCastException.
		bindItem((LiveGameHomeItemViewHolder) holder, (LiveHomeItemBean) item);
	}

	@NonNull
	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return newViewHolder(inflater, parent);
	}

	@NonNull
	protected LiveGameHomeItemViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		// attachToRoot is false because the RecyclerView adds the row itself.
		return new LiveGameHomeItemViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.live_game_home_item, parent, false));
	}

	protected void bindItem(@NonNull LiveGameHomeItemViewHolder holder, @NonNull LiveHomeItemBean item) {
		holder.bind(item);
	}

	/**
	 * 游戏房类型
	 */
	public static class LiveGameHomeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private BaseDraweeView coverImage;
		private AvatarDraweeView avatar;
		private TextView nickname;
		private TextView watchCount;
		private TextView title;
		private TextView gameName;

		public LiveGameHomeItemViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			coverImage = itemView.findViewById(R.id.ivCover);
			avatar = itemView.findViewById(R.id.ivAvatar);
			avatar.setOnClickListener(this);
			nickname = itemView.findViewById(R.id.tvNickName);
			watchCount = itemView.findViewById(R.id.tvWatchCount);
			title = itemView.findViewById(R.id.tvTitle);
			gameName = itemView.findViewById(R.id.tvGameName);
		}

		public void bind(LiveHomeItemBean item) {
			// Tags are reset on every bind because recycled holders show other rows, and onClick
			// reads the current bean from them.
			avatar.setTag(item);
			itemView.setTag(item);
			avatar.setImageFromUrl(item.getAvatar());
			nickname.setText(item.getNickname());
			// sexType "1" puts the male icon after the nickname and "2" the female icon. Any other
			// value, null included, clears the icon so a recycled row shows no stale one.
			if ("1".equalsIgnoreCase(item.getSexType())) {
				nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_ic_12_male, 0);
			} else if ("2".equalsIgnoreCase(item.getSexType())) {
				nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_ic_12_female, 0);
			} else {
				nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			coverImage.setImageFromUrl(item.getCoverUrl());
			title.setText(item.getTitle());
			// For example, an online count of 35 shows "35人观看".
			watchCount.setText(String.format("%s人观看", item.getOnlines()));
			gameName.setText(item.getGameName());
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// The avatar has its own listener, so its taps arrive with its id. Any other id is the
			// whole row, which opens the game stream. Both branches do nothing when the host uuid
			// is empty.
			if (v.getId() == R.id.ivAvatar) {
				LiveHomeItemBean item = (LiveHomeItemBean) v.getTag();
				if (!TextUtils.isEmpty(item.getHostUuid())) {
					UserRouter.openPersonalHomeTab(item.getHostUuid());
				}
			} else {
				LiveHomeItemBean item = (LiveHomeItemBean) v.getTag();
				if (!TextUtils.isEmpty(item.getHostUuid())) {
					LiveRouter.openWatchGameLive(item.getHostUuid(),item.getRtmpUrl());
				}
			}
		}
	}
}
