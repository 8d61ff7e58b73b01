/*
 * Builds the message home list, showing each conversation entry as a user row or a stranger row
 * chosen by the ordinal of its MessageType. setMessages supplies the list that getContentCount and
 * getDataItemType read. createDataViewHolder inflates the matching layout, and bindDataViewHolder
 * passes every holder to both binders, each returning early unless the holder is its own kind.
 * Both binders fill name, avatar, time and sex icon, plus either gift text from the entry's extra
 * JSON or the emoticon-parsed last message. isCompact switches the unread badge between a bare
 * icon and a capped count.
 */
package com.veltavio.zenraren.imchat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.GrowingIoTextView;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.SizeUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.adapter.BaseHeaderRecyclerAdapter;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.common.utils.SexUtils;
import com.veltavio.zenraren.imchat.R;
import com.veltavio.zenraren.imchat.helper.ImMessageHelper;
import com.veltavio.zenraren.imchat.emotion.EmotionTextParser;
import com.veltavio.zenraren.imchat.model.MessageHomeBaseEntity;
import com.veltavio.zenraren.imchat.model.MessageUserEntity;

import java.util.List;

import org.json.JSONObject;

public class MessageHomeAdapter extends BaseHeaderRecyclerAdapter {
    /**
     * Held by reference and may be null, which counts as zero entries; the binders cast each entry
     * to MessageUserEntity.
     */
    private List<MessageHomeBaseEntity> messages;
    private Context context;
    private boolean isCompact;


    public MessageHomeAdapter(Context context, boolean isCompact, BaseLoadMoreRecyclerAdapter2.OnItemClickListener onItemClickListener, BaseLoadMoreRecyclerAdapter2.OnItemLongClickListener onItemLongClickListener) {
        this.context = context;
        // Set only here; it drives the badge style in both binders and the stranger divider
        // margin.
        this.isCompact = isCompact;
        setOnItemClickListener(onItemClickListener);
        setOnItemLongClickListener(onItemLongClickListener);
    }


