/*
 * Carries a red packet id that stays null until setRedPacketId is called.
 */
package com.veltavio.zenraren.live.model.event;

//有新的口令红包上热门的提醒
public class EventWordRedPacketSendNotice {

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    private String redPacketId;
}
