package com.veltavio.zenraren.imchat.core.callback;

import com.veltavio.zenraren.imchat.activity.ChatMessageActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Hands the outcome of a sent message back to the chat screen with the action that sent it (1 text,
 * 2 friend gift, 3 friend request, 4 end friendship, 5 block, 6 accept request, 7/8 resend text or
 * image) and, for requests, the message extra.
 */
public class SendMessageCallback implements RongIMClient.ISendMessageCallback {

    private final ChatMessageActivity activity;
    private final int action;
    private final String extra;

    public SendMessageCallback(ChatMessageActivity activity, int action) {
        this(activity, action, null);
    }

    public SendMessageCallback(ChatMessageActivity activity, int action, String extra) {
        this.activity = activity;
        this.action = action;
        this.extra = extra;
    }

    @Override
    public void onAttached(Message message) {
    }

    @Override
    public void onSuccess(Message message) {
        if (!activity.isFinishing()) {
            activity.onSendResult(message, action, extra);
        }
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        if (!activity.isFinishing()) {
            activity.onSendError(message, errorCode, action);
        }
    }
}
