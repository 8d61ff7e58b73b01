// Stand-in for the Qiniu short-video SDK (not served by any registry): hook to see each camera preview frame.
package com.qiniu.pili.droid.shortvideo;

public interface PLCameraPreviewListener {
    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long tsInNanoTime);
}
