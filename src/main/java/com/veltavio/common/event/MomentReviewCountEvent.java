package com.veltavio.common.event;

/**
 * 某条动态的评论数变了（评论弹层）
 */
public class MomentReviewCountEvent {
    private final String momentUuid;
    private final String reviewNum;

    /**
     * Both values are fixed at construction. The count stays a string exactly as the poster passed
     * it, and no number check is made.
     */
    public MomentReviewCountEvent(String momentUuid, String reviewNum) {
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
