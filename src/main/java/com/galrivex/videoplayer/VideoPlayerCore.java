/*
 * Plays one video at a time on a lazily built Android MediaPlayer and keeps a play-state field
 * that mirrors the player's callbacks. `open` resets the player, gives it a URL, headers and
 * surface, and prepares asynchronously; the prepared callback then starts playback and seeks to
 * the requested position. `pause`, `restart` and the buffering info callbacks move `state` between
 * the playing, paused and buffering pairs. `seekTo`, `getDuration` and `getCurrentPosition` read
 * `state` before they touch the player. Each change goes through `setState` to the single
 * Listener, so the listener should be set before `open`; `release` drops it.
 */
package com.galrivex.videoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

/**
 * The one media player the feed shares (see VideoPlayerManager): it plays a video onto the surface of the container
 * that started it and tells that container each change of the play state.
 */
public class VideoPlayerCore {

    /** The container the player plays for. */
    public interface Listener {
        /**
         * Receives one of the IVideoPlayer.STATE_* values on every `setState` call, including
         * repeats of the current state.
         */
        void onPlayStateChanged(int state);

        /**
         * Gets the width and height unchanged from the player's size callback.
         */
        void onVideoSizeChanged(int width, int height);
    }

    /** Android's player reports the display size of a video already, so its samples count as square (1:1). */
    public static class CoreMediaPlayer extends MediaPlayer {
        /**
         * Numerator and denominator of the sample aspect ratio. With both at 1, a width scaled by
         * num / den stays as reported, e.g. 1280 × 1 / 1 = 1280.
         */
        public int getVideoSarNum() {
            return 1;
        }

        public int getVideoSarDen() {
            return 1;
        }
    }

    private final Context context;
    /**
     * Null until `getMediaPlayer` builds it. `release` sets it back to null, so the next
     * `getMediaPlayer` builds a fresh player with all listeners attached again.
     */
    private CoreMediaPlayer mediaPlayer;
    private Listener listener;
    /**
     * Changed only through `setState`, except in `release`, which sets IDLE without notifying the
     * listener.
     */
    private int state = IVideoPlayer.STATE_IDLE;
    /**
     * Latest percent from the buffering callback, reset to 0 by each `open`.
     */
    private int bufferPercentage;
    /**
     * Milliseconds the prepared callback seeks to. `restart` after the end or an error passes 0.
     */
    private long continueFrom;
    /**
     * `url`, `headers` and `surface` are kept so that `restart` can reopen the same video after
     * completion or an error.
     */
    private String url;
    private Map<String, String> headers;
    /**
     * Owned here: it is released when `open` receives a different surface, and in `release`.
     */
    private Surface surface;

