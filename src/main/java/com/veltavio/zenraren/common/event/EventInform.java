/*
 * An immutable report request holding the target user id, chat name, reason and content type, all
 * fixed at construction with no setters.
 */
package com.veltavio.zenraren.common.event;

public class EventInform {

    private String userId;
    private String mChatingName;
    private String reason;
    private String contentType;

    /**
     * All four parameters are Strings, so swapping two of them still compiles; keep this order.
     */
    public EventInform(String userId,String mChatingName,String reason,String contentType){
        this.userId = userId;
        this.mChatingName = mChatingName;
        this.reason = reason;
        this.contentType = contentType;
    }

    public String getUserId() {
        return userId;
    }

    public String getmChatingName() {
        return mChatingName;
    }

    public String getReason() {
        return reason;
    }

    public String getContentType() {
        return contentType;
    }
}
