/*
 * Carries one page of video reviews as Gson reads it: the total count as a string, a top-three
 * list and the ordinary review list. As an IDoExtra it passes the given response info on to every
 * review in both lists, so each VideoReviewBean can do its own extra processing.
 */
package com.veltavio.zenraren.video.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.common.model.VideoReviewBean;

import java.util.List;

public class VideoReviewAllBean implements IDoExtra {

    @SerializedName("review_num")
    private String reviewCount;//总评论数
    @SerializedName("top_three_list")
    private List<VideoReviewBean> topReviewList;
    @SerializedName("review_list")
    private List<VideoReviewBean> reviewList;

    public String getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(String reviewCount) {
        this.reviewCount = reviewCount;
    }

    public List<VideoReviewBean> getTopReviewList() {
        return topReviewList;
    }

    public void setTopReviewList(List<VideoReviewBean> list) {
        this.topReviewList = list;
    }


    public List<VideoReviewBean> getReviewList() {
        return reviewList;
    }

    public void setReviewList(List<VideoReviewBean> reviewList) {
        this.reviewList = reviewList;
    }

    @Override
    public void doExtra(IResponseInfo responseInfo) {
        // Either list may be missing from the JSON and stay null, so each is checked. An empty
        // list runs no passes, and the top list is handled before the main one.
        if (topReviewList != null) {
            // The size is read once before the loop, so the list is expected not to change while
            // doExtra runs.
            for (int i = 0, size = topReviewList.size(); i < size; i++) {
                topReviewList.get(i).doExtra(responseInfo);
            }
        }
        if (reviewList != null) {
            for (int i = 0, size = reviewList.size(); i < size; i++) {
                reviewList.get(i).doExtra(responseInfo);
            }
        }
    }
}
