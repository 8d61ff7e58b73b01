/*
 * Shows system messages as rows in a multitype RecyclerView list and routes taps on them.
 * onCreateViewHolder inflates the row and builds a ViewHolder, which binds its views through
 * ButterKnife and registers itself as the row's click listener. onBindViewHolder casts each item
 * to ImMessageContent and hands it to ViewHolder.bind. bind stores the item as the row's tag, so
 * onClick reads the current item back from the tag and passes its relaction to SchemeRouter.
 */
package com.veltavio.zenraren.module.im.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.lib.utils.UrlUtils;
import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.common.account.HostConfig;
import com.veltavio.common.ui.SchemeRouter;
import com.veltavio.imbase.db.entity.ImMessageContent;
import com.veltavio.imbase.db.entity.ImUserInfo;
import com.veltavio.imbase.db.entity.MsgContentBean;
import com.veltavio.zenraren.R;

import me.drakeet.multitype.ItemViewBinder;

public class ImSystemMsgItemViewBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Items reaching this binder must be ImMessageContent and holders must come from
        // createItemHolder, or the casts throw ClassCastException.
        bindItem((ViewHolder) holder, (ImMessageContent) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createItemHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createItemHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        View root = inflater.inflate(R.layout.im_system_msg_item, parent, false);
        return new ViewHolder(root);
    }

    protected void bindItem(@NonNull ViewHolder holder, @NonNull ImMessageContent item) {
        holder.bind(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.ivAvatar)
        AvatarDraweeView mIvAvatar;
        @BindView(R.id.tvNickName)
        TextView mTvNickName;
        @BindView(R.id.tvContent)
        TextView mTvContent;
        @BindView(R.id.tvTime)
        TextView mTvTime;

        ViewHolder(View itemView) {
            super(itemView);
            // The annotated fields stay null until this call fills them, so it must run before
            // bind touches any view.
            ButterKnife.bind(this, itemView);

            // The listener is set once per holder rather than on each bind. The tag set in bind
            // tells onClick which item the recycled row currently shows.
            itemView.setOnClickListener(this);
        }

        public void bind(ImMessageContent item) {
            itemView.setTag(item);
            mTvTime.setText(item.getLastTime());
            if (item.getMsg_content() != null) {
                MsgContentBean contentBean = item.getMsg_content();
                mTvContent.setText(contentBean.getContent());
            } else {
                // Clearing the text matters because a recycled row would otherwise keep a previous
                // message's content.
                mTvContent.setText("");
            }
            // Without account info the sender name falls back to a fixed assistant name and the
            // avatar to the default one, so a recycled row keeps no old image.
            if (item.getAccount_info() != null) {
                ImUserInfo userInfo = item.getAccount_info();
                mTvNickName.setText(userInfo.getNickname());
                // The avatar path is passed with the host from HostConfig to UrlUtils.buildUrl
                // before loading.
                mIvAvatar.setImageFromUrl(UrlUtils.buildUrl(userInfo.getAvatar(), HostConfig.getInstance().getPpHost()));
            } else {
                mTvNickName.setText("配配小助手");
                mIvAvatar.setImageFromResource(R.drawable.ic_default_avatar_user);
            }
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // A null tag, a null msg_content or a failing route all throw inside this block. The
            // exception is only printed, so the tap does nothing.
            try {
                ImMessageContent item = (ImMessageContent) v.getTag();
                SchemeRouter.route(item.getMsg_content().getRelaction());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