    public VideoPlayerCore(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    /** The media player, made on the first call: the container's texture view measures with it before open. */
    public CoreMediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new CoreMediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The listener sees PREPARED and then PLAYING within this one callback. The
                    // seek comes after `start`, e.g. `open(..., 15000)` starts the video and jumps
                    // to 15000 ms; a position of 0 skips the seek.
                    setState(IVideoPlayer.STATE_PREPARED);
                    mp.start();
                    if (continueFrom > 0) {
                        mp.seekTo((int) continueFrom);
                    }
                    setState(IVideoPlayer.STATE_PLAYING);
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (listener != null) listener.onVideoSizeChanged(width, height);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    setState(IVideoPlayer.STATE_COMPLETED);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener as well.
                    setState(IVideoPlayer.STATE_ERROR);
                    return true;
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        // Buffering keeps the pause: PAUSED or BUFFERING_PAUSED becomes
                        // BUFFERING_PAUSED. Every other state, including PREPARED or COMPLETED,
                        // becomes BUFFERING_PLAYING.
                        setState(state == IVideoPlayer.STATE_PAUSED || state == IVideoPlayer.STATE_BUFFERING_PAUSED
                                ? IVideoPlayer.STATE_BUFFERING_PAUSED : IVideoPlayer.STATE_BUFFERING_PLAYING);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        // Buffering end restores the matching state. Once the first check has set
                        // PLAYING, the second check fails, so only one change is reported.
                        if (state == IVideoPlayer.STATE_BUFFERING_PLAYING) setState(IVideoPlayer.STATE_PLAYING);
                        if (state == IVideoPlayer.STATE_BUFFERING_PAUSED) setState(IVideoPlayer.STATE_PAUSED);
                    }
                    return true;
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // Only stored, with no listener call; the container reads it through
                    // `getBufferPercentage`.
                    bufferPercentage = percent;
                }
            });
        }
        return mediaPlayer;
    }

    /** Starts preparing url on the surface; playback starts once prepared, at startPosition (ms). */
    public void open(String url, Map<String, String> headers, Surface surface, long startPosition) {
        this.url = url;
        this.headers = headers;
        // The same Surface object passed again (as `restart` does) is kept, not released.
        if (this.surface != null && this.surface != surface) {
            this.surface.release();
        }
        this.surface = surface;
        this.continueFrom = startPosition;
        // Also builds the player on first use, which is why the lines below can use the field
        // directly. `reset` returns a used player to idle so that `setDataSource` is allowed
        // again.
        getMediaPlayer().reset();
        bufferPercentage = 0;
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url), headers);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
            setState(IVideoPlayer.STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            // A failure in `setDataSource`, `setSurface` or `prepareAsync` becomes ERROR, from
            // which `restart` can reopen the URL.
            setState(IVideoPlayer.STATE_ERROR);
        }
    }

    private void setState(int newState) {
        state = newState;
        if (listener != null) listener.onPlayStateChanged(newState);
    }

    public int getState() {
        return state;
    }

    public void pause() {
        // Only PLAYING and BUFFERING_PLAYING can pause; in every other state the call does
        // nothing.
        if (state == IVideoPlayer.STATE_PLAYING) {
            mediaPlayer.pause();
            setState(IVideoPlayer.STATE_PAUSED);
        } else if (state == IVideoPlayer.STATE_BUFFERING_PLAYING) {
            mediaPlayer.pause();
            setState(IVideoPlayer.STATE_BUFFERING_PAUSED);
        }
    }

    /** Goes on after a pause; after the end or an error it plays the video again from the start. */
    public void restart() {
        if (state == IVideoPlayer.STATE_PAUSED) {
            mediaPlayer.start();
            setState(IVideoPlayer.STATE_PLAYING);
        } else if (state == IVideoPlayer.STATE_BUFFERING_PAUSED) {
            mediaPlayer.start();
            setState(IVideoPlayer.STATE_BUFFERING_PLAYING);
        } else if ((state == IVideoPlayer.STATE_COMPLETED || state == IVideoPlayer.STATE_ERROR) && url != null) {
            open(url, headers, surface, 0);
        }
    }

    public void seekTo(long position) {
        // Seeks are ignored while IDLE, PREPARING or in ERROR, the same states `hasMedia`
        // excludes.
        if (mediaPlayer != null && state != IVideoPlayer.STATE_IDLE && state != IVideoPlayer.STATE_PREPARING
                && state != IVideoPlayer.STATE_ERROR) {
            mediaPlayer.seekTo((int) position);
        }
    }

    public boolean isIdle() {
        return state == IVideoPlayer.STATE_IDLE;
    }

    public boolean isPlaying() {
        return state == IVideoPlayer.STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == IVideoPlayer.STATE_PAUSED;
    }

    public boolean isBufferingPlaying() {
        return state == IVideoPlayer.STATE_BUFFERING_PLAYING;
    }

    public boolean isBufferingPaused() {
        return state == IVideoPlayer.STATE_BUFFERING_PAUSED;
    }

    public boolean isCompleted() {
        return state == IVideoPlayer.STATE_COMPLETED;
    }

    /** Whether sound and picture are running now (not paused, not buffering). */
    public boolean isMediaPlaying() {
        // Requires both the tracked state and the player's own flag, so a player that reports not
        // playing while `state` says PLAYING gives false.
        return mediaPlayer != null && state == IVideoPlayer.STATE_PLAYING && mediaPlayer.isPlaying();
    }

    public long getDuration() {
        // Outside `hasMedia` the duration and position read as 0 ms instead of being asked of the
        // player.
        return hasMedia() ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return hasMedia() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    private boolean hasMedia() {
        return mediaPlayer != null && state != IVideoPlayer.STATE_IDLE && state != IVideoPlayer.STATE_PREPARING
                && state != IVideoPlayer.STATE_ERROR;
    }

    /** Frees the media player; the core can open a video again afterwards. */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Set directly, so the listener is not told of this change; after release a new container
        // must call `setListener` before `open`.
        state = IVideoPlayer.STATE_IDLE;
        listener = null;
    }
}
