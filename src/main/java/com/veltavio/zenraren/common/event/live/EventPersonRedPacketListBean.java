package com.veltavio.zenraren.common.event.live;

import java.util.List;

/**
 * The red packets waiting in a room for this user to grab.
 */
public class EventPersonRedPacketListBean {

    private List<EventMsgPersonRedPacketBean> list;

    public List<EventMsgPersonRedPacketBean> getList() {
        return list;
    }

    public void setList(List<EventMsgPersonRedPacketBean> list) {
        this.list = list;
    }
}
