/*
 * Carries the id of an opened red packet. The constructor sets the id, and the setter can replace
 * it.
 */
package com.veltavio.zenraren.common.event.live;

public class EventPersonRedPacketOpenedBean {
    private String redPacketId;

    public EventPersonRedPacketOpenedBean(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }
}
