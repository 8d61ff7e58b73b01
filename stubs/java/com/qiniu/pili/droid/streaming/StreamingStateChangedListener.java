// Stand-in for the Qiniu Pili streaming SDK (not served by any registry): tells the state of the stream.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
