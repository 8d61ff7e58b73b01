/*
 * An IM message content serialised as UTF-8 JSON with five string keys. The byte constructor reads
 * back what encode writes. obtain builds outgoing notices without an extra, which setExtra can add
 * afterwards.
 */
package com.veltavio.zenraren.imchat.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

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

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public TqContactNotificationMessage() {
    }

    /**
     * A notice as it arrives (the JSON that encode writes).
     */
    public TqContactNotificationMessage(byte[] data) {
        try {
            // Malformed JSON becomes an IllegalArgumentException; a missing key reads as an empty
            // string through optString.
            JSONObject json = new JSONObject(new String(data, UTF8));
            operation = json.optString("operation");
            sourceUserId = json.optString("sourceUserId");
            targetUserId = json.optString("targetUserId");
            message = json.optString("message");
            // The extra alone stays null when its key is absent, so "no extra" differs from an
            // empty one.
            extra = json.has("extra") ? json.optString("extra") : null;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject();
            json.put("operation", operation);
            json.put("sourceUserId", sourceUserId);
            json.put("targetUserId", targetUserId);
            json.put("message", message);
            // org.json drops a key whose value is null, so a null extra, or any null field, is
            // left out of the JSON; on decoding, a missing field other than extra comes back as an
            // empty string.
            json.put("extra", extra);
            return json.toString().getBytes(UTF8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The extra is left null here, so the encoded notice carries no "extra" key unless setExtra is
     * called.
     */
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
