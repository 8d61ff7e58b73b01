// Stand-in for the Qiniu Pili streaming SDK (not served by any registry): the state machine shared by the two managers; nothing is captured, encoded or sent.
package com.qiniu.pili.droid.streaming;

import android.os.Handler;
import android.os.Looper;

class StreamingCore {

    final Handler handler = new Handler(Looper.getMainLooper());
    StreamingProfile profile;
    StreamingStateChangedListener stateListener;
    StreamingSessionListener sessionListener;
    StreamStatusCallback statusCallback;
    boolean prepared;
    boolean ready;
    boolean streaming;
    boolean muted;

    /** The rates, every interval of the profile's status config (3 s unless set) while streaming: nothing is encoded or sent, so each is 0. */
    final Runnable status = new Runnable() {
        @Override
        public void run() {
            if (streaming && statusCallback != null) {
                statusCallback.notifyStreamStatusChanged(new StreamingProfile.StreamStatus());
            }
            if (streaming) {
                handler.postDelayed(this, (profile.streamStatusConfig != null ? profile.streamStatusConfig.intervalInSec : 3) * 1000L);
            }
        }
    };

    void notifyState(final StreamingState state, final Object extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onStateChanged(state, extra);
                }
            }
        });
    }

    /** The capture comes up: PREPARING, then READY. */
    void resume() {
        if (!prepared) {
            return;
        }
        notifyState(StreamingState.PREPARING, null);
        ready = true;
        notifyState(StreamingState.READY, null);
    }

    void pause() {
        ready = false;
        if (streaming) {
            streaming = false;
            notifyState(StreamingState.SHUTDOWN, null);
        }
    }

    /** Starts publishing: needs the capture ready and a destination in the profile. */
    boolean startStreaming() {
        if (!ready) {
            return false;
        }
        if (profile == null || !profile.hasDestination()) {
            notifyState(StreamingState.INVALID_STREAMING_URL, null);
            return false;
        }
        if (!streaming) {
            streaming = true;
            notifyState(StreamingState.CONNECTING, null);
            notifyState(StreamingState.STREAMING, null);
            handler.removeCallbacks(status);
            handler.post(status);
        }
        return true;
    }

    boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        notifyState(StreamingState.SHUTDOWN, null);
        return true;
    }

    void destroy() {
        streaming = false;
        ready = false;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
    }
}
