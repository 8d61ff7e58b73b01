// Stand-in for the Umeng SDK (not served by any registry): a video link.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        this.url = url;
    }
}
