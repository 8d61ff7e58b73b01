/*
 * Starts the follow flow for one row. A click runs LoginChecker with an UnfollowCheckCallback,
 * which calls requestFollow either directly or through the confirmation dialog. requestFollow
 * posts the ticket id, the target uuid and a status to the follow endpoint. FollowRequestCallback
 * then updates the row on success. The fields are package-private so these helpers can reach the
 * user, adapter and holder.
 */
package com.veltavio.zenraren.module.user.adapter;

import android.view.View;

import cn.evterix.lib.okhttp.OkHttpUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenraren.base.url.VideoApiUrls;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.utils.CommonViewHolder;
import com.veltavio.common.callback2.LoginChecker;
import com.veltavio.zenraren.module.user.model.AttentionUser;

/**
 * 关注点击监听
 */
@SuppressWarnings("unchecked")
class FollowClickListener implements View.OnClickListener {
    final AttentionUser user;
    final AttentionAdapter adapter;
    final CommonViewHolder holder;

    FollowClickListener(AttentionAdapter adapter, AttentionUser user, CommonViewHolder holder) {
        this.adapter = adapter;
        this.user = user;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        new LoginChecker().setListener(new UnfollowCheckCallback(this)).checkLoginStatus();
    }

    /**
     * A follow value of true sends status "1" and false sends "0". A loading indicator tied to the
     * holder's context is shown while the call runs.
     */
    public void requestFollow(boolean follow) {
        OkHttpUtils.post(VideoApiUrls.handleFollowUrl)
                .params("ticket_id", BaseAccountHelper.getInstance().getTicketId())
                .params("follow_uuid", user.getAccountUuid())
                .params("status", follow ? "1" : "0")
                .execute(new FollowRequestCallback(this, follow).showLoading(holder.itemView.getContext()));
    }
}
