// Stand-in for the Qiniu Pili streaming SDK (not served by any registry): the screen capture stream of a game host; it keeps the stream's state and tells the listeners.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class ScreenStreamingManager {

    private final StreamingCore core = new StreamingCore();
    private ScreenSetting screenSetting;
    private boolean pictureStreaming;
    private boolean nativeLogging;

    public boolean prepare(Context context, ScreenSetting screenSetting, Object microphoneSetting, StreamingProfile profile) {
        this.screenSetting = screenSetting;
        core.profile = profile;
        core.prepared = true;
        core.resume();
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        core.stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        core.sessionListener = listener;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        core.statusCallback = callback;
    }

    public void setNativeLoggingEnabled(boolean enabled) {
        this.nativeLogging = enabled;
    }

    public boolean startStreaming() {
        return core.startStreaming();
    }

    public boolean stopStreaming() {
        return core.stopStreaming();
    }

    public void mute(boolean mute) {
        core.muted = mute;
    }

    /** Switches between the screen and the still picture of the profile; true when it is the picture now. */
    public boolean togglePictureStreaming() {
        pictureStreaming = !pictureStreaming;
        return pictureStreaming;
    }

    public void destroy() {
        core.destroy();
    }
}
