// Stand-in for the Qiniu short-video SDK (not served by any registry): where the recording goes and how long it may be.
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {
    private String videoCacheDir;
    private String videoFilepath;
    private long maxRecordDuration = 10 * 1000;

    public PLRecordSetting setVideoCacheDir(String dir) {
        this.videoCacheDir = dir;
        return this;
    }

    public String getVideoCacheDir() {
        return videoCacheDir;
    }

    public PLRecordSetting setVideoFilepath(String path) {
        this.videoFilepath = path;
        return this;
    }

    public String getVideoFilepath() {
        return videoFilepath;
    }

    public PLRecordSetting setMaxRecordDuration(long ms) {
        this.maxRecordDuration = ms;
        return this;
    }

    public long getMaxRecordDuration() {
        return maxRecordDuration;
    }
}
