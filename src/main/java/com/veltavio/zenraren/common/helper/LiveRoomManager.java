package com.veltavio.zenraren.common.helper;

import com.veltavio.zenraren.common.channel.CallChannelManager;

/**
 * The room the user is in (a chat room): released when the user leaves, which takes the user out of
 * the room's channel.
 */
public class LiveRoomManager {

    private static final LiveRoomManager INSTANCE = new LiveRoomManager();

    private String roomUuid;

    public static LiveRoomManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setRoom(String roomUuid) {
        this.roomUuid = roomUuid;
    }

    public synchronized void release() {
        if (roomUuid != null) {
            CallChannelManager.getInstance().leaveChannel(roomUuid, 0);
            SpmHelper.getInstance().removeRoom(roomUuid);
            roomUuid = null;
        }
    }
}
