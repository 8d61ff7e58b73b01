package com.veltavio.zenraren.call.helper;

import android.support.v4.util.ArrayMap;

import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;

/**
 * Holds the state of the voice room this user is in (at most one), so it outlives the room
 * screen while minimized, and the room's gift list cached meanwhile.
 */
public final class CallManager {
    private static final CallManager INSTANCE = new CallManager();

    private CallGameState callGameState;
    private ArrayMap<String, LiveGiftInfo> giftCacheMap;

    private CallManager() {
    }

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public CallGameState getCallGameState() {
        return callGameState;
    }

    /** The same state under the name the game views use. */
    public CallGameState getGameState() {
        return callGameState;
    }

    public void setCallGameState(CallGameState callGameState) {
        this.callGameState = callGameState;
    }

    public void setGiftCacheMap(ArrayMap<String, LiveGiftInfo> giftCacheMap) {
        this.giftCacheMap = giftCacheMap;
    }

    /** Drops the state once its room is left (a newer state stays). */
    void clear(CallGameState state) {
        if (callGameState == state) {
            callGameState = null;
            giftCacheMap = null;
        }
    }
}
