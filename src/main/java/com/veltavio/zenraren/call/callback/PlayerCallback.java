package com.veltavio.zenraren.call.callback;

/**
 * Follows one playback of an AudioPlayer.
 */
public interface PlayerCallback {
    void onPlayStart();

    void onProgress(long currPlay, long allPlay);

    void onPlayEnd();

    void onPlayError();
}
