/*
 * Holds the packet's type, the sender's name and wish, and a content string, all set through
 * setters.
 */
package com.veltavio.zenraren.common.event.live;

/**
 * A red packet sent in the room; type 1 is a word packet.
 */
public class EventMsgRedPacketInfo extends EventMsgBase {

    /**
     * This is an int, so an unset type reads 0, not the word-packet value 1.
     */
    private int type;
    private String senderName;
    private String senderWish;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderWish() {
        return senderWish;
    }

    public void setSenderWish(String senderWish) {
        this.senderWish = senderWish;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
