/*
 * Has the fields of EventMsgAllRoomGift except giftId: the gift's details, the host by uuid and
 * name, and the sender's name, each set through its own setter.
 */
package com.veltavio.zenraren.common.event.live;

/**
 * A "deliver to the door" gift sent somewhere, broadcast to every room.
 */
public class EventMsgDeliverDoor extends EventMsgBase {

    /**
     * This is the only record of which gift was sent, since this event has no separate gift id.
     */
    private com.veltavio.zenraren.common.bean.live.LiveGiftInfo giftInfo;
    private String hostUuid;
    private String hostName;
    private String senderName;

    public com.veltavio.zenraren.common.bean.live.LiveGiftInfo getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(com.veltavio.zenraren.common.bean.live.LiveGiftInfo giftInfo) {
        this.giftInfo = giftInfo;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
}
