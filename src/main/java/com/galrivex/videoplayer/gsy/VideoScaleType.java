package com.galrivex.videoplayer.gsy;

/**
 * How every video view fits its video: 0 keep the aspect ratio, 1 force 16:9, 2 force 4:3, -4 fill the view.
 */
public final class VideoScaleType {
    public static final int SCALE_DEFAULT = 0;
    private static int scaleType = SCALE_DEFAULT;

    private VideoScaleType() {
    }

    public static int getScaleType() {
        return scaleType;
    }

    public static void setScaleType(int type) {
        scaleType = type;
    }
}
