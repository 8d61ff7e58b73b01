/*
 * Binds each AttentionUser to a followed-user row showing avatar, nickname, intro and a follow
 * button whose label depends on mutualMode. Tapping the avatar or the user area opens that
 * account's personal home tab. Tapping the button hands off to FollowClickListener, which checks
 * login, may confirm an unfollow, posts the request and repaints the same holder.
 * FollowRequestCallback sets the changed flag after a successful change, so the owner can ask
 * isChanged() whether any follow state changed while this adapter was in use.
 */
package com.veltavio.zenraren.module.user.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.base.utils.CommonViewHolder;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.common.route.UserRouter;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.module.user.model.AttentionUser;

/**
 * 关注列表适配器
 */
public class AttentionAdapter extends me.drakeet.multitype.ItemViewBinder<AttentionUser, CommonViewHolder> {
    /**
     * In mutual mode the button reads the string is_follow ("1" means followed) and shows 互相关注.
     * Otherwise it reads the boolean isFollow and shows 已关注.
     */
    public boolean mutualMode;
    /**
     * Package-private so FollowRequestCallback can set it. Nothing here resets it, so once true it
     * stays true for this adapter instance.
     */
    boolean changed;

    public boolean isChanged() {
        return changed;
    }

    public AttentionAdapter(boolean mutualMode) {
        this.mutualMode = mutualMode;
    }

    @NonNull
    @Override
    protected CommonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return CommonViewHolder.create(parent, R.layout.user_attention_item);
    }

    @Override
    protected void onBindViewHolder(@NonNull CommonViewHolder holder, @NonNull final AttentionUser user) {
        ((AvatarDraweeView)holder.getView(R.id.ivAvatar)).setImageFromUrl(user.getAvatar());
        holder.setOnClickListener(R.id.ivAvatar, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                UserRouter.openPersonalHomeTab(user.getAccountUuid());
            }
        });
        holder.setOnClickListener(R.id.llUser, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                UserRouter.openPersonalHomeTab(user.getAccountUuid());
            }
        });
        holder.setText(R.id.tvName, user.getNickname());
        holder.setText(R.id.tvPublishTime, user.getAccountIntro());
        if (mutualMode) {
            // Any is_follow other than "1", null included, shows as not followed. Writing
            // "1".equals(...) avoids a null dereference.
            holder.setText(R.id.btnAttention, "1".equals(user.getIs_follow()) ? "互相关注" : "关注");
            holder.getView(R.id.btnAttention).setSelected("1".equals(user.getIs_follow()));
        } else {
            holder.setText(R.id.btnAttention, user.isFollow() ? "已关注" : "关注");
            holder.getView(R.id.btnAttention).setSelected(user.isFollow());
        }
        // A new listener on each bind captures this user and holder, so the server reply repaints
        // the row the click came from.
        holder.getView(R.id.btnAttention).setOnClickListener(new FollowClickListener(this, user, holder));
    }
}
