package com.veltavio.zenraren.common.helper;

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
        CallChannelManager.getInstance().disconnect();
    }
}
