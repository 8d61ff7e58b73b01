// Stand-in for the Qiniu Pili streaming SDK (not served by any registry): the camera stream of a host; it keeps the stream's state and tells the listeners.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

/**
 * Keeps a stream's state in a shared core. prepare, turnLightOn, turnLightOff and switchCamera
 * always return true without opening a camera, lighting a torch or switching a lens, where the
 * real manager drives the camera and can report failure.
 */
public class MediaStreamingManager {

    private final StreamingCore core = new StreamingCore();
    private final Context context;
    private final AspectFrameLayout frame;
    private final GLSurfaceView surfaceView;
    private final AVCodecType codecType;
    private CameraStreamingSetting cameraSetting;
    private WatermarkSetting watermarkSetting;
    private StreamingPreviewCallback previewCallback;
    private SurfaceTextureCallback surfaceTextureCallback;
    private CameraStreamingSetting.VIDEO_FILTER_TYPE filterType;
    private boolean encodingMirror;
    private boolean lightOn;

    public MediaStreamingManager(Context context, AspectFrameLayout frame, GLSurfaceView surfaceView, AVCodecType codecType) {
        this.context = context;
        this.frame = frame;
        this.surfaceView = surfaceView;
        this.codecType = codecType;
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, Object microphoneSetting,
                           WatermarkSetting watermarkSetting, StreamingProfile profile) {
        this.cameraSetting = cameraSetting;
        this.watermarkSetting = watermarkSetting;
        if (profile != null) {
            core.profile = profile;
        }
        core.prepared = true;
        return true;
    }

    public void setStreamingProfile(StreamingProfile profile) {
        core.profile = profile;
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

    public void setStreamingPreviewCallback(StreamingPreviewCallback callback) {
        this.previewCallback = callback;
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
        this.surfaceTextureCallback = callback;
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
        this.filterType = type;
    }

    public void setEncodingMirror(boolean mirror) {
        this.encodingMirror = mirror;
    }

    public boolean resume() {
        core.resume();
        return core.prepared;
    }

    public void pause() {
        core.pause();
    }

    public boolean startStreaming() {
        return core.startStreaming();
    }

    public boolean stopStreaming() {
        return core.stopStreaming();
    }

    public boolean isStreaming() {
        return core.streaming;
    }

    public void mute(boolean mute) {
        core.muted = mute;
    }

    public void stopMicrophoneRecording() {
        core.muted = true;
    }

    public boolean turnLightOn() {
        lightOn = true;
        return true;
    }

    public boolean turnLightOff() {
        lightOn = false;
        return true;
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        if (cameraSetting != null) {
            cameraSetting.setCameraFacingId(facingId);
        }
        core.notifyState(StreamingState.CAMERA_SWITCHED, facingId);
        return true;
    }

    public void destroy() {
        core.destroy();
    }
}
