/*
 * Binds a monthly host ranking into rows built by BaseRecyAdapter, each showing rank, nickname,
 * avatar, received gifts and a live badge. BaseRecyAdapter calls createViewHolder and bindItem,
 * which hand off to the protected createRankViewHolder and bindRankItem, so a subclass can replace
 * just those two. Taps on the name or avatar go through bindJumpClick: a host who is live leads to
 * confirmWatchLive, any other to the profile page. setLiveHostUuid should be called before taps
 * are handled, since confirmWatchLive compares against that value.
 */
package com.veltavio.zenraren.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.AvatarDraweeView;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.live4chat.color.ColorParser;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;
import com.veltavio.zenraren.live.common.BaseRecyAdapter;
import com.veltavio.zenraren.live.common.RecyViewHolder;
import com.veltavio.zenraren.live.model.LiveHostMonthRankInfo;

import java.util.List;

public class LiveHostRankAdapter extends BaseRecyAdapter {

    /**
     * Uuid compared against tapped hosts in confirmWatchLive; null until setLiveHostUuid is
     * called.
     */
    private String liveHostUuid;


    public LiveHostRankAdapter(List data) {
        super(data);
    }

    public void setLiveHostUuid(String liveHostUuid) {
        this.liveHostUuid = liveHostUuid;
    }

    @Override
    protected int getItemLayoutId(int layoutId) {
        return R.layout.item_live_host_others;
    }

    @Override
    protected RecyViewHolder createViewHolder(int viewType, View itemView) {
        return createRankViewHolder(viewType, itemView);
    }

    protected RankViewHolder createRankViewHolder(int viewType, View itemView) {
        return new RankViewHolder(itemView);
    }

    /**
     * Both the name and the avatar get the jump listener; without an avatar URL the avatar image
     * is cleared.
     */
    protected void bindRankItem(RankViewHolder holder, LiveHostMonthRankInfo info, int position, int itemType) {
        // Context of the row root, captured for the click handlers and the gift string lookup.
        Context context = holder.getItemRoot().getContext();
        holder.nameText.setText(info.getNickname());
        bindJumpClick(holder.nameText, context, info.getUuid(), info.getNickname(), info.getIsLive());
        if (!StringUtils.isEmpty(info.getAvatar())) {
            holder.avatarView.setImageFromUrl(info.getAvatar());
        } else {
            holder.avatarView.setImageDrawable(null);
        }
        bindJumpClick(holder.avatarView, context, info.getUuid(), info.getNickname(), info.getIsLive());
        // isLive is a string flag; only exactly "1" counts as live, so null or "true" hide the
        // badge.
        if("1".equals(info.getIsLive())) {
            holder.liveBadgeView.setVisibility(View.VISIBLE);
        }else {
            holder.liveBadgeView.setVisibility(View.GONE);
        }

        // The top three ranks show an icon instead of the number
        try {
            // e.g. "2" picks the second-place icon and blanks the text; "5" clears the background
            // and shows "5"; a value such as "abc" throws and the catch shows it as text.
            int myRankPosition = Integer.parseInt(info.getPosition());
            // Zero or negative values also enter this branch; iconId then stays 0, leaving the
            // cell with no text and no background.
            if (myRankPosition <= 3) {
                int iconId = 0;
                iconId = myRankPosition == 1 ? R.drawable.icon_rank_first : iconId;
                iconId = myRankPosition == 2 ? R.drawable.icon_rank_second : iconId;
                iconId = myRankPosition == 3 ? R.drawable.icon_rank_third : iconId;
                holder.posText.setText("");
                holder.posText.setBackgroundResource(iconId);
            }else {
                // Background and text are both reset because the holder may be recycled from a
                // top-three row.
                holder.posText.setBackgroundResource(0);
                holder.posText.setText(info.getPosition());
            }
        }catch (Exception e) {
            // Same reset as the non-icon branch, so a null or unparsable position still clears any
            // icon left by a recycled row.
            holder.posText.setBackgroundResource(0);
            holder.posText.setText(info.getPosition());
        }

        try {
            // Throws on a null or non-numeric gift value, and the catch below clears giftText.
            holder.giftText.setText(context.getString(R.string.receive_gift, ColorParser.formatNumber(Long.valueOf(info.getReceiveGift()).longValue())));
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing keeps a recycled row from showing the previous host's gift count.
            holder.giftText.setText("");
        }
    }

    @Override
    protected void bindItem(RecyViewHolder holder, Object item, int position, int itemType) {
        // Items must be LiveHostMonthRankInfo and holders RankViewHolder; anything else throws
        // ClassCastException here.
        bindRankItem((RankViewHolder) holder, (LiveHostMonthRankInfo) item, position, itemType);
    }

    /**
     * A new listener is set on each bind, replacing the one from the holder's previous item, so
     * the captured values always match the current row.
     */
    private void bindJumpClick(View itemView, final Context context, final String liveUuid, final String nickname, final String isLive) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // Same "1" convention as the live badge.
                if ("1".equals(isLive)) {
                    confirmWatchLive(context, nickname, liveUuid);
                } else {
                    openRouter(context, liveUuid);
                }
            }
        });
    }

    private void confirmWatchLive(final Context context, String host, final String liveUuid) {
        // TextUtils.equals also treats two nulls as equal, so a tapped host with no uuid, while
        // liveHostUuid is unset, gets this toast too.
        if (TextUtils.equals(liveUuid, liveHostUuid)) {
            ToastUtils2.show("你已在该直播间");
        } else if (!StringUtils.isEmpty(liveHostUuid) && TextUtils.equals(liveHostUuid, AccountHelper.getInstance().getAccountUuid())) {
            ToastUtils2.show("你正在直播，不要去其他直播间串门");
        } else {
            DialogUtils.showConfirmDialog(context,
                    "前往" + host + "的直播间",
                    null,
                    "确定",
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // An empty uuid makes the confirm button do nothing here.
                            if (!StringUtils.isEmpty(liveUuid)) {
                                // The current screen is finished first, and the same context then
                                // launches the new room.
                                if (context instanceof Activity) {
                                    ((Activity) context).finish();
                                }
                                WatchLiveActivity.openRoom(context, liveUuid);
                            }
                        }
                    },
                    "取消",
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }
            );
        }
    }

    private void openRouter(Context context, String uuid) {
        // Only non-empty uuids open a profile.
        if (!StringUtils.isEmpty(uuid)) {
            ProfileRouter.openProfile(uuid);
        }
    }

    /**
     * Caches the row's views; the fields are package-private, so bindRankItem sets them directly.
     */
    static class RankViewHolder extends RecyViewHolder {

        TextView posText;

        TextView nameText;

        AvatarDraweeView avatarView;

        TextView giftText;

        BaseDraweeView liveBadgeView;

        RankViewHolder(View itemView) {
            super(itemView);
            posText = (TextView) itemView.findViewById(R.id.tvPos);
            nameText = (TextView) itemView.findViewById(R.id.tvHostName);
            avatarView = (AvatarDraweeView) itemView.findViewById(R.id.imgAvatar);
            giftText = (TextView) itemView.findViewById(R.id.tvGiftDif);
            liveBadgeView = (BaseDraweeView) itemView.findViewById(R.id.live_is_live);
            liveBadgeView.setImageFromUrlWithGif("res://" + itemView.getContext().getPackageName() + "/" + R.drawable.gif_live);
        }
    }
}
