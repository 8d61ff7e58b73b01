package com.veltavio.zenraren.imchat.core;

import io.rong.imlib.model.MessageContent;

/**
 * The app's contact notice (friend request "Request", "AcceptResponse", end of friendship, block):
 * operation, from whom, to whom, the text shown, and an extra JSON (gift or say-hi data).
 */
public class TqContactNotificationMessage extends MessageContent {

    private String operation;
    private String sourceUserId;
    private String targetUserId;
    private String message;
    private String extra;

    public static TqContactNotificationMessage obtain(String operation, String sourceUserId, String targetUserId, String message) {
        TqContactNotificationMessage notice = new TqContactNotificationMessage();
        notice.operation = operation;
        notice.sourceUserId = sourceUserId;
        notice.targetUserId = targetUserId;
        notice.message = message;
        return notice;
    }

    public String getOperation() {
        return operation;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
