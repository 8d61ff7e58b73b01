/*
 * Describes a grab through setters: the packet's id, the host's uuid, a nickname, the sender's
 * name, a count and an opened flag.
 */
package com.veltavio.zenraren.common.event.live;

/**
 * Someone grabbed a red packet.
 */
public class EventRedPacketOpenNotice extends EventMsgBase {

    private String redPacketId;
    private String hostUuid;
    private String nickName;
    private String sendName;
    /**
     * The count is a string, so a reader must parse it before using it as a number.
     */
    private String count;
    /**
     * This is a primitive, so it reads false until setOpened(true) runs.
     */
    private boolean opened;

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }
}
