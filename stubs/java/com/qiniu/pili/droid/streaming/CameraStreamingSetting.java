// Stand-in for the Qiniu Pili streaming SDK (not served by any registry): the camera settings of a stream.
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

/**
 * Holds a stream's camera settings through chained setters, each storing one value and returning
 * this; in this stub only the facing can be read back. hasCameraFacing compares the facing's
 * position in its enum with Camera.getNumberOfCameras. With two cameras, back (0) and front (1)
 * count as present and the third facing (2) does not.
 */
public class CameraStreamingSetting {

    /** Their order is the camera index: back 0, front 1, third 2. */
    public enum CAMERA_FACING_ID { CAMERA_FACING_BACK, CAMERA_FACING_FRONT, CAMERA_FACING_3RD }

    public enum VIDEO_FILTER_TYPE { VIDEO_FILTER_NONE, VIDEO_FILTER_BEAUTY }

    public enum PREVIEW_SIZE_RATIO { RATIO_4_3, RATIO_16_9 }

    public enum PREVIEW_SIZE_LEVEL { SMALL, MEDIUM, LARGE }

    /** Smoothing, whitening and redness of the built-in beauty filter, each from 0 to 1. */
    public static class FaceBeautySetting {
        public float beautyLevel;
        public float whiten;
        public float redden;

        public FaceBeautySetting(float beautyLevel, float whiten, float redden) {
            this.beautyLevel = beautyLevel;
            this.whiten = whiten;
            this.redden = redden;
        }
    }

    private int cameraId;
    private CAMERA_FACING_ID facingId = CAMERA_FACING_ID.CAMERA_FACING_FRONT;
    private boolean continuousFocus;
    private String focusMode;
    private int resetTouchFocusDelayInMs;
    private boolean recordingHint;
    private PREVIEW_SIZE_LEVEL sizeLevel = PREVIEW_SIZE_LEVEL.MEDIUM;
    private PREVIEW_SIZE_RATIO sizeRatio = PREVIEW_SIZE_RATIO.RATIO_16_9;
    private boolean builtInFaceBeauty;
    private FaceBeautySetting faceBeautySetting;
    private VIDEO_FILTER_TYPE videoFilter = VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE;

    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /** Whether the device has a camera of this facing: the index of the facing must exist. */
    public static boolean hasCameraFacing(CAMERA_FACING_ID facing) {
        return facing.ordinal() < getNumberOfCameras();
    }

    public CameraStreamingSetting setCameraId(int cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    public CameraStreamingSetting setCameraFacingId(CAMERA_FACING_ID facingId) {
        this.facingId = facingId;
        return this;
    }

    public CAMERA_FACING_ID getCameraFacingId() {
        return facingId;
    }

    public CameraStreamingSetting setContinuousFocusModeEnabled(boolean enabled) {
        this.continuousFocus = enabled;
        return this;
    }

    public CameraStreamingSetting setFocusMode(String focusMode) {
        this.focusMode = focusMode;
        return this;
    }

    public CameraStreamingSetting setResetTouchFocusDelayInMs(int delay) {
        this.resetTouchFocusDelayInMs = delay;
        return this;
    }

    public CameraStreamingSetting setRecordingHint(boolean hint) {
        this.recordingHint = hint;
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeLevel(PREVIEW_SIZE_LEVEL level) {
        this.sizeLevel = level;
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeRatio(PREVIEW_SIZE_RATIO ratio) {
        this.sizeRatio = ratio;
        return this;
    }

    public CameraStreamingSetting setBuiltInFaceBeautyEnabled(boolean enabled) {
        this.builtInFaceBeauty = enabled;
        return this;
    }

    public CameraStreamingSetting setFaceBeautySetting(FaceBeautySetting setting) {
        this.faceBeautySetting = setting;
        return this;
    }

    public CameraStreamingSetting setVideoFilter(VIDEO_FILTER_TYPE filter) {
        this.videoFilter = filter;
        return this;
    }
}
