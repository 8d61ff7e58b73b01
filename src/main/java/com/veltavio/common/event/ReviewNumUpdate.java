/*
 * Immutable pair of moment uuid and review count string, set only in the constructor and read back
 * through the two getters.
 */
package com.veltavio.common.event;

/**
 * 评论详情页改变了评论数
 */
public class ReviewNumUpdate {
    private final String momentUuid;
    private final String reviewNum;

    public ReviewNumUpdate(String momentUuid, String reviewNum) {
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
