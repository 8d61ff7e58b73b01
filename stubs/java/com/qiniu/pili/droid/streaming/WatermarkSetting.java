// Stand-in for the Qiniu Pili streaming SDK (not served by any registry): the watermark over a stream.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

/**
 * Keeps a watermark's context, resource path, size, decode flag and position through chained
 * setters; only the path is read back.
 */
public class WatermarkSetting {

    public enum WATERMARK_SIZE { SMALL, MEDIUM, LARGE }

    private final Context context;
    private String resourcePath;
    private WATERMARK_SIZE size = WATERMARK_SIZE.MEDIUM;
    private boolean inJustDecodeBounds;
    private float x;
    private float y;

    public WatermarkSetting(Context context) {
        this.context = context;
    }

    public WatermarkSetting setResourcePath(String path) {
        this.resourcePath = path;
        return this;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public WatermarkSetting setSize(WATERMARK_SIZE size) {
        this.size = size;
        return this;
    }

    public WatermarkSetting setInJustDecodeBoundsEnabled(boolean enabled) {
        this.inJustDecodeBounds = enabled;
        return this;
    }

    public WatermarkSetting setCustomPosition(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }
}
