package com.galrivex.videoplayer;

import android.content.Context;

import com.galrivex.videoplayer.gsy.VideoScaleType;

/**
 * Player settings made once when the main screen starts.
 */
public final class VideoPlayerConfig {
    private VideoPlayerConfig() {
    }

    /** Videos fit their views keeping their aspect ratio. */
    public static void init(Context context) {
        VideoScaleType.setScaleType(VideoScaleType.SCALE_DEFAULT);
    }
}
