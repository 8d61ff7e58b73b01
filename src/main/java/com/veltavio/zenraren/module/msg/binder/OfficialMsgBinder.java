/*
 * Binds an official message row into a RecyclerView through the MultiType ItemViewBinder contract.
 * onCreateViewHolder delegates to createCommonViewHolder, which inflates the shared message item
 * layout, and onBindViewHolder casts the item to MsgResp and passes it to bindOfficialMsg.
 * Subclasses can replace either protected step to reuse the flow with another layout or binding.
 */
package com.veltavio.zenraren.module.msg.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.evterix.lib.utils.DateUtils;
import cn.evterix.lib.utils.UrlUtils;

import com.veltavio.base.utils.CommonViewHolder;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.common.account.HostConfig;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.module.msg.model.MsgResp;

import me.drakeet.multitype.ItemViewBinder;

/**
 * description：官方消息 Binder.
 */
public class OfficialMsgBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Assumes the holder came from createCommonViewHolder and the item is a MsgResp; any other
        // type throws a ClassCastException.
        bindOfficialMsg((CommonViewHolder) holder, (MsgResp) item);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createCommonViewHolder(inflater, parent);
    }

    @NonNull
    protected CommonViewHolder createCommonViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return CommonViewHolder.create(parent, R.layout.msg_main_msg_item);
    }

    /**
     * 绑定官方消息
     *
     * @param msg    官方消息体
     */
    protected void bindOfficialMsg(@NonNull CommonViewHolder holder, @NonNull final MsgResp msg) {
        holder.setText(R.id.tvForm, msg.getOfficalName());
        AvatarDraweeView avatarDraweeView = (AvatarDraweeView)holder.getView(R.id.ivAvatar);
        // A null avatar path is replaced with an empty string before being joined to the
        // configured image host, so buildUrl never receives null.
        avatarDraweeView.setImageFromUrl(UrlUtils.buildUrl(HostConfig.getInstance().getImgHost(), msg.getOfficalAvatar() == null ? "" : msg.getOfficalAvatar()));
        holder.setText(R.id.tvContent, msg.getContent());
        // The creation time is shown as relative text through DateUtils.formatTimeAgo rather than
        // as an absolute date.
        holder.setText(R.id.tvHomeLong, DateUtils.formatTimeAgo(msg.getCreateTime()));
    }

}
