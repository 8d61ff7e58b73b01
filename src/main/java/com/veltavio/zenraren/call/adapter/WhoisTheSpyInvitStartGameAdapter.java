/*
 * Lists users who can be invited to start a who-is-the-spy game and lets the user invite each one.
 * bindItemViewHolder shows a ready state for status "1"; otherwise it shows an invite button whose
 * label and enabled state come from invitedUuids. A click in the inner ViewHolder sends the invite
 * through the optional InviteSender and marks the uuid in invitedUuids. It also posts a task on
 * delayedTaskRunner that, after 5000 ms, removes the mark and re-enables the button if the row
 * still shows a user who is not marked.
 */
package com.veltavio.zenraren.call.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.dao.InviteSender;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.bean.call.InviteStartGameUserInfo;
import com.veltavio.zenraren.common.helper.DelayedTaskHelper;
import com.veltavio.zenraren.common.utils.SexUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用户邀请开局列表
 */
public class WhoisTheSpyInvitStartGameAdapter extends BaseLoadMoreRecyclerAdapter2{

    private List<InviteStartGameUserInfo> users; // 用户列表
    /**
     * Runs the delayed re-enable tasks posted from ViewHolder.onClick.
     */
    private DelayedTaskHelper delayedTaskRunner = new DelayedTaskHelper();
    /**
     * Uuids of users invited within the last five seconds; their invite buttons stay disabled.
     */
    private Set<Object> invitedUuids = new HashSet<>();
    /**
     * May be null; clicks then still mark users as invited but send nothing. It is set through
     * setInviteSender.
     */
    InviteSender inviteSender;

    public WhoisTheSpyInvitStartGameAdapter(List<InviteStartGameUserInfo> users) {
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_who_is_the_spy_invit_start_game, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        InviteStartGameUserInfo user = users.get(position);
        // A null entry leaves the row's views as they were last bound.
        if(user != null) {
            viewHolder.imgAvatar.setImageFromUrl(user.getAvatar());
            viewHolder.tvNickName.setText(user.getNickName());
            viewHolder.imgSex.setImageResource(SexUtils.getSexIcon(user.getSexType()));
            // The tag carries the user to the click handler and, five seconds later, lets the
            // delayed task check which user the row now shows.
            viewHolder.tvInviteGame.setTag(user);

            // Status "1" hides the invite button and shows 已准备 with the ready drawable; any other
            // status shows 未加入 with no drawable.
            if("1".equals(user.getStatus())) {
                viewHolder.tvInviteGame.setVisibility(View.GONE);
                viewHolder.tvStatus.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.c2));
                viewHolder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_invite_game_ready, 0, 0, 0);
                viewHolder.tvStatus.setText("已准备");
            } else {
                viewHolder.tvInviteGame.setVisibility(View.VISIBLE);
                // Reading invitedUuids here keeps a recycled row disabled for a user who is still
                // inside the delay window.
                boolean invited = invitedUuids.contains(user.getUuid());
                viewHolder.tvInviteGame.setText(invited ? "已邀请" : "邀请");
                viewHolder.tvInviteGame.setEnabled(!invited);
                viewHolder.tvStatus.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.g3));
                viewHolder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                viewHolder.tvStatus.setText("未加入");
            }

        }
    }

    public void setInviteSender(InviteSender inviteSender) {
        this.inviteSender = inviteSender;
    }

    @Override
    public int getDataCount() {
        return users != null ? users.size() : 0;
    }

    @Instrumented
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.imgAvatar)
        AvatarDraweeView imgAvatar;
        @BindView(R.id.tvNickName)
        TextView tvNickName;
        @BindView(R.id.imgSex)
        ImageView imgSex;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.tvInviteGame)
        TextView tvInviteGame;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The holder listens only to the invite button, so onClick treats v as tvInviteGame.
            tvInviteGame.setOnClickListener(this);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            final InviteStartGameUserInfo user = (InviteStartGameUserInfo) v.getTag();
            if(user != null) {
                if(inviteSender != null) {
                    inviteSender.sendInvite(user.getUuid());
                }

                tvInviteGame.setText("已邀请");
                tvInviteGame.setEnabled(false);
                invitedUuids.add(user.getUuid());

                // 5秒后恢复邀请按钮
                delayedTaskRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        invitedUuids.remove(user.getUuid());
                        // The holder may have been rebound to another user during the delay, so
                        // the button is restored only if the user it now shows is not still
                        // marked; e.g. a row rebound to a user invited two seconds ago stays
                        // disabled.
                        InviteStartGameUserInfo shown = (InviteStartGameUserInfo) tvInviteGame.getTag();
                        if(shown != null && !invitedUuids.contains(shown.getUuid())) {
                            tvInviteGame.setText("邀请");
                            tvInviteGame.setEnabled(true);
                        }
                    }
                }, 5000L);
            }


        }
    }
}
