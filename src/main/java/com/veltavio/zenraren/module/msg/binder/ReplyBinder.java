/*
 * Binds one "reply to your comment" row that shows the replier, their text, a timestamp and the
 * video cover. The item is cast to ReplyMe and its status decides the row's form. Status 1 gets
 * the timestamp, the full reply text and a tap that opens the video detail page. Any other status
 * gets a blank time, only the prefix text, no tap handler and a visible tvContentDelete view. The
 * cover is set in every case.
 */
package com.veltavio.zenraren.module.msg.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evterix.lib.utils.DateUtils;
import cn.evterix.lib.utils.UrlUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.base.utils.CommonViewHolder;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.base.widget.fresco.BaseDraweeView;
import com.veltavio.common.account.HostConfig;
import com.veltavio.common.route.VideoRouter2;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.module.msg.model.ReplyMe;

import me.drakeet.multitype.ItemViewBinder;

public class ReplyBinder extends ItemViewBinder {


    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Assumes the holder came from createCommonViewHolder and the item is a ReplyMe; other
        // types throw a ClassCastException.
        bindReply((CommonViewHolder) holder, (ReplyMe)item);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createCommonViewHolder(inflater, parent);
    }

    @NonNull
    protected CommonViewHolder createCommonViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return CommonViewHolder.create(parent, R.layout.msg_reply_item);
    }

    protected void bindReply(@NonNull CommonViewHolder holder, @NonNull final ReplyMe reply) {
        // The nickname is shown with an "@" prefix.
        holder.setText(R.id.tvForm, "@" + reply.getNickname());
        AvatarDraweeView avatarDraweeView = (AvatarDraweeView) holder.getView(R.id.ivAvatar);
        avatarDraweeView.setImageFromUrl(UrlUtils.buildUrl(HostConfig.getInstance().getImgHost(), reply.getAvatar() == null ? "" : reply.getAvatar()));
        TextView tvContent = (TextView) holder.getView(R.id.tvContent);
        // Only status 1 is treated as a live reply; every other value, including unknown ones,
        // takes the else branch.
        if (1 == reply.getStatus()) {
            holder.setText(R.id.tvHomeLong, DateUtils.formatTimeAgo(reply.getCreateTime()));
            holder.setText(R.id.tvContent, "回复了你的评论:" + reply.getContent());
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Opens the detail page for the reply's video and passes the reply object
                    // along with it.
                    VideoRouter2.openVideoDetailPage(reply.getVideoUuid(),null,reply,false);
                }
            });
        } else {
            holder.setText(R.id.tvHomeLong, "");
            holder.setText(R.id.tvContent, "回复了你的评论:");
            // Clears any listener left from an earlier bind, since holders are recycled and a
            // non-live row must not stay clickable.
            holder.setOnClickListener(null);
        }
        // Uses the same status test as above, so tvContentDelete shows exactly when the reply text
        // is withheld.
        holder.setVisibility(R.id.tvContentDelete, 1 == reply.getStatus() ? View.GONE : View.VISIBLE);
        ((BaseDraweeView) holder.getView(R.id.imgVideoCover)).setImageFromUrl(reply.getCoverUrl());
    }
}
