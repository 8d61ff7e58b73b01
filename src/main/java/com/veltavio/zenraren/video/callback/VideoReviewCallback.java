package com.veltavio.zenraren.video.callback;

import com.veltavio.zenraren.video.listener.ReplyListener;

/**
 * What the host of the video's reviews is told: a review to answer.
 */
public interface VideoReviewCallback extends ReplyListener {
}
