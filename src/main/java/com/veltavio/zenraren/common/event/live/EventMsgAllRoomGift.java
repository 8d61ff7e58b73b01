/*
 * Describes a broadcast gift through plain fields filled by setters: which gift, its details, the
 * host's uuid and name, and the sender's name. Nothing ties giftId to giftInfo, so the two can
 * disagree if they are set separately.
 */
package com.veltavio.zenraren.common.event.live;

/**
 * A big gift sent somewhere, broadcast to every room.
 */
public class EventMsgAllRoomGift extends EventMsgBase {

    private String giftId;
    private com.veltavio.zenraren.common.bean.live.LiveGiftInfo giftInfo;
    /**
     * The host is given both by uuid and by display name, while the sender is given only by name.
     */
    private String hostUuid;
    private String hostName;
    private String senderName;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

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
