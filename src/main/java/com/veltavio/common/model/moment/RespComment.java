/*
 * Wraps one page of comments and the total review count from a response; getList passes the page
 * to list-loading code through ILoadListBean.
 */
package com.veltavio.common.model.moment;

import com.google.gson.annotations.SerializedName;
import com.veltavio.base.mvp.model.ILoadListBean;

import java.util.List;

public class RespComment implements ILoadListBean{
    @SerializedName("review_list")
    private List<Comment> reviewList;
    @SerializedName("review_num")
    private String reviewNum;


    public int getReviewNum() {
        // review_num arrives as a string, so a null or non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        return Integer.parseInt(reviewNum);
    }

    public void setReviewNum(String reviewNum) {
        this.reviewNum = reviewNum;
    }

    public List<Comment> getReviewList() {
        return reviewList;
    }

    public void setReviewList(List<Comment> reviewList) {
        this.reviewList = reviewList;
    }


    @Override
    public List getList() {
        return reviewList;
    }
}
