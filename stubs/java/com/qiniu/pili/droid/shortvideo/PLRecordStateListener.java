// Stand-in for the Qiniu short-video SDK (not served by any registry): the recorder's states.
package com.qiniu.pili.droid.shortvideo;

public interface PLRecordStateListener {
    void onReady();

    void onError(int errorCode);

    void onDurationTooShort();

    void onRecordStarted();

    void onRecordStopped();

    void onSectionIncreased(long incDuration, long totalDuration, int sectionCount);

    void onSectionDecreased(long decDuration, long totalDuration, int sectionCount);

    void onRecordCompleted();
}
