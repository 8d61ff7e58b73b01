package com.veltavio.zenraren.common.helper;

import com.veltavio.zenraren.call.helper.CallGameState;
import com.veltavio.zenraren.call.helper.CallManager;
import com.veltavio.zenraren.common.channel.CallChannelManager;

/**
 * The chat room session: released when the user leaves the room, which takes the user out of
 * the room's channels.
 */
public class LiveRoomManager {

    private static final LiveRoomManager INSTANCE = new LiveRoomManager();

    public static LiveRoomManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        // a minimized room goes on (CallGameState.minimize): its channels are left only with the room
        CallGameState kept = CallManager.getInstance().getCallGameState();
        if (kept == null || !kept.isMinimized()) {
            CallChannelManager.getInstance().disconnect();
        }
    }
}
