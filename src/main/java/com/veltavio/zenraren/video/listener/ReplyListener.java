package com.veltavio.zenraren.video.listener;

import com.veltavio.common.model.VideoReviewBean;

/**
 * A review of the video was tapped to answer it.
 */
public interface ReplyListener {
    void onReply(VideoReviewBean review);
}
