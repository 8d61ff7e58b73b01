/*
 * Callbacks for play, pause, resume and release of a video player.
 */
package com.galrivex.videoplayer.listener;

public interface VideoPlayerListener {
    void play();

    void pause();

    void resume();

    void release();
}
