package com.veltavio.zenraren.video.contract;

/**
 * Receives the results of a video row's actions: its moment deleted, a review sent.
 */
public interface VideoStateView {
    void onDeleteResult(boolean isDelete);

    void onReviewResult(boolean isSend, boolean isSuccess);
}
