/*
 * Shows the IM store's private conversations as a list that is rebuilt on every resume and on each
 * EventMessageReach that arrives while the fragment is registered between onResume and onPause.
 * load asks the IM client for the conversation list. It turns each conversation that is not
 * excluded into a MessageUserEntity carrying the time, unread count, extra, gift mark and preview
 * text, then refreshes the adapter. The adapter and onItemClick both work from the rows list, so a
 * click position maps straight to the entry built by the latest load.
 */
package com.veltavio.zenraren.imchat.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.router.ChatRouter;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.imchat.R;
import com.veltavio.zenraren.imchat.adapter.MessageHomeAdapter;
import com.veltavio.zenraren.imchat.core.ImCallback;
import com.veltavio.zenraren.imchat.core.TqContactNotificationMessage;
import com.veltavio.zenraren.imchat.event.EventMessageReach;
import com.veltavio.zenraren.imchat.helper.ImMessageHelper;
import com.veltavio.zenraren.imchat.model.MessageHomeBaseEntity;
import com.veltavio.zenraren.imchat.model.MessageUserEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * The legacy message home (/imchat/messageHomeFragment): the private conversations of the IM store,
 * latest first, reloaded as messages come; a row opens its chat.
 */
public class MessageHomeFragment extends Fragment implements BaseLoadMoreRecyclerAdapter2.OnItemClickListener {

    /**
     * Filled in place by load and handed to the adapter in onCreateView; onItemClick indexes it
     * with the adapter's position, so its order must stay the order shown.
     */
    private final List<MessageHomeBaseEntity> rows = new ArrayList<>();
    /**
     * Null until onCreateView runs, which is why load checks it before notifying.
     */
    private MessageHomeAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.im_chat_fragment_message_home, container, false);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recyclerMessageList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment passes itself as the click listener, so row taps arrive in onItemClick.
        adapter = new MessageHomeAdapter(getContext(), false, this, null);
        adapter.setMessages(rows);
        list.setAdapter(adapter);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are handled only while resumed, so messages that arrive while paused are missed;
        // the load on each resume makes up for them.
        EventBusUtils.register(this);
        load();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusUtils.unregister(this);
    }

    /** A message came while the list shows: its conversation moves up with its words. */
    public void onEventMainThread(EventMessageReach event) {
        load();
    }

    private void load() {
        // The list arrives asynchronously in the callback, and rows is changed there, not here.
        RongIMClient.getInstance().getConversationList(new ImCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // Clearing first makes each load a full replacement, so repeated events never
                // duplicate conversations.
                rows.clear();
                for (Conversation conversation : conversations) {
                    if (ImMessageHelper.isExcluded(conversation)) {
                        continue;
                    }
                    // A cached entity keeps the user's known name and avatar; otherwise the row
                    // starts with only the target id.
                    MessageUserEntity row = ImMessageHelper.getUserEntity(conversation.getTargetId());
                    if (row == null) {
                        row = new MessageUserEntity(conversation.getTargetId());
                    }
                    ImMessageHelper.fillUserEntity(row, conversation);
                    row.setMessageType(MessageHomeBaseEntity.MessageType.user);
                    // The IM sent time is in milliseconds and the row keeps whole seconds as text,
                    // e.g. 1234567 ms becomes "1234".
                    row.setLastMessageTime(String.valueOf(conversation.getSentTime() / 1000));
                    row.setMessageLeftCount(conversation.getUnreadMessageCount()); // the unread count, as the stranger list sets it
                    // as the stranger list words them: a picture, a voice, a request's or gift's notice
                    MessageContent latest = conversation.getLatestMessage();
                    // Only text messages and contact notices carry an extra; any other latest
                    // message gives null here.
                    String extra = extraOf(latest);
                    JSONObject json = ImMessageHelper.parseExtra(extra);
                    // For example, a gift extra {"data":{"gift_msg":"hi"}} becomes
                    // {"data":{"gift_msg":"hi"},"gift_msg":"hi"}. Non-gift extras pass through
                    // unchanged, and when the JSONException is thrown the assignment never
                    // happens, so the original extra is kept.
                    try {
                        // the adapter reads a gift's words at the extra's top; the chat puts them under "data", as the stranger list reads them
                        extra = ImMessageHelper.isGiftMessage(extra)
                                ? json.put("gift_msg", json.getJSONObject("data").optString("gift_msg")).toString() : extra;
                    } catch (JSONException ignored) { // a gift without data: the adapter words it [礼物]
                    }
                    // What is stored may be the rewritten gift JSON, not the message's own extra.
                    row.setExtra(extra);
                    // the gift mark, as the stranger list sets it: a gift among the unread messages
                    row.setHasGift(false);
                    // Fetches the newest messages of this private conversation, as many as it has
                    // unread.
                    for (Message unread : RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,
                            conversation.getTargetId(), conversation.getUnreadMessageCount())) {
                        // The OR keeps the mark once set: with three unread messages where only
                        // the second is a gift, the row ends up marked.
                        row.setHasGift(row.getHasGift() || ImMessageHelper.isGiftMessage(extraOf(unread.getContent())));
                    }
                    // Text shows its own words, image and voice show fixed labels, a contact
                    // notice shows its message, and any other type shows nothing.
                    row.setLastMessageContent(latest instanceof TextMessage ? ((TextMessage) latest).getContent()
                            : latest instanceof ImageMessage ? "[图片]" : latest instanceof VoiceMessage ? "[语音]"
                            : latest instanceof TqContactNotificationMessage ? ((TqContactNotificationMessage) latest).getMessage() : "");
                    rows.add(row);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // Errors are ignored, so the rows from the previous successful load stay on screen.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private static String extraOf(MessageContent content) {
        return content instanceof TextMessage ? ((TextMessage) content).getExtra()
                : content instanceof TqContactNotificationMessage ? ((TqContactNotificationMessage) content).getExtra() : null;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The cast holds because load adds only MessageUserEntity rows.
        MessageUserEntity row = (MessageUserEntity) rows.get(position);
        ChatRouter.openChat(row.getUuid(), row.getHeadUrl(), row.getUserName());
    }
}
