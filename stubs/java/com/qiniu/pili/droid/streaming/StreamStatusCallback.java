// Stand-in for the Qiniu Pili streaming SDK (not served by any registry): tells the rates of the stream.
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
