/*
 * Signals that joining the channel succeeded, and whether the local side is the caller.
 */
package com.veltavio.zenraren.common.event.call;

public class EventJoinChannelSuccess {
    private boolean isCaller;

    public boolean isCaller() {
        return isCaller;
    }

    public void setCaller(boolean caller) {
        isCaller = caller;
    }

    public EventJoinChannelSuccess(boolean isCaller) {
        this.isCaller = isCaller;
    }
}
