/*
 * Lists recommended call hosts with avatar, name, sex icon and price, and either starts a call or
 * opens a profile when a row element is tapped. The constructor registers the adapter on the event
 * bus, so the owner calls unregisterFromBus when finished. Until then, an EventFinishRecommendCall
 * dismisses the attached dialog and notifies the callback, exactly as starting a call does.
 * callType decides both the call button icon and whether the created channel is video.
 */
package com.veltavio.zenraren.call.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.helper.CallHelper2;
import com.veltavio.zenraren.call.view.RecomCallHostDialogFragment;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;
import com.veltavio.zenraren.common.bean.call.CallHostInfo;
import com.veltavio.zenraren.common.event.call.EventFinishRecommendCall;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.CallChannelFactory;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.SexUtils;

import java.util.List;

@Instrumented
public class RecommendCallHostAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	private List<CallHostInfo> hosts;
	/**
	 * Only the exact string "video" selects video; any other value, null included, gives a
	 * non-video call and icon.
	 */
	private String callType;
	/**
	 * Cast to BaseBlankActivity when a call starts, so it must be one.
	 */
	private Context context;
	/**
	 * Both this and callback are optional. When set, they are dismissed and notified after a call
	 * starts or a finish event arrives.
	 */
	private Dialog                             dialog;
	private RecomCallHostDialogFragment.OnCallStartedListener callback;

	public RecommendCallHostAdapter(Context context, List<CallHostInfo> hosts, String callType) {
		this.hosts = hosts;
		this.callType = callType;
		this.context = context;
		EventBusUtils.getInstance().register(RecommendCallHostAdapter.this);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_call_host, parent,
				false);
		return new CallHostViewHolder(view, this);
	}

	public void setCallback(RecomCallHostDialogFragment.OnCallStartedListener callback) {
		this.callback = callback;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CallHostViewHolder hostViewHolder = (CallHostViewHolder) holder;
		CallHostInfo info = hosts.get(position);
		hostViewHolder.avatarView.setImageFromUrl(info.getAvatar());
		hostViewHolder.nickNameView.setText(info.getNickname());
		// The price is shown followed by the unit suffix, so "30" is displayed as 30 with that
		// suffix.
		hostViewHolder.priceView.setText(info.getPrice() + "趣豆/分钟");
		hostViewHolder.sexView.setImageResource(SexUtils.getSexIconRes(info.getSexType()));
		// The same info is tagged on the call button, the avatar and the name, the three views
		// that onClick handles.
		hostViewHolder.callView.setTag(info);
		hostViewHolder.callView.setImageResource("video".equals(callType) ? R.drawable.ic_call_list_video :
				R.drawable.ic_call_list_call);
		hostViewHolder.avatarView.setTag(info);
		hostViewHolder.nickNameView.setTag(info);
	}

	@Override
	public int getItemCount() {
		return null != hosts ? hosts.size() : 0;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v.getId() == R.id.imgCall) {
			CallHostInfo info = (CallHostInfo)v.getTag();
			// The price is parsed only when StringUtils.isNumeric accepts it; otherwise 0 is
			// passed to the channel.
			int price = StringUtils.isNumeric(info.getPrice())? Integer.valueOf(info.getPrice()).intValue() : 0;
			CallChannelInfo channelInfo = CallChannelFactory.create(
					info.getAvatar(),
					info.getNickname(),
					info.getUuid(),
					true,
					price,
					"video".equals(callType)
			);
            channelInfo.setSource("9");
			CallHelper2.startCall((BaseBlankActivity)context, channelInfo, true, false);
			// The dialog is closed and the callback told only after the call has been started.
			if(dialog != null){
				dialog.dismiss();
			}
			if (callback != null) {
				callback.onClose();
			}
		}else if(v.getId() == R.id.imgAvatar || v.getId() == R.id.tvNickName){
			// Tapping the avatar or the name opens that host's profile by uuid.
			CallHostInfo info = (CallHostInfo)v.getTag();
			ProfileRouter.openProfile(info.getUuid());
		}
	}

	private static class CallHostViewHolder extends RecyclerView.ViewHolder {

		PPAvatarDraweeView avatarView;
		TextView nickNameView;
		ImageView sexView;
		TextView priceView;
		ImageView callView;

		/**
		 * Only the call button, avatar and name get the listener. The call button starts out
		 * selected.
		 */
		public CallHostViewHolder(View itemView, View.OnClickListener listener) {
			super(itemView);
			avatarView = (PPAvatarDraweeView) itemView.findViewById(R.id.imgAvatar);
			nickNameView = (TextView) itemView.findViewById(R.id.tvNickName);
			sexView = (ImageView) itemView.findViewById(R.id.imgSexType);
			priceView = (TextView) itemView.findViewById(R.id.tvUserPrice);
			callView = (ImageView) itemView.findViewById(R.id.imgCall);
			callView.setOnClickListener(listener);
			callView.setSelected(true);
			avatarView.setOnClickListener(listener);
			nickNameView.setOnClickListener(listener);
		}
	}

	/**
	 * Bus handler active while registered; it closes the dialog and notifies the callback the same
	 * way a started call does.
	 */
	public void onEventMainThread(EventFinishRecommendCall event) {
		if(dialog != null){
			dialog.dismiss();
		}
		if (callback != null) {
			callback.onClose();
		}
			}

	/**
	 * Needed once the adapter is no longer in use; otherwise it stays registered and keeps
	 * receiving finish events.
	 */
	public void unregisterFromBus() {

		EventBusUtils.getInstance().unregister(RecommendCallHostAdapter.this);
	}
}
