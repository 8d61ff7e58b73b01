package com.veltavio.zenraren.live.agore.pk;

import android.app.Activity;

import com.veltavio.zenraren.live.model.RoomPkInfo;

/**
 * The host's side of a PK or co-hosting link over Agora: the channel, the account the host
 * joins it with, and the state (running, in PK, paused). Agora is a device that this program does
 * not drive; the capture and the beauty filter stay with the host screen.
 */
public class LiveAgoraHelper {

    private final Activity activity;
    private RoomPkInfo channel;
    private RoomPkInfo pkChannel;
    private String agoraUserId;
    private String agoraKey;
    private boolean running;
    private boolean pking;
    private boolean paused;
    private boolean beautyEnabled = true;
    private boolean serverDisconnected;

    public LiveAgoraHelper(Activity activity) {
        this.activity = activity;
    }

    public void setChannel(RoomPkInfo channel) {
        this.channel = channel;
    }

    public void setAgoraAccount(String agoraUserId, String agoraKey) {
        this.agoraUserId = agoraUserId;
        this.agoraKey = agoraKey;
    }

    /** Starts pushing into the room's own channel. */
    public void start() {
        if (channel != null) {
            running = true;
        }
    }

    /** Joins the PK channel that the match gave. */
    public void startPk(RoomPkInfo info) {
        if (info == null) {
            return;
        }
        pkChannel = info;
        pking = true;
        running = true;
    }

    /** Leaves the PK and goes back to the room's own channel. */
    public void resetPk() {
        pking = false;
        pkChannel = null;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isPking() {
        return pking;
    }

    public void setBeautyEnabled(boolean enabled) {
        this.beautyEnabled = enabled;
    }

    public boolean isBeautyEnabled() {
        return beautyEnabled;
    }

    /** The room channel to the server dropped (true) or came back (false). */
    public void setServerDisconnected(boolean disconnected) {
        this.serverDisconnected = disconnected;
    }

    public boolean isServerDisconnected() {
        return serverDisconnected;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void release() {
        running = false;
        resetPk();
    }
}
