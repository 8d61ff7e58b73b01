/*
 * Wraps one LiveUserInfo in a public field, set by the constructor and open to direct reads and
 * writes.
 */
package com.veltavio.zenraren.live.model.event;

import com.veltavio.zenraren.live.model.LiveUserInfo;

/**
 * 解散/退出家族
 */
public class EventDropFamily {
    public LiveUserInfo userInfo;
    public EventDropFamily(LiveUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
