package com.veltavio.zenraren.module.msg.model;

import com.veltavio.common.model.VideoReviewBean;

/**
 * A reply to one of my reviews: the review plus its video; status 1 means the reply still exists.
 */
public class ReplyMe extends VideoReviewBean {

    private int status;
    private String videoUuid;
    private String coverUrl;

    public int getStatus() {
        return status;
    }

    public String getVideoUuid() {
        return videoUuid;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
