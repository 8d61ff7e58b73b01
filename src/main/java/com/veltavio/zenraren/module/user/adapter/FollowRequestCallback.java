/*
 * Applies the result of a follow or unfollow request. On success it writes the new state into both
 * follow fields of the AttentionUser and repaints the button with the same labels AttentionAdapter
 * uses. It then marks the adapter changed and posts a TitledEvent carrying the account uuid and
 * the new state on the event bus. Failure is left to LoadingCallback, so the row keeps its
 * previous look.
 */
package com.veltavio.zenraren.module.user.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.EventBusUtils;

import com.veltavio.common.callback2.LoadingCallback;
import com.veltavio.common.event.TitledEvent;
import com.veltavio.zenraren.R;

/**
 * 关注请求回调
 */
class FollowRequestCallback extends LoadingCallback {
    final FollowClickListener listener;
    final boolean follow;

    FollowRequestCallback(FollowClickListener listener, boolean follow) {
        this.listener = listener;
        this.follow = follow;
    }

    @Override
    public void onSuccess(boolean cache, @Nullable Object o, @NonNull IResponseInfo info) {
        // The boolean and the "1"/"0" string are kept in step because mutual mode and normal mode
        // read different fields.
        listener.user.setFollow(follow);
        listener.user.setIs_follow(follow ? "1" : "0");
        if (listener.adapter.mutualMode) {
            listener.holder.setText(R.id.btnAttention, "1".equals(listener.user.getIs_follow()) ? "互相关注" : "关注");
            listener.holder.getView(R.id.btnAttention).setSelected("1".equals(listener.user.getIs_follow()));
        } else {
            // The label reads is_follow while the selection reads isFollow. Both were just set
            // from follow, so they agree.
            listener.holder.setText(R.id.btnAttention, "1".equals(listener.user.getIs_follow()) ? "已关注" : "关注");
            listener.holder.getView(R.id.btnAttention).setSelected(listener.user.isFollow());
        }
        listener.adapter.changed = true;
        EventBusUtils.post(new TitledEvent(listener.user.getAccountUuid(), follow));
    }

    @Override
    public void onFailure(boolean cache, @NonNull IResponseInfo info) {
        super.onFailure(cache, info);
    }
}
