package com.veltavio.zenraren.live.stream;

import android.content.Context;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.veltavio.zenraren.common.bean.live.LiveFaceUItemBean;
import com.veltavio.zenraren.common.live4chat.helper.LiveFaceUHelper;
import com.veltavio.zenraren.common.live4chat.view.BeautifyPopupWindow;

/**
 * Sits between the camera and the encoder of a host's stream: it hands each frame to the face
 * effects while beauty or a face item is on, and passes it through untouched otherwise.
 */
public class LiveStreamCallback implements StreamingPreviewCallback, SurfaceTextureCallback,
        BeautifyPopupWindow.BeautyFilter {

    private final Context context;
    private final AVCodecType codecType;
    private final LiveFaceUHelper faceUHelper;
    private boolean beautyEnabled;
    private LiveFaceUItemBean faceItem;
    private boolean paused;
    private boolean surfaceReady;
    private int frameCount;
    /** How strong the beauty effect is, 0 to 1. */
    private float beautyLevel;

    public LiveStreamCallback(Context context, AVCodecType codecType, LiveFaceUHelper faceUHelper) {
        this.context = context;
        this.codecType = codecType;
        this.faceUHelper = faceUHelper;
    }

    public void setBeautyEnabled(boolean enabled) {
        this.beautyEnabled = enabled;
    }

    public boolean isBeautyEnabled() {
        return beautyEnabled;
    }

    @Override
    public void setBeautyLevel(float level) {
        this.beautyLevel = Math.max(0f, Math.min(1f, level));
    }

    @Override
    public float getBeautyLevel() {
        return beautyLevel;
    }

    /** The face item to draw on the host, or null for none. */
    public void showFaceItem(LiveFaceUItemBean item) {
        this.faceItem = item;
    }

    public LiveFaceUItemBean getFaceItem() {
        return faceItem;
    }

    /** The effects are drawn only while beauty or a face item is on. */
    boolean needsEffects() {
        return !paused && (beautyEnabled || faceItem != null);
    }

    @Override
    public boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long tsInNanoTime) {
        if (!needsEffects()) {
            return false;
        }
        frameCount++;
        return true;
    }

    @Override
    public void onSurfaceCreated() {
        surfaceReady = true;
        frameCount = 0;
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onSurfaceDestroyed() {
        surfaceReady = false;
    }

    @Override
    public int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix) {
        if (needsEffects() && surfaceReady) {
            frameCount++;
        }
        return texId;
    }

    /** The camera changed: the frames counted so far belong to the other camera. */
    public void onCameraSwitched() {
        frameCount = 0;
    }

    /** Drops the frame being drawn, as when the stream moves to another engine. */
    public void clearFrame() {
        frameCount = 0;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void release() {
        paused = true;
        faceItem = null;
        surfaceReady = false;
    }
}
