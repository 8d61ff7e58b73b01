// Stand-in for the Qiniu short-video SDK (not served by any registry): no camera or encoder; sections are
// timed and counted as a recorder does, and joining them writes a placeholder file at the set path (one empty
// MP4 "free" box, no media: an empty file is refused by uploads).
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Times each section with the elapsed clock from beginSection to endSection, and refuses a new one
 * once the total reaches the maximum. The focus, filter and preview listeners are dropped and
 * never called, where the real recorder calls them.
 */
public class PLShortVideoRecorder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Long> sections = new ArrayList<>();
    private PLRecordStateListener stateListener;
    private PLRecordSetting recordSetting;
    private long sectionStart = -1;

    public void setRecordStateListener(PLRecordStateListener listener) {
        this.stateListener = listener;
    }

    public void setFocusListener(PLFocusListener listener) {
    }

    public void setVideoFilterListener(PLVideoFilterListener listener) {
    }

    public void setCameraPreviewListener(PLCameraPreviewListener listener) {
    }

    public void prepare(GLSurfaceView preview, PLCameraSetting camera, PLMicrophoneSetting microphone,
                        PLVideoEncodeSetting videoEncode, PLAudioEncodeSetting audioEncode, Object faceBeauty,
                        PLRecordSetting record) {
        this.recordSetting = record;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onReady();
                }
            }
        });
    }

    public void resume() {
    }

    public void pause() {
        if (sectionStart >= 0) {
            endSection();
        }
    }

    public void destroy() {
        sections.clear();
        stateListener = null;
    }

    private long total() {
        long sum = 0;
        for (long s : sections) {
            sum += s;
        }
        return sum;
    }

    public boolean beginSection() {
        if (sectionStart >= 0 || (recordSetting != null && total() >= recordSetting.getMaxRecordDuration())) {
            return false;
        }
        sectionStart = SystemClock.elapsedRealtime();
        if (stateListener != null) {
            stateListener.onRecordStarted();
        }
        return true;
    }

    /**
     * No timer ends a section at the maximum, and onRecordCompleted is never called; the real
     * recorder stops by itself there and reports completion.
     */
    public boolean endSection() {
        if (sectionStart < 0) {
            return false;
        }
        long duration = SystemClock.elapsedRealtime() - sectionStart;
        sectionStart = -1;
        sections.add(duration);
        if (stateListener != null) {
            stateListener.onRecordStopped();
            stateListener.onSectionIncreased(duration, total(), sections.size());
        }
        return true;
    }

    public boolean deleteLastSection() {
        if (sections.isEmpty()) {
            return false;
        }
        long removed = sections.remove(sections.size() - 1);
        if (stateListener != null) {
            stateListener.onSectionDecreased(removed, total(), sections.size());
        }
        return true;
    }

    public void concatSections(final PLVideoSaveListener listener) {
        final String path = recordSetting == null ? null : recordSetting.getVideoFilepath();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (path == null || sections.isEmpty()) {
                    listener.onSaveVideoFailed(-1);
                    return;
                }
                File file = new File(path);
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(new byte[] {0, 0, 0, 8, 'f', 'r', 'e', 'e'});
                } catch (IOException e) {
                    listener.onSaveVideoFailed(-2);
                    return;
                }
                listener.onProgressUpdate(1f);
                listener.onSaveVideoSuccess(path);
            }
        });
    }

    public void switchCamera() {
    }

    public boolean isFlashSupport() {
        return false;
    }

    public void setFlashEnabled(boolean enabled) {

    }

    public void manualFocus(int indicatorWidth, int indicatorHeight, int x, int y) {
    }
}
