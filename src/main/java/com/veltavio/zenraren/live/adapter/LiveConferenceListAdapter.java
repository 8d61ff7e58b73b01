/*
 * Lists the audience entries of a conference request and lets the host accept them.
 * BaseRecyAdapter drives the list and calls back into getItemLayoutId, createViewHolder and
 * bindItem, which inflate one fixed row layout and bind LiveConferenceAudInfo data to it. Pressing
 * accept on a row posts an EventAcceptConference on the event bus instead of acting directly, so
 * the acceptance is carried out by whatever subscribes to that event.
 */
package com.veltavio.zenraren.live.adapter;

import android.view.View;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.widget.WealthLevelView;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.common.BaseRecyAdapter;
import com.veltavio.zenraren.live.common.RecyViewHolder;
import com.veltavio.zenraren.live.model.LiveConferenceAudInfo;
import com.veltavio.zenraren.live.model.event.EventAcceptConference;

import java.util.List;

public class LiveConferenceListAdapter extends BaseRecyAdapter {

    @Override
    protected void bindItem(RecyViewHolder holder, Object data, int position, int itemType) {
        // The casts assume every data item is a LiveConferenceAudInfo and every holder came from
        // createItemViewHolder.
        bindInfo((ItemViewHolder) holder, (LiveConferenceAudInfo) data, position, itemType);
    }

    @Override
    protected RecyViewHolder createViewHolder(int itemType, View itemView) {
        return createItemViewHolder(itemType, itemView);
    }

    public LiveConferenceListAdapter(List dataList) {
        super(dataList);
    }

    protected ItemViewHolder createItemViewHolder(int itemType, View itemView) {
        return new ItemViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // All rows share this one layout, whatever the view type.
        return R.layout.item_live_conference;
    }

    protected void bindInfo(ItemViewHolder holder, LiveConferenceAudInfo info, int position, int itemType) {
        // The accept button's click listener reads this tag back to build the event.
        holder.acceptView.setTag(info);
        holder.avatarView.setImageFromUrl(info.getAvatar());
        holder.nameView.setText(info.getNickname());
        holder.wealthView.setLevel(info.getLevel());

        // Type "2" marks an anchor and shows the live badge.
        if ("2".equals(info.getType())) {//主播
            holder.livingView.setVisibility(View.VISIBLE);
        } else {
            holder.livingView.setVisibility(View.GONE);
        }

        // Status "0" is pending and shows the accept button, "1" and "4" show "已接受", and "2" and
        // "3" show "已挂断". Any other status leaves both views as an earlier bind of this recycled
        // holder set them.
        switch (info.getStatus()) {
            case "0": {//待接受
                holder.acceptView.setVisibility(View.VISIBLE);
                holder.otherStatusView.setVisibility(View.GONE);
            }
            break;
            case "1":
            case "4": {//已同意
                holder.acceptView.setVisibility(View.GONE);
                holder.otherStatusView.setVisibility(View.VISIBLE);
                holder.otherStatusView.setText("已接受");
            }
            break;
            case "2": {
                holder.acceptView.setVisibility(View.GONE);
                holder.otherStatusView.setVisibility(View.VISIBLE);
                holder.otherStatusView.setText("已挂断");
            }
            break;
            case "3": {
                holder.acceptView.setVisibility(View.GONE);
                holder.otherStatusView.setVisibility(View.VISIBLE);
                holder.otherStatusView.setText("已挂断");
            }
            break;
        }
    }

    public static class ItemViewHolder extends RecyViewHolder {

        AvatarDraweeView avatarView;
        TextView nameView;
        WealthLevelView wealthView;
        TextView descView;
        TextView acceptView;
        TextView otherStatusView;
        TextView livingView;//正在直播中

        public ItemViewHolder(View itemView) {
            super(itemView);
            avatarView = (AvatarDraweeView) itemView.findViewById(R.id.imgAvatar);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            wealthView = (WealthLevelView) itemView.findViewById(R.id.imgWealth);
            descView = (TextView) itemView.findViewById(R.id.tvDesc);
            acceptView = (TextView) itemView.findViewById(R.id.tvAccept);
            acceptView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    LiveConferenceAudInfo info = (LiveConferenceAudInfo) v.getTag();
                    // The tag stays null until bindInfo has run for this holder, and then the
                    // click does nothing.
                    if (info != null) {
                        EventAcceptConference event = new EventAcceptConference(info);
                        // Type "2" flags the acceptance as host-to-host, which is the same test
                        // that shows the live badge.
                        event.setHost2Host("2".equals(event.getInfo().getType()));
                        EventBusUtils.post(event);
                    }
                }
            });
            otherStatusView = (TextView) itemView.findViewById(R.id.tvOtherStatus);
            livingView = (TextView) itemView.findViewById(R.id.tvLiving);
        }

    }
}
