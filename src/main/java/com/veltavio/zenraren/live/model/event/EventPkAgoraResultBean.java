/*
 * Adds a remaining time in seconds to EventPkResultBean, and its constructor calls
 * setPkPlus(true).
 */
package com.veltavio.zenraren.live.model.event;

/**
 * pk结束信令
 */
public class EventPkAgoraResultBean extends EventPkResultBean {
    /**剩余时长 单位秒*/
    private int lastTime;

    public EventPkAgoraResultBean() {
        setPkPlus(true);
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }
}
