package com.veltavio.zenraren.common.helper;

import com.veltavio.zenraren.common.channel.CallChannelManager;

/**
 * The live room session: released when the user leaves the room, which takes the user out of
 * the room's channels.
 */
public class LiveSessionHelper {

    private static final LiveSessionHelper INSTANCE = new LiveSessionHelper();

    public static LiveSessionHelper getInstance() {
        return INSTANCE;
    }

    public void release() {
        CallChannelManager.getInstance().disconnect();
    }
}
