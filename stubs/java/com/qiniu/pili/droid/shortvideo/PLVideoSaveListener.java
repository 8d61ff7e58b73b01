// Stand-in for the Qiniu short-video SDK (not served by any registry): told how joining the sections into one file went.
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String filePath);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    void onProgressUpdate(float progress);
}
