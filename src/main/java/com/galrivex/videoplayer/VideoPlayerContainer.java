/*
 * Puts a black frame inside itself, holding the video TextureView under the controller, and drives
 * the single player held by VideoPlayerManager while that player's listener is this view. start
 * claims the player and adds the TextureView; media opens once a surface exists, and playback
 * reports come back through the Listener callbacks to the controller. Every play command and state
 * query goes through ownPlayer, so once another view claims the player, this one's commands do
 * nothing and it reports idle. Full screen moves the inner frame into the activity's content view
 * and back, keeping one SurfaceTexture across the move.
 */
package com.galrivex.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrivex.videoplayer.gsy.GSYTextureView;

import java.util.Map;

/**
 * The player view of one feed item: the video picture under its controller. It plays through the shared
 * VideoPlayerCore while it is the manager's container, and can move itself to full screen.
 */
public class VideoPlayerContainer extends FrameLayout implements IVideoPlayer, TextureView.SurfaceTextureListener,
        VideoPlayerCore.Listener {
    /** Passed to the controller's onScreenModeChanged when full screen turns the screen to landscape. */
    public static final int SCREEN_LANDSCAPE = 13;

    /**
     * The frame that moves between this view and the activity's content; it holds the TextureView
     * at index 0 with the controller above it.
     */
    private final FrameLayout container;
    private VideoPlayerController controller;
    private GSYTextureView textureView;
    private SurfaceTexture surfaceTexture;
    private String url;
    private Map<String, String> headers;
    /**
     * Kept so openMedia can start from this position when the surface only arrives later.
     */
    private long startPosition;
    private int mode = MODE_NORMAL;

    public VideoPlayerContainer(Context context) {
        this(context, null);
    }

    public VideoPlayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setController(VideoPlayerController controller) {
        // Only one controller is shown: the old one is removed before the new one is reset, bound
        // to this view and laid over the picture.
        if (this.controller != null) {
            container.removeView(this.controller);
        }
        this.controller = controller;
        controller.reset();
        controller.setNiceVideoPlayer(this);
        container.addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public VideoPlayerController getController() {
        return controller;
    }

    @Override
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    /** The shared player when it plays for this container, else null. */
    private VideoPlayerCore ownPlayer() {
        VideoPlayerCore player = VideoPlayerManager.getInstance().getPlayer();
        // Ownership is by listener identity: the last container to call start owns the player.
        return player != null && player.getListener() == this ? player : null;
    }

    @Override
    public void start() {
        start(0);
    }

    @Override
    public void start(long position) {
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        if (manager.getPlayer() == null) {
            manager.initPlayer();
        }
        // Claiming the player makes ownPlayer return null for any container that claimed it
        // before.
        manager.getPlayer().setListener(this);
        startPosition = position;
        // The first start creates the picture view and waits for its surface, which
        // onSurfaceTextureAvailable then opens the media into. A later start with a surface
        // already kept opens at once. With a view but no surface yet, nothing happens until one
        // arrives.
        if (textureView == null) {
            textureView = new GSYTextureView(getContext());
            textureView.setSurfaceTextureListener(this);
            container.addView(textureView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        } else if (surfaceTexture != null) {
            openMedia();
        }
    }

    private void openMedia() {
        VideoPlayerCore player = ownPlayer();
        if (player != null) {
            player.open(url, headers, new Surface(surfaceTexture), startPosition);
        }
    }

    @Override
    public void restart() {
        VideoPlayerCore player = ownPlayer();
        if (player != null) player.restart();
    }

    @Override
    public void pause() {
        VideoPlayerCore player = ownPlayer();
        if (player != null) player.pause();
    }

    @Override
    public void seekTo(long position) {
        VideoPlayerCore player = ownPlayer();
        if (player != null) player.seekTo(position);
    }

    private int state() {
        VideoPlayerCore player = ownPlayer();
        // When this view does not own the player, it reads as idle, so it shows no state from
        // another container's playback.
        return player == null ? STATE_IDLE : player.getState();
    }

    @Override
    public boolean isIdle() {
        return state() == STATE_IDLE;
    }

    @Override
    public boolean isPlaying() {
        return state() == STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return state() == STATE_PAUSED;
    }

    @Override
    public boolean isBufferingPlaying() {
        return state() == STATE_BUFFERING_PLAYING;
    }

    @Override
    public boolean isBufferingPaused() {
        return state() == STATE_BUFFERING_PAUSED;
    }

    @Override
    public boolean isCompleted() {
        return state() == STATE_COMPLETED;
    }

    @Override
    public boolean isNormal() {
        return mode == MODE_NORMAL;
    }

    @Override
    public boolean isFullScreen() {
        return mode == MODE_FULL_SCREEN;
    }

    @Override
    public boolean isTinyWindow() {
        return mode == MODE_TINY_WINDOW;
    }

    @Override
    public long getDuration() {
        VideoPlayerCore player = ownPlayer();
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        VideoPlayerCore player = ownPlayer();
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public int getBufferPercentage() {
        VideoPlayerCore player = ownPlayer();
        return player == null ? 0 : player.getBufferPercentage();
    }

    /** Moves the picture and controller over the whole activity, in landscape. */
    @Override
    public void enterFullScreen() {
        Activity activity = VideoPlayerUtil.getActivity(getContext());
        // Does nothing if already in full screen or if there is no activity to host the frame.
        if (mode == MODE_FULL_SCREEN || activity == null) return;
        VideoPlayerUtil.hideSystemBars(getContext());
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // A view can have only one parent, so the frame leaves this view before joining the
        // content view.
        removeView(container);
        content.addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mode = MODE_FULL_SCREEN;
        if (controller != null) {
            controller.onPlayModeChanged(mode);
            controller.onScreenModeChanged(SCREEN_LANDSCAPE);
        }
    }

    @Override
    public boolean exitFullScreen() {
        if (mode != MODE_FULL_SCREEN) return false;
        Activity activity = VideoPlayerUtil.getActivity(getContext());
        VideoPlayerUtil.showSystemBars(getContext());
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        backToNormal();
        return true;
    }

    @Override
    public boolean exitTinyWindow() {
        if (mode != MODE_TINY_WINDOW) return false;
        backToNormal();
        return true;
    }

    private void backToNormal() {
        ViewGroup parent = (ViewGroup) container.getParent();
        // The frame is moved back only if it is elsewhere, so calling this when it is already home
        // does not add it twice.
        if (parent != null && parent != this) {
            parent.removeView(container);
            addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mode = MODE_NORMAL;
        if (controller != null) controller.onPlayModeChanged(mode);
    }

    /** Stops the shared player if it plays here, drops the picture and puts the controller back to its start look. */
    @Override
    public void releasePlayer() {
        VideoPlayerCore player = ownPlayer();
        if (player != null) {
            player.release();
        }
        if (textureView != null) {
            container.removeView(textureView);
            textureView = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        // Each exit call returns at once unless the mode matches, so whichever one applies
        // restores the frame.
        if (mode != MODE_NORMAL) {
            exitFullScreen();
            exitTinyWindow();
        }
        if (controller != null) {
            controller.reset();
        }
    }

    @Override
    public void onPlayStateChanged(int state) {
        if (controller != null) controller.onPlayStateChanged(state);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Passes the video's size so the picture view can fit it.
        if (textureView != null) textureView.setVideoSize(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first surface is kept and the media opened into it. Later, when the view is attached
        // again after a move, the kept texture is put back so the player keeps drawing into the
        // same Surface.
        if (surfaceTexture == null) {
            surfaceTexture = surface;
            openMedia();
        } else {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false while a texture is kept tells TextureView not to release it;
        // releasePlayer frees it instead.
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
