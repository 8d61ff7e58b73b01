// Stand-in for the Qiniu PLDroid player (not served by any registry): a video view that keeps the play state and tells its listeners; no video is decoded.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.util.HashMap;

/**
 * Relays the player calls to a shared play-state core, but the video's figures are fixed at 0
 * here: duration, buffer percentage, bitrate and frame rate, which the real view reads from the
 * stream.
 */
public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {

    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    public static final int ASPECT_RATIO_16_9 = 3;
    public static final int ASPECT_RATIO_4_3 = 4;

    private final PlayerCore core = new PlayerCore();

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setAVOptions(AVOptions options) {
        core.options = options;
    }

    public void setVideoPath(String path) {
        core.setVideoPath(path);
    }

    public void start() {
        core.start();
    }

    public void pause() {
        core.pause();
    }

    public void stopPlayback() {
        core.stopPlayback();
    }

    public boolean isPlaying() {
        return core.playing;
    }

    public long getCurrentPosition() {
        return core.position;
    }

    /**
     * Only stores the ratio, whereas the real view also rescales the video to it.
     */
    public void setDisplayAspectRatio(int ratio) {
        core.aspectRatio = ratio;
    }

    public int getDisplayAspectRatio() {
        return core.aspectRatio;
    }

    public void setDisplayOrientation(int degree) {
        core.orientation = degree;
    }

    public long getVideoBitrate() {
        return 0;
    }

    public int getVideoFps() {
        return 0;
    }

    public HashMap<String, String> getMetadata() {
        return core.getMetadata();
    }

    public void setCoverView(View coverView) {
        core.coverView = coverView;
    }

    public void setBufferingIndicator(View view) {
        core.bufferingIndicator = view;
    }

    /** As the player does: the controls get this view to drive and its parent as their anchor (where they find their views). */
    public void setMediaController(IMediaController controller) {
        core.mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
        }
    }

    /** A touch on the video shows or hides its controls. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (core.mediaController == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (core.mediaController.isShowing()) {
                core.mediaController.hide();
            } else {
                core.mediaController.show();
            }
        }
        return true;
    }

    public long getDuration() {
        return 0;
    }

    /**
     * Only stores the position, which never advances while playing here, unlike the real player.
     * getCurrentPosition gives back the last seek, or 0 after a new path or a stop.
     */
    public void seekTo(long pos) {
        core.position = pos;
    }

    public int getBufferPercentage() {
        return 0;
    }

    public boolean canPause() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        core.preparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        core.infoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        core.errorListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        core.completionListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        core.sizeListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        core.bufferingListener = listener;
    }
}
