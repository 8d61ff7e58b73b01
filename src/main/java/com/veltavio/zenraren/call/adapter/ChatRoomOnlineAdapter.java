/*
 * Shows a chat room's members as avatar rows with mic indicators, and turns volume reports into a
 * short talking animation on the matching row. Each bind adds holders of mic users to micHolders,
 * and onAudioVolume scans them, matching by the uid in each row's tag. setMyUid lets the local
 * speaker, reported as uid 0, be matched. Taps on an avatar or name reach onClick, which forwards
 * them to OnlineActionListener as a more-item request or a user click.
 */
package com.veltavio.zenraren.call.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.base.BaseApplication;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.call.dao.VoiceVolumeManager;
import com.veltavio.zenraren.common.bean.call.ChatRoomOnlineInfo;
import com.veltavio.zenraren.common.utils.SexUtils;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class ChatRoomOnlineAdapter extends RecyclerView.Adapter implements View.OnClickListener, VoiceVolumeManager.VolumeCallback {

	/**
	 * Null until setListener is called; taps are ignored while it is null.
	 */
	OnlineActionListener listener;

	/**
	 * Holders whose bound user has a microphone. Binding only appends to this list, and only
	 * clearMicHolders empties it.
	 */
	private List<OnlineViewHolder> micHolders = new ArrayList<>();
	private List<ChatRoomOnlineInfo> infos;
	/**
	 * Takes the place of uid 0 in volume reports; it stays 0 until setMyUid is called.
	 */
	private int myUid;
	private String roomId;
	private boolean isOwnerRoom;

	public ChatRoomOnlineAdapter(List<ChatRoomOnlineInfo> infos, String roomId, boolean isOwnerRoom) {
		this.infos = infos;
		this.roomId = roomId;
		this.isOwnerRoom = isOwnerRoom;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_room_online_user, parent,
				false);
		return new OnlineViewHolder(view, this);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		OnlineViewHolder onlineHolder = (OnlineViewHolder) holder;
		ChatRoomOnlineInfo info = infos.get(position);

		// Recorded before the views are filled, based only on the info at this position.
		if (info.isHaveMicrophone()) {
			micHolders.add(onlineHolder);
		}
		// The itemView tag is what volume matching reads. tvName and imgAvatar carry their own
		// copies because they, not the row, receive clicks.
		onlineHolder.itemView.setTag(info);
		onlineHolder.tvName.setTag(info);
		onlineHolder.imgAvatar.setTag(info);
		// The more item reuses the row layout with a fixed icon and label, and hides all three
		// indicators.
		if (info.isMoreItem()) {
			onlineHolder.imgAvatar.setImageFromResource(R.drawable.ic_room_online_more);
			onlineHolder.tvName.setText("查看更多");
			onlineHolder.imgSexType.setVisibility(View.GONE);
			onlineHolder.imgVoice.setVisibility(View.GONE);
			onlineHolder.imgVoiceTalking.setVisibility(View.GONE);
		} else {
			onlineHolder.imgAvatar.setImageFromUrl(info.getAvatar());
			onlineHolder.tvName.setText(info.getName());
			onlineHolder.imgSexType.setVisibility(View.VISIBLE);
			onlineHolder.imgVoice.setVisibility(View.VISIBLE);
			onlineHolder.imgSexType.setImageResource(SexUtils.getSexIconRes(info.getSexType()));
			// This overrides the VISIBLE set just above, so imgVoice ends up shown only for mic
			// users. Its icon depends on isForbidVoice.
			onlineHolder.imgVoice.setVisibility(info.isHaveMicrophone() ? View.VISIBLE : View.GONE);
			onlineHolder.imgVoice.setImageResource(info.isForbidVoice() ? R.drawable.call_ic_room_online_voice_forbid :
					R.drawable.call_ic_room_online_voice_talk);
		}
	}

	public void setMyUid(int myUid) {
		this.myUid = myUid;
	}

	/**
	 * Rebinding every row after the clear refills micHolders from the current data only.
	 */
	public void clearMicHolders() {
		micHolders.clear();
		notifyDataSetChanged();
	}

	private void playVoiceAnimation(OnlineViewHolder holder) {
		if (null != holder) {
			holder.imgVoiceTalking.setVisibility(View.VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) holder.imgVoiceTalking.getDrawable();
			// An animation that is still running is left alone, so reports arriving during it
			// neither restart nor extend it.
			if (null != animationDrawable && animationDrawable.isRunning()) {
				Loger.e("return");
				return;
			}
			// Each report that gets this far starts a new drawable, which is stopped and cleared
			// after 900 ms, giving about 0.9 s of animation.
			final AnimationDrawable finalAnimationDrawable = (AnimationDrawable) BaseApplication.getInstance()
					.getResources().getDrawable(R.drawable.animation_room_voice_talking);
			holder.imgVoiceTalking.setImageDrawable(finalAnimationDrawable);
			finalAnimationDrawable.start();
			holder.imgVoiceTalking.postDelayed(new Runnable() {
				@Override
				public void run() {
					finalAnimationDrawable.stop();
					// Clearing the image leaves getDrawable null, so the next loud report passes
					// the running check and animates again.
					holder.imgVoiceTalking.setImageDrawable(null);
				}
			}, 900);
		}
	}

	@Override
	public int getItemCount() {
		return null != infos ? infos.size() : 0;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Only the name and avatar views are given this listener.
		if (v.getId() == R.id.tvName || v.getId() == R.id.imgAvatar) {
			ChatRoomOnlineInfo info = (ChatRoomOnlineInfo) v.getTag();
			if (null != listener) {
				if (info.isMoreItem()) {
					listener.onMoreClick(roomId);
				} else {
					if (null != info) {
						listener.onUserClick(isOwnerRoom, roomId, info.getAccountUuid());
					}
				}
			}
		}
	}

	@Override
	public void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
		for (int i = 0; i < speakers.length; i++) {
			final IRtcEngineEventHandler.AudioVolumeInfo volumeInfo = speakers[i];
			// Speakers below volume 15 are skipped, so a volume of 14 never animates and 15 does.
			if (volumeInfo.volume >= 15) {
				for (int j = 0; j < micHolders.size(); j++) {
					OnlineViewHolder holder = micHolders.get(j);
					final ChatRoomOnlineInfo info = (ChatRoomOnlineInfo) holder.itemView.getTag();

					// uid 0 is rewritten to myUid inside the reported object. For example, with
					// myUid 42, a report for uid 0 animates the row whose info uid is 42.
					if (volumeInfo.uid == 0) {
						volumeInfo.uid = myUid;
					}
					if (null != info && info.getUid() == volumeInfo.uid) {
						Loger.e("startPlayAnimation");
						playVoiceAnimation(holder);
					}
				}
			}
		}
	}

	public static class OnlineViewHolder extends RecyclerView.ViewHolder {
		@BindView(R2.id.imgAvatar) BaseDraweeView imgAvatar;
		@BindView(R2.id.imgVoice) ImageView imgVoice;
		@BindView(R2.id.imgSexType) ImageView imgSexType;
		@BindView(R2.id.tvName) TextView tvName;
		@BindView(R2.id.imgVoiceTalking) ImageView imgVoiceTalking;

		/**
		 * Only the avatar and the name receive the shared click listener.
		 */
		public OnlineViewHolder(View itemView, View.OnClickListener clickListener) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			imgAvatar.setOnClickListener(clickListener);
			tvName.setOnClickListener(clickListener);
		}
	}

	public void setListener(OnlineActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Row tap callbacks; roomId and isOwnerRoom are the values given to the adapter's constructor.
	 */
	public interface OnlineActionListener {

		void onMoreClick(String roomId);

		void onUserClick(boolean isOwnerRoom, String roomId, String accountUuid);

	}
}
