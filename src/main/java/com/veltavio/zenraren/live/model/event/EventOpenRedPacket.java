/*
 * Pairs a RedPacketStateInfo with an EventMsgRedPacketInfo. Both come from the constructor, either
 * can be replaced through its setter, and neither is checked for null.
 */
package com.veltavio.zenraren.live.model.event;

import com.veltavio.zenraren.common.event.live.EventMsgRedPacketInfo;
import com.veltavio.zenraren.live.model.RedPacketStateInfo;

public class EventOpenRedPacket {
    private RedPacketStateInfo stateInfo;
    private EventMsgRedPacketInfo redPacketInfo;

    /**
     * Stores the two references as given, so later changes to either object show through this
     * event.
     */
    public EventOpenRedPacket(RedPacketStateInfo stateInfo, EventMsgRedPacketInfo redPacketInfo) {
        this.stateInfo = stateInfo;
        this.redPacketInfo = redPacketInfo;
    }

    public RedPacketStateInfo getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(RedPacketStateInfo stateInfo) {
        this.stateInfo = stateInfo;
    }

    public EventMsgRedPacketInfo getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(EventMsgRedPacketInfo redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }
}
