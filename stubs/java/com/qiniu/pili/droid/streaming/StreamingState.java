// Stand-in for the Qiniu Pili streaming SDK (not served by any registry): the states of a stream.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    PREPARING,
    READY,
    CONNECTING,
    STREAMING,
    SHUTDOWN,
    IOERROR,
    DISCONNECTED,
    UNKNOWN,
    SENDING_BUFFER_EMPTY,
    SENDING_BUFFER_FULL,
    SENDING_BUFFER_HAS_FEW_ITEMS,
    SENDING_BUFFER_HAS_MANY_ITEMS,
    OPEN_CAMERA_FAIL,
    AUDIO_RECORDING_FAIL,
    INVALID_STREAMING_URL,
    UNAUTHORIZED_STREAMING_URL,
    REQUEST_SCREEN_CAPTURING_FAIL,
    CAMERA_SWITCHED,
    TORCH_INFO
}
