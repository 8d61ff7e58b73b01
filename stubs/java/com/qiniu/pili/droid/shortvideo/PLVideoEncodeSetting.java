// Stand-in for the Qiniu short-video SDK (not served by any registry): video encoding settings.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLVideoEncodeSetting {
    public PLVideoEncodeSetting(Context context) {
    }

    public PLVideoEncodeSetting setEncodingBitrate(int bitrate) {
        return this;
    }

    public PLVideoEncodeSetting setIFrameInterval(int interval) {
        return this;
    }

    public PLVideoEncodeSetting setPreferredEncodingSize(int width, int height) {
        return this;
    }
}
