package com.veltavio.zenraren.video.contract;

/**
 * Receives a size flag for the video area; the meaning of each flag comes from the caller.
 */
public interface VideoStateView {
    void onStateChanged(boolean isLargeSize);

    void onStateUpdated(boolean isLargeSize, boolean isOnlyPort);
}
