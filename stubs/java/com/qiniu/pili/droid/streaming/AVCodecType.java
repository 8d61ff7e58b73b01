// Stand-in for the Qiniu Pili streaming SDK (not served by any registry): the encoder kinds.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC,
    HW_VIDEO_WITH_HW_AUDIO_CODEC,
    HW_VIDEO_SURFACE_AS_INPUT_WITH_HW_AUDIO_CODEC,
    SW_VIDEO_CODEC,
    HW_VIDEO_CODEC,
    SW_AUDIO_CODEC,
    HW_AUDIO_CODEC
}
