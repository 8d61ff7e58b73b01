/*
 * Carries only the ready text of the level-up line, on top of the base message's fields.
 */
package com.veltavio.zenraren.common.event.live;

/**
 * A level-up broadcast to every room.
 */
public class EventMsgAllRoomLevelUp extends EventMsgBase {

    private String msgContent;

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
