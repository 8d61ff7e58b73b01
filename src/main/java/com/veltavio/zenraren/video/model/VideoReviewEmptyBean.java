/*
 * Stateless marker object that stands for an empty review list.
 */
package com.veltavio.zenraren.video.model;

/**
 * 评论列表数据为空时的数据构造
 */
public class VideoReviewEmptyBean {

    public VideoReviewEmptyBean() {
    }
}
