package com.veltavio.zenraren.live.agore;

import com.veltavio.zenraren.common.bean.live.LiveFaceUItemBean;

/**
 * A co-hosting video call of a live room: who called, whether it is connected, paused or ended.
 * The video goes through the Agora engine, a device that this program does not drive.
 */
public class LiveConferenceHelper {

    private Object peer;
    private boolean host2Host;
    private boolean caller;
    private boolean connected;
    private boolean paused;
    private boolean beautyEnabled;
    private LiveFaceUItemBean faceItem;
    private String hungUpWith;

    /** Starts the call with the user of info (an accepted invitation or an accept message). */
    public void startConference(Object info, boolean host2Host) {
        if (info == null) {
            return;
        }
        this.peer = info;
        this.host2Host = host2Host;
        this.caller = !host2Host;
        this.connected = true;
        this.paused = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Whether this side started the call. */
    public boolean isCaller() {
        return connected && caller;
    }

    public boolean isHost2Host() {
        return host2Host;
    }

    public Object getPeer() {
        return peer;
    }

    /** The caller gives up before the call is answered. */
    public void cancelCall() {
        disconnect();
    }

    public void hangUp() {
        hangUp(null);
    }

    /** Ends the call; hostUuid names the room it was made in. */
    public void hangUp(String hostUuid) {
        hungUpWith = hostUuid;
        disconnect();
    }

    public void disconnect() {
        connected = false;
        caller = false;
        peer = null;
    }

    public void stop() {
        disconnect();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void onPause() {
        pause();
    }

    public void onResume() {
        resume();
    }

    public boolean isPaused() {
        return paused;
    }

    public void setBeautyEnabled(boolean enabled) {
        beautyEnabled = enabled;
    }

    public void showFaceItem(LiveFaceUItemBean item) {
        faceItem = item;
    }

    public void release() {
        disconnect();
        faceItem = null;
    }
}
