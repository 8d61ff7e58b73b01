// Stand-in for the Qiniu PLDroid player (not served by any registry): the play state shared by the two video views; no video is decoded.
package com.pili.pldroid.player.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.util.HashMap;

class PlayerCore {

    final Handler handler = new Handler(Looper.getMainLooper());
    String path;
    AVOptions options;
    boolean playing;
    boolean prepared;
    long position;
    int aspectRatio;
    int orientation;
    View coverView;
    View bufferingIndicator;
    IMediaController mediaController;
    PLOnPreparedListener preparedListener;
    PLOnInfoListener infoListener;
    PLOnErrorListener errorListener;
    PLOnCompletionListener completionListener;
    PLOnVideoSizeChangedListener sizeListener;
    PLOnBufferingUpdateListener bufferingListener;

    void setVideoPath(String path) {
        this.path = path;
        prepared = false;
        position = 0;
    }

    /**
     * Starts playing the path: a missing path is an open error, else the player gets ready. As the player does, the
     * controls are shown on a start, ready or not, and again once the player is ready and plays; the buffering indicator
     * goes once it plays.
     */
    void start() {
        if (path == null || path.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (errorListener != null) {
                        errorListener.onError(PLOnErrorListener.ERROR_CODE_OPEN_FAILED);
                    }
                }
            });
            return;
        }
        playing = true;
        if (mediaController != null) {
            mediaController.show();
        }
        if (!prepared) {
            prepared = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (preparedListener != null) {
                        preparedListener.onPrepared(0);
                    }
                    if (infoListener != null && playing) {
                        infoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                    if (coverView != null) {
                        coverView.setVisibility(View.GONE);
                    }
                    if (bufferingIndicator != null && playing) {
                        bufferingIndicator.setVisibility(View.GONE);  // as the player does once its first frame shows
                    }
                    if (mediaController != null && playing) {
                        mediaController.show();  // as the player does once it plays
                    }
                }
            });
        }
    }

    void pause() {
        playing = false;
    }

    void stopPlayback() {
        playing = false;
        prepared = false;
        position = 0;
        handler.removeCallbacksAndMessages(null);
    }

    HashMap<String, String> getMetadata() {
        HashMap<String, String> metadata = new HashMap<>();
        if (path != null) {
            metadata.put("url", path);
        }
        return metadata;
    }
}
