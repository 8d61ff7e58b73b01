/*
 * Fills a RecyclerView with the senders of a banana boat. Each row shows the avatar loaded from
 * its URL, the nickname, and the count as "超级香蕉船x" followed by the number.
 */
package com.veltavio.zenraren.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.veltavio.zenraren.common.bean.live.LiveBananaSenderItemInfo;
import com.veltavio.zenraren.live.R;

import java.util.List;

/**
 * 香蕉船详情发送者列表适配器
 */
public class LiveBananaSenderAdapter extends RecyclerView.Adapter {

    private List<LiveBananaSenderItemInfo> items;

    /**
     * Stores the reference only, so the caller must notify the adapter after changing it.
     */
    public void setItems(List<LiveBananaSenderItemInfo> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSenderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces SenderViewHolder.
        bindItem((SenderViewHolder) holder, position);
    }

    public SenderViewHolder createSenderViewHolder(ViewGroup parent, int viewType) {
        return new SenderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_banana_details_sender_recycler, parent
                , false));
    }

    public void bindItem(SenderViewHolder holder, int position) {
        if (holder != null) {
            // Reached only when getItemCount is positive, which requires a non-null items list.
            holder.bindInfo(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class SenderViewHolder extends RecyclerView.ViewHolder {

        private AvatarDraweeView avatarView;
        private TextView nameView;
        private TextView descView;

        public SenderViewHolder(View itemView) {
            super(itemView);
            avatarView = (AvatarDraweeView) itemView.findViewById(R.id.iv_live_banana_details_sender_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_live_banana_details_sender_name);
            descView = (TextView) itemView.findViewById(R.id.tv_live_banana_details_sender_desc);
        }

        public void bindInfo(LiveBananaSenderItemInfo info) {
            if (info != null) {
                avatarView.setImageFromUrl(info.getAvatar());
                nameView.setText(info.getNickname());
                // For example, a num of 3 shows "超级香蕉船x3".
                descView.setText("超级香蕉船x" + info.getNum());
            }
        }
    }
}
