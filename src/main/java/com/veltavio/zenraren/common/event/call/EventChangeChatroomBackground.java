package com.veltavio.zenraren.common.event.call;

/**
 * The chat room's background picture changed.
 */
public class EventChangeChatroomBackground {

    private String bgUrl;

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }
}
