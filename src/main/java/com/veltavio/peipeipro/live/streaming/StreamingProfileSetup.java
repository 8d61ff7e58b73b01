/*
 * Keeps a profile, a publish address and a size, and apply writes them into the profile in one
 * pass; an address the profile rejects is only logged, and the size and landscape orientation are
 * still set.
 */
package com.veltavio.peipeipro.live.streaming;

import com.qiniu.pili.droid.streaming.StreamingProfile;

import cn.evterix.lib.utils.Logger2;

import java.net.URISyntaxException;

/**
 * Fills a screen-streaming profile: the publish url and the encoding size picked on the open-live screen.
 */
public class StreamingProfileSetup {

    private final StreamingProfile profile;
    private final String rtmpUrl;
    private final int[] size;

    public StreamingProfileSetup(StreamingProfile profile, String rtmpUrl, int[] size) {
        this.profile = profile;
        this.rtmpUrl = rtmpUrl;
        this.size = size;
    }

    public void apply() {
        try {
            profile.setPublishUrl(rtmpUrl);
        } catch (URISyntaxException e) {
            Logger2.log(e.toString());
        }
        // size must hold at least two entries, read as width then height.
        profile.setPreferredVideoEncodingSize(size[0], size[1]);
        profile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.LAND);
    }
}
