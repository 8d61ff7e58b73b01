package com.galrivex.videoplayer;

import java.util.Map;

/**
 * A player view as its controller sees it: the video to play, play state and screen mode.
 */
public interface IVideoPlayer {
    /** States, as passed to the controller's onPlayStateChanged. */
    int STATE_ERROR = -1;
    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PREPARED = 2;
    int STATE_PLAYING = 3;
    int STATE_PAUSED = 4;
    int STATE_BUFFERING_PLAYING = 5;
    int STATE_BUFFERING_PAUSED = 6;
    int STATE_COMPLETED = 7;

    /** Modes, as passed to the controller's onPlayModeChanged. */
    int MODE_NORMAL = 10;
    int MODE_FULL_SCREEN = 11;
    int MODE_TINY_WINDOW = 12;

    void setUp(String url, Map<String, String> headers);

    void start();

    void start(long position);

    void restart();

    void pause();

    void seekTo(long position);

    boolean isIdle();

    boolean isPlaying();

    boolean isPaused();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isCompleted();

    boolean isNormal();

    boolean isFullScreen();

    boolean isTinyWindow();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    void enterFullScreen();

    boolean exitFullScreen();

    boolean exitTinyWindow();

    void releasePlayer();
}
