/*
 * Passes an image send's stages on to the chat screen: onAttached appends the stored message,
 * onProgress reports the upload, and onSuccess or onError (with action 1) ends it. Each stage is
 * dropped once the activity is finishing, so a closing screen is never updated.
 */
package com.veltavio.zenraren.imchat.core;

import com.veltavio.zenraren.imchat.activity.ChatMessageActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Follows an image message: shown once stored, progress while uploading, sent or failed.
 */
public class ImageSendCallback extends RongIMClient.SendImageMessageCallback {

    private final ChatMessageActivity activity;

    public ImageSendCallback(ChatMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttached(Message message) {
        if (!activity.isFinishing()) {
            activity.appendMessage(message);
        }
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        if (!activity.isFinishing()) {
            activity.onSendError(message, errorCode, 1);
        }
    }

    @Override
    public void onSuccess(Message message) {
        if (!activity.isFinishing()) {
            activity.onSendSuccess(message);
        }
    }

    @Override
    public void onProgress(Message message, int progress) {
        if (!activity.isFinishing()) {
            activity.onImageProgress(message, progress);
        }
    }
}
