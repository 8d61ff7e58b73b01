/*
 * Binds each IM message to one recycled item view holding a centred tip line and a left and a
 * right bubble. getView picks the parts by content type and direction, and because views are
 * reused it sets every part's visibility and content on each bind. Text goes through textOf and
 * then the smiley parser. Images show their thumbnail and open a viewer with the conversation set
 * by setConversation. A failed message of mine gets a retry button that reports the message and
 * position to the MessageListener until release clears it. The message list is read directly, so
 * the caller changes it and then notifies the adapter.
 */
package com.veltavio.zenraren.imchat.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltavio.zenraren.common.bean.PostImageInfo;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;
import com.veltavio.zenraren.imchat.R;
import com.veltavio.zenraren.imchat.activity.ImChatImageShowActivity;
import com.veltavio.zenraren.imchat.core.TqContactNotificationMessage;
import com.veltavio.zenraren.imchat.emotion.EmotionTextParser;
import com.veltavio.zenraren.imchat.helper.ImMessageHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.evterix.library.widget.fresco.AvatarDraweeView;
import cn.evterix.library.widget.fresco.BaseDraweeView;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * The legacy chat's message list: contact notices as a centred line, text (with smileys and gift
 * extras) and images in bubbles, mine on the right with a retry button when sending failed.
 */
public class ChatMessageAdapter extends BaseAdapter {

    /**
     * Called from the retry button; the position is the one the row had when it was bound.
     */
    public interface MessageListener {
        void resendMessage(Message message, int position);
    }

    private final Activity activity;
    /**
     * Kept as given: getCount, getItem and getView read the caller's list on every call.
     */
    private final List<Message> messages;
    private MessageListener listener;
    /**
     * Together with targetId this stays null until setConversation runs and is passed to the image
     * viewer as it is.
     */
    private Conversation.ConversationType conversationType;
    private String targetId;
    private CallChannelInfo callInfo;

    public ChatMessageAdapter(Activity activity, List<Message> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    public void setOnMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    public void setConversation(Conversation.ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    /**
     * The call this chat belongs to, when it was opened from one.
     */
    public void setCallInfo(CallChannelInfo callInfo) {
        this.callInfo = callInfo;
    }

    /**
     * After this, retry taps do nothing, because the click handler checks for a null listener.
     */
    public void release() {
        listener = null;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the IM store's message id, not the list position.
        return messages.get(position).getMessageId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.im_chat_item_message, parent, false);
        }
        final Message message = messages.get(position);
        MessageContent content = message.getContent();
        TextView tip = (TextView) convertView.findViewById(R.id.tvMsgTips);
        View left = convertView.findViewById(R.id.llLeftMessage);
        View right = convertView.findViewById(R.id.llRightMessage);
        // A contact notice shows only the tip line and returns early, skipping the avatar, bubble
        // and retry binding.
        if (content instanceof TqContactNotificationMessage) {
            tip.setVisibility(View.VISIBLE);
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            tip.setText(((TqContactNotificationMessage) content).getMessage());
            return convertView;
        }
        // Hidden explicitly because a recycled view may last have shown a notice.
        tip.setVisibility(View.GONE);
        boolean mine = message.getMessageDirection() == Message.MessageDirection.SEND;
        left.setVisibility(mine ? View.GONE : View.VISIBLE);
        right.setVisibility(mine ? View.VISIBLE : View.GONE);
        View side = mine ? right : left;
        AvatarDraweeView avatar = (AvatarDraweeView) side.findViewById(mine ? R.id.ivRightAvatar : R.id.ivLeftAvatar);
        TextView text = (TextView) side.findViewById(mine ? R.id.tvRightText : R.id.tvLeftText);
        BaseDraweeView image = (BaseDraweeView) side.findViewById(mine ? R.id.ivRightImage : R.id.ivLeftImage);
        UserInfo user = content == null ? null : content.getUserInfo();
        // The avatar is set in both branches so a recycled row is always rebound.
        if (user != null && user.getPortraitUri() != null) {
            avatar.setImageFromUrl(user.getPortraitUri().toString());
        } else {
            avatar.setImageFromUrl("");
        }
        if (content instanceof ImageMessage) {
            final ImageMessage imageMessage = (ImageMessage) content;
            text.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            // The bubble shows the thumbnail; the full image is resolved only when it is tapped.
            if (imageMessage.getThumUri() != null) {
                image.setImageURI(imageMessage.getThumUri());
            } else {
                image.setImageFromUrl("");
            }
            // A new listener on each bind captures this row's message, so a recycled view never
            // opens an older image.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImage(message, imageMessage);
                }
            });
        } else {
            image.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            // For example, a gift text whose extra has data.gift_name "Rose" shows "[礼物]Rose".
            text.setText(EmotionTextParser.parse(textOf(content), text));
        }
        // Only my side has a retry button; it is shown only for a FAILED send and is hidden again
        // on rebind.
        if (mine) {
            View retry = side.findViewById(R.id.tvRetry);
            retry.setVisibility(message.getSentStatus() == Message.SentStatus.FAILED ? View.VISIBLE : View.GONE);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.resendMessage(message, position);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * A text message's text; a gift shows as "[礼物]" and its name, a voice as "[语音]" (as the conversation lists word it).
     */
    private static String textOf(MessageContent content) {
        // Image messages never reach here, because getView handles them first; null content is not
        // an instance of either class, so it gives an empty string.
        if (!(content instanceof TextMessage)) {
            return content instanceof VoiceMessage ? "[语音]" : "";
        }
        TextMessage textMessage = (TextMessage) content;
        // The gift name is read from the extra's "data" object. If "data" or its name is missing,
        // only "[礼物]" is shown, e.g. the extra {"data":{}} gives "[礼物]".
        if (ImMessageHelper.isGiftMessage(textMessage.getExtra())) {
            JSONObject extra = ImMessageHelper.parseJson(textMessage.getExtra());
            JSONObject gift = extra == null ? null : extra.optJSONObject("data");
            String name = gift == null ? "" : gift.optString("gift_name");
            return "[礼物]" + (TextUtils.isEmpty(name) ? "" : name);
        }
        return textMessage.getContent();
    }

    private void openImage(Message message, ImageMessage imageMessage) {
        PostImageInfo info = new PostImageInfo();
        // The remote URI is preferred; the local one serves an image that has no remote copy yet.
        info.setImageUrl(String.valueOf(imageMessage.getRemoteUri() != null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri()));
        ArrayList<PostImageInfo> list = new ArrayList<>();
        list.add(info);
        // The viewer gets a one-image list opened at index 0, with the conversation and the
        // message id.
        ImChatImageShowActivity.start(activity, list, 0, true, conversationType, targetId, message.getMessageId());
    }
}
