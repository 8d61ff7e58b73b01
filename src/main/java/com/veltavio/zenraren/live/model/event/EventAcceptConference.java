/*
 * Carries the LiveConferenceAudInfo given to the constructor, plus a host2Host flag that changes
 * only through its setter.
 */
package com.veltavio.zenraren.live.model.event;

import com.veltavio.zenraren.live.model.LiveConferenceAudInfo;

/**
 * event 观众接受本人的连麦
 */

public class EventAcceptConference {
    LiveConferenceAudInfo info;
    /**
     * Starts false; the constructor leaves it alone, so it stays false until setHost2Host is
     * called.
     */
    private boolean isHost2Host=false;

    public EventAcceptConference(LiveConferenceAudInfo info) {
        this.info = info;
    }

    public LiveConferenceAudInfo getInfo() {
        return info;
    }

    public void setHost2Host(boolean host2Host) {
        this.isHost2Host = host2Host;
    }

    public boolean isHost2Host() {
        return isHost2Host;
    }
}
