package com.veltavio.zenraren.common.channel;

import java.util.HashSet;
import java.util.Set;

/**
 * The signalling channels of calls and live rooms, named by the host's uuid. The RTC engine behind
 * them is a device service and not part of this build; this keeps which channels the app is in
 * and answers the joins.
 */
public class CallChannelManager {

    /** Hears whether a channel was joined. */
    public interface ChannelListener {
        void onSuccess();

        void onFailure(int code, String msg);
    }

    private static final CallChannelManager INSTANCE = new CallChannelManager();

    private final Set<String> channels = new HashSet<>();
    private boolean connected;

    public static CallChannelManager getInstance() {
        return INSTANCE;
    }

    public synchronized void connect() {
        connected = true;
    }

    public synchronized void disconnect() {
        connected = false;
        channels.clear();
    }

    /** Joins the channel of {@code channelUuid} as user {@code uid} (0: any). */
    public synchronized void joinChannel(String channelUuid, int uid, ChannelListener listener) {
        if (!connected) connect();
        channels.add(channelUuid);
        if (listener != null) listener.onSuccess();
    }

    public void enterChannel(String channelUuid, int uid, ChannelListener listener) {
        joinChannel(channelUuid, uid, listener);
    }

    public synchronized void leaveChannel(String channelUuid, int uid) {
        channels.remove(channelUuid);
    }

    public void exitChannel(String channelUuid, int uid) {
        leaveChannel(channelUuid, uid);
    }

}
