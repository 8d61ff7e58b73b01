/*
 * Gathers image messages from a conversation's history by asking for pages of 20 messages, each
 * page starting before the oldest message of the page before it, until a page comes back empty or
 * the request fails. Each image found goes to the front of one list shared across the chained
 * callbacks, so the list ends oldest first, and that list then goes to the callback.
 */
package com.veltavio.zenraren.imchat.helper;

import android.net.Uri;

import com.veltavio.zenraren.common.bean.PostImageInfo;
import com.veltavio.zenraren.imchat.core.ImCallback;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * Collects the images sent in a conversation before a given message, oldest first, for the image
 * viewer to page back through.
 */
public class ChatHistoryLoader {

    private static final int PAGE = 20;

    public interface HistoryCallback {
        void onHistoryLoaded(ArrayList<PostImageInfo> history);
    }

    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final HistoryCallback callback;
    private final int maxMessageId;
    private final ArrayList<PostImageInfo> images = new ArrayList<>();

    public ChatHistoryLoader(Conversation.ConversationType conversationType, String targetId, HistoryCallback callback, int maxMessageId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.callback = callback;
        this.maxMessageId = maxMessageId;
    }

    public void load() {
        loadBefore(maxMessageId);
    }

    /**
     * Recurses through the callback rather than looping: each success asks for the next page, so
     * only an empty page or an error ends the chain.
     */
    private void loadBefore(int messageId) {
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, messageId, PAGE, new ImCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> page) {
                if (page == null || page.isEmpty()) {
                    callback.onHistoryLoaded(images);
                    return;
                }
                // Pages come newest first; each older image goes in front.
                for (Message message : page) {
                    if (message.getContent() instanceof ImageMessage) {
                        // Example: a page holding images with ids 48 then 40 leaves the list as
                        // 40, 48, ahead of the images from newer pages.
                        images.add(0, toImage((ImageMessage) message.getContent()));
                    }
                }
                // The last message of a page is its oldest, so its id marks where the next page
                // begins.
                loadBefore(page.get(page.size() - 1).getMessageId());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onHistoryLoaded(images);
            }
        });
    }

    private static PostImageInfo toImage(ImageMessage image) {
        // Prefers the remote address and falls back to the local one, storing an empty URL when
        // neither exists; a missing thumbnail reuses the full URL.
        Uri uri = image.getRemoteUri() != null ? image.getRemoteUri() : image.getLocalUri();
        PostImageInfo info = new PostImageInfo();
        info.setImageUrl(uri == null ? "" : uri.toString());
        info.setImageSmallUrl(image.getThumUri() == null ? info.getImageUrl() : image.getThumUri().toString());
        return info;
    }
}
