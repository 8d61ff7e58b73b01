/*
 * Immutable event carrying a moment's uuid and its new review count, kept as the given string with
 * no parsing.
 */
package com.veltavio.common.event;

/**
 * 某条动态的评论数变了
 */
public class CommentNumEvent {
    private final String momentUuid;
    private final String reviewNum;

    public CommentNumEvent(String momentUuid, String reviewNum) {
        this.momentUuid = momentUuid;
        this.reviewNum = reviewNum;
    }

    public String getMomentUuid() {
        return momentUuid;
    }

    public String getReviewNum() {
        return reviewNum;
    }
}
