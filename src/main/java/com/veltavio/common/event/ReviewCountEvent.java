package com.veltavio.common.event;

/**
 * 某条视频动态的评论数变了
 */
public class ReviewCountEvent {
    private final String momentUuid;
    private final String reviewNum;

    /**
     * Stores the moment uuid and review count once. The count is an unparsed string, and the
     * getters return both unchanged.
     */
    public ReviewCountEvent(String momentUuid, String reviewNum) {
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
