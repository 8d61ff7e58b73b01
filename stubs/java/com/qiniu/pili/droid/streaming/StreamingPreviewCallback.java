// Stand-in for the Qiniu Pili streaming SDK (not served by any registry): the camera frames before they are encoded.
package com.qiniu.pili.droid.streaming;

public interface StreamingPreviewCallback {
    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long tsInNanoTime);
}
