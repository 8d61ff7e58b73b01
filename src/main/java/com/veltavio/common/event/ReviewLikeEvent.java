package com.veltavio.common.event;

/**
 * 评论被点赞
 */
public class ReviewLikeEvent {
}
