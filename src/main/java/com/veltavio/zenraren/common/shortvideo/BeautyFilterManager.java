package com.veltavio.zenraren.common.shortvideo;

import android.content.Context;

/**
 * The beauty settings of the video recorder (whiten, blur, eyes, cheeks, effect, filter) and the
 * frame hooks the recorder calls. The face effect renderer is not part of this build, so frames
 * pass through unchanged and no face is tracked; the chosen settings are kept.
 */
public class BeautyFilterManager {

    private int cameraType;
    private int blurLevel;
    private float whiten;
    private float eyeEnlarging;
    private float cheekThinning;
    private String effect = "";
    private String filter = "";

    /** @param cameraType 1 front camera, 0 back */
    public BeautyFilterManager(Context context, int cameraType) {
        this.cameraType = cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public void setBlurLevel(int level) {
        this.blurLevel = level;
    }

    public void setWhitenLevel(int progress, int max) {
        whiten = max == 0 ? 0 : progress / (float) max;
    }

    public void setEyeEnlarging(int progress, int max) {
        eyeEnlarging = max == 0 ? 0 : progress / (float) max;
    }

    public void setCheekThinning(int progress, int max) {
        cheekThinning = max == 0 ? 0 : progress / (float) max;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /** Faces tracked in the last frame: none without the renderer. */
    public int getTrackingState() {
        return 0;
    }

    public void onSurfaceCreated(Context context) {
    }

    public void onSurfaceChanged(int surfaceWidth, int surfaceHeight, int texWidth, int texHeight) {
    }

    public void onSurfaceDestroyed() {
    }

    /** The texture to show: the camera's own. */
    public int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix) {
        return texId;
    }

    /** The preview frame is left as it is. */
    public boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long timestampNs) {
        return false;
    }
}