    /**
     * Only swaps the reference; nothing here tells the RecyclerView that the data changed.
     */
    public void setMessages(List<MessageHomeBaseEntity> messages) {
        this.messages = messages;
    }


    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // viewType is the ordinal returned by getDataItemType; any type other than user or
        // strangerUser leaves holder null.
        if (viewType == MessageHomeBaseEntity.MessageType.user.ordinal()) {
            // Inflates with the adapter's stored context rather than the parent's, without
            // attaching, since RecyclerView adds the view itself.
            View v = LayoutInflater.from(context).inflate(R.layout.im_chat_item_message_home_user, parent, false);
            holder = new UserViewHolder(v);
        } else if (viewType == MessageHomeBaseEntity.MessageType.strangerUser.ordinal()) {
            View v = LayoutInflater.from(context).inflate(R.layout.im_chat_item_message_stranger_user, parent, false);
            holder = new StrangerUserViewHolder(v);
        }
        return holder;
    }


    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Both run on every holder, but each checks the holder type first, so at most one of them
        // binds it.
        bindUserHolder(viewHolder, position);
        bindStrangerHolder(viewHolder, position);
    }


    private void bindUserHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof UserViewHolder)) return;
        UserViewHolder holder = (UserViewHolder) viewHolder;
        final MessageUserEntity entity = (MessageUserEntity) messages.get(position);
        holder.nickName.setText(entity.getUserName());
        holder.avatar.setImageFromUrl(entity.getHeadUrl());
        holder.timeText.setText(DateUtils.formatMessageTime(entity.getLastMessageTime()));
        holder.sexIcon.setImageResource(SexUtils.getSexIconRes(entity.getSex_type()));
        String lastMessageContent = entity.getLastMessageContent();
        // Gift entries need a non-empty extra that ImMessageHelper recognises; if parseExtra
        // yields null, contentText keeps whatever it showed before.
        if (StringUtils.isNotEmpty(entity.getExtra()) && ImMessageHelper.isGiftMessage(entity.getExtra())) {
            JSONObject extra = ImMessageHelper.parseExtra(entity.getExtra());
            if (extra != null) {
                String giftMsg = extra.optString("gift_msg");
                // A missing or empty gift_msg gives just the [礼物] prefix.
                giftMsg = StringUtils.isNotEmpty(giftMsg) ? giftMsg : "";
                holder.contentText.setText("[礼物]" + giftMsg);
            }
        } else {
            // Entries without a recognised gift extra show the last message run through
            // EmotionTextParser with the target view.
            holder.contentText.setText(EmotionTextParser.parse(lastMessageContent, holder.contentText));
        }

        // A fresh listener per bind captures this row's entity, so a recycled holder opens the
        // profile of the entry it now shows.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ProfileRouter.openProfile(entity.getUuid());
            }
        });

        holder.giftIcon.setVisibility(entity.getHasGift() ? View.VISIBLE : View.GONE);
        // Gift rows hide the unread badge and widen the content's right padding from 50dp to 95dp;
        // rows without a gift show the badge only when the unread count is positive.
        if (!entity.getHasGift()) {
            final int unreadCount = entity.getMessageLeftCount();
            if (unreadCount > 0) {
                holder.messageCount.setVisibility(View.VISIBLE);
                if (isCompact) {
                    // Compact mode shows only the ic_unread background with empty text; full mode
                    // shows the count on bg_unread, e.g. 1500 becomes 999+.
                    holder.messageCount.setBackgroundResource(R.drawable.ic_unread);
                    holder.messageCount.setText("");
                } else {
                    holder.messageCount.setBackgroundResource(R.drawable.bg_unread);
                    holder.messageCount.setText(formatUnreadCount(unreadCount));
                }
            } else {
                // INVISIBLE keeps the badge's space in the layout, unlike GONE.
                holder.messageCount.setVisibility(View.INVISIBLE);
            }
            holder.contentText.setPadding(0, 0, SizeUtils.dp2px(50), 0);
        } else {
            holder.contentText.setPadding(0, 0, SizeUtils.dp2px(95), 0);
            holder.messageCount.setVisibility(View.INVISIBLE);
        }

    }


    private void bindStrangerHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof StrangerUserViewHolder)) return;
        StrangerUserViewHolder holder = (StrangerUserViewHolder) viewHolder;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.dividerLine.getLayoutParams();
        // Edits the divider's existing layout params in place: no left margin in compact mode,
        // otherwise the message_home_item_left_margin dimension.
        layoutParams.leftMargin = isCompact ? 0 : context.getResources().getDimensionPixelSize(R.dimen.message_home_item_left_margin);

        final MessageUserEntity entity = (MessageUserEntity) messages.get(position);
        holder.nickName.setText(entity.getUserName());
        holder.avatar.setImageFromUrl(entity.getHeadUrl());
        holder.timeText.setText(DateUtils.formatMessageTime(entity.getLastMessageTime()));
        holder.sexIcon.setImageResource(SexUtils.getSexIconRes(entity.getSex_type()));
        String lastMessageContent = entity.getLastMessageContent();
        if (StringUtils.isNotEmpty(entity.getExtra()) && ImMessageHelper.isGiftMessage(entity.getExtra())) {
            JSONObject extra = ImMessageHelper.parseExtra(entity.getExtra());
            if (extra != null) {
                String giftName = extra.optString("gift_name");
                // Stranger gift text uses gift_name, while user rows use gift_msg; optString
                // yields an empty name when the key is missing.
                holder.contentText.setText("你收到一个礼物：" + giftName);
            }
        } else {
            holder.contentText.setText(EmotionTextParser.parse(lastMessageContent, holder.contentText));
        }

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ProfileRouter.openProfile(entity.getUuid());
            }
        });

        // Unlike user rows, the unread badge here does not depend on hasGift, and the padding
        // follows the unread count instead: 50dp with unread messages, 95dp without.
        holder.giftIcon.setVisibility(entity.getHasGift() ? View.VISIBLE : View.GONE);
        final int unreadCount = entity.getMessageLeftCount();
        if (unreadCount > 0) {
            holder.messageCount.setVisibility(View.VISIBLE);
            if (isCompact) {
                // Each branch resets the other's styling, background versus right compound
                // drawable, so a reused view never carries both.
                holder.messageCount.setBackgroundResource(0);
                holder.messageCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_unread, 0);
                holder.messageCount.setText("");
            } else {
                holder.messageCount.setBackgroundResource(R.drawable.bg_unread);
                holder.messageCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.messageCount.setText(formatUnreadCount(unreadCount));
            }
            holder.contentText.setPadding(0, 0, SizeUtils.dp2px(50), 0);
        } else {
            holder.contentText.setPadding(0, 0, SizeUtils.dp2px(95), 0);
            holder.messageCount.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Caps the shown count: 999 stays 999, while 1000 and above become 999+.
     */
    private String formatUnreadCount(int unreadCount) {
        return unreadCount > 999 ? "999+" : String.valueOf(unreadCount);
    }


    @Override
    public int getContentCount() {
        // A null list reports zero, so no data rows are bound before setMessages.
        return messages != null ? messages.size() : 0;
    }


    @Override
    public int getDataItemType(int position) {
        // Returns the ordinal that createDataViewHolder compares against, so both sides stay
        // consistent if MessageType constants are reordered.
        return messages.get(position).getMessageType().ordinal();
    }

    public static class StrangerUserViewHolder extends RecyclerView.ViewHolder {

        ImageView sexIcon;

        public BaseDraweeView avatar;
        public TextView nickName;
        public TextView messageCount;
        public TextView timeText;
        public GrowingIoTextView contentText;
        private ImageView giftIcon;
        /**
         * Only stranger rows have this divider; its left margin is set on each bind.
         */
        private View dividerLine;


        public StrangerUserViewHolder(View itemView) {
            super(itemView);
            sexIcon = (ImageView) itemView.findViewById(R.id.imgSexType);

            avatar = (BaseDraweeView) itemView.findViewById(R.id.ivUserAvatar);
            nickName = (TextView) itemView.findViewById(R.id.tvNickName);
            messageCount = (TextView) itemView.findViewById(R.id.tvMessageCount);
            timeText = (TextView) itemView.findViewById(R.id.tvTime);
            contentText = (GrowingIoTextView) itemView.findViewById(R.id.tvMessageContent);
            giftIcon = (ImageView) itemView.findViewById(R.id.imgGift);
            dividerLine = itemView.findViewById(R.id.viewLine);
        }
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {


        public BaseDraweeView avatar;
        public TextView nickName;
        public TextView messageCount;
        public TextView timeText;
        public GrowingIoTextView contentText;
        public View bottomLine;
        private ImageView giftIcon;
        private ImageView sexIcon;


        public UserViewHolder(View itemView) {
            super(itemView);
            avatar = (BaseDraweeView) itemView.findViewById(R.id.imgHead);
            nickName = (TextView) itemView.findViewById(R.id.tvNameLable);
            messageCount = (TextView) itemView.findViewById(R.id.tvMessageCount);
            timeText = (TextView) itemView.findViewById(R.id.tvTime);
            contentText = (GrowingIoTextView) itemView.findViewById(R.id.tvMessageContent);
            bottomLine = itemView.findViewById(R.id.bottomLine);
            giftIcon = (ImageView) itemView.findViewById(R.id.imgGift);
            sexIcon = (ImageView) itemView.findViewById(R.id.imgSexType);
        }
    }

}
