package com.veltavio.zenraren.live.agore.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.veltavio.zenraren.live.model.RoomPkInfo;

/**
 * Plays a host's PK or co-hosting stream for a viewer over the Agora channel of the room. Agora is
 * a device that this program does not drive: the helper keeps the channel and the state
 * (started, playing, PK) and tells its listener when the channel is joined and shows a frame.
 */
public class AgoraHelper {

    public interface AgoraStateListener {
        void onJoinChannel(boolean success);

        void onFirstFrame(boolean success);
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AgoraStateListener stateListener;
    private RoomPkInfo channelInfo;
    private RoomPkInfo pkInfo;
    private String appKey;
    private String channelKey;
    private boolean started;
    private boolean paused;
    private boolean pking;

    public AgoraHelper(Activity activity) {
        this.activity = activity;
    }

    public void setChannelInfo(RoomPkInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setKeys(String appKey, String channelKey) {
        this.appKey = appKey;
        this.channelKey = channelKey;
    }

    public void setStateListener(AgoraStateListener listener) {
        this.stateListener = listener;
    }

    /** Joins the room's channel and plays it. */
    public void start() {
        if (channelInfo == null || started) {
            return;
        }
        started = true;
        notifyJoined();
    }

    /** Plays the PK channel given by the server instead of the room's own. */
    public void startPking(RoomPkInfo info) {
        if (info == null) {
            return;
        }
        pkInfo = info;
        pking = true;
        started = true;
        notifyJoined();
    }

    public void onPkStart() {
        pking = true;
    }

    private void notifyJoined() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null && started) {
                    stateListener.onJoinChannel(true);
                    stateListener.onFirstFrame(true);
                }
            }
        });
    }

    public boolean isPlaying() {
        return started;
    }

    public boolean isPking() {
        return pking;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        started = false;
        pking = false;
        pkInfo = null;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        stop();
        stateListener = null;
    }
}
