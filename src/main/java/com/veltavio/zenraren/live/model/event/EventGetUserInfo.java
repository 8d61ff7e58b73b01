/*
 * Wraps one LiveUserInfo in a public field, assigned by the constructor and open to direct writes.
 */
package com.veltavio.zenraren.live.model.event;

import com.veltavio.zenraren.live.model.LiveUserInfo;

public class EventGetUserInfo {
    public LiveUserInfo mUserInfo;
    public EventGetUserInfo(LiveUserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }
}
