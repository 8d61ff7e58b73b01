/*
 * Binds the entry row that leads to the reply-to-me message list and shows a red dot while replies
 * are unread. The unread count comes from the UserAccountInfo singleton, not from the bound item,
 * which is ignored. Tapping the row hides the dot, resets that shared count to zero, posts a
 * SwitchEvent on the event bus and starts ReplyMeMessageActivity.
 */
package com.veltavio.zenraren.module.msg.binder;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evterix.lib.utils.EventBusUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.base.utils.CommonViewHolder;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.event.SwitchEvent;
import com.veltavio.zenraren.module.msg.activity.ReplyMeMessageActivity;

import me.drakeet.multitype.ItemViewBinder;

public class ReplyMeBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The item is passed through untyped because only global account state drives this row.
        bindRedPoint((CommonViewHolder) holder, item);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createCommonViewHolder(inflater, parent);
    }

    @NonNull
    protected CommonViewHolder createCommonViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return CommonViewHolder.create(parent, R.layout.msg_main_reply_me_item);
    }

    protected void bindRedPoint(@NonNull final CommonViewHolder holder, @NonNull Object item) {
        // Any positive count shows the dot; zero or a negative value hides it.
        holder.setVisibility(R.id.ivRedPoint, UserAccountInfo.getInstance().getReplyMeUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind so it captures the holder currently shown.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 点击后隐藏红点并清零未读数
                holder.setVisibility(R.id.ivRedPoint, View.GONE);
                // Cleared before the event is posted, so a subscriber that reads the count while
                // the event is delivered sees zero.
                UserAccountInfo.getInstance().setReplyMeUnreadCount(0);
                EventBusUtils.post(new SwitchEvent());
                // Starts the activity from the row view's own context, so no extra Intent flags
                // are added here.
                holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), ReplyMeMessageActivity.class));
            }
        });
    }

}
