/*
 * Serves both as a decoded feed entry and as a locally built placeholder row in the same list. A
 * placeholder made by the int constructor has only viewType set; id, the texts and imgList stay
 * null and wetCount stays 0. All other members are plain accessors.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A post of the host's fan feed; viewType 0 is a post, others are the header, footer or ad rows. */
public class LiveDynamicItemInfo {

    /**
     * Needed beside the int constructor, because declaring that one removes the implicit
     * no-argument constructor, and Gson uses a no-argument constructor when one exists to create
     * instances.
     */
    public LiveDynamicItemInfo() {
    }

    /** A row that is not a post: 1 the advertisement, 2 the footer. */
    public LiveDynamicItemInfo(int viewType) {
        // Only viewType is set, so code drawing a placeholder row must not read its other fields
        // as a post's.
        this.viewType = viewType;
    }

    private String id;
    /**
     * Decoded entries take view_type from JSON; an absent key gives 0, the post type.
     */
    @SerializedName("view_type")
    private int viewType;
    private String title;
    private String content;
    @SerializedName("circle_name")
    private String circleName;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("review_count")
    private String reviewCount;
    /**
     * wet_count decodes into a long while review_count stays a string; a missing wet_count gives
     * 0.
     */
    @SerializedName("wet_count")
    private long wetCount;
    /**
     * relaction is kept as the raw string from the payload; nothing here interprets it.
     */
    private String relaction;
    /**
     * imgList is null when img_list is absent, so a missing key and an empty array reach callers
     * differently.
     */
    @SerializedName("img_list")
    private List<ImgListEntity> imgList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(String reviewCount) {
        this.reviewCount = reviewCount;
    }

    public long getWetCount() {
        return wetCount;
    }

    public void setWetCount(long wetCount) {
        this.wetCount = wetCount;
    }

    public String getRelaction() {
        return relaction;
    }

    public void setRelaction(String relaction) {
        this.relaction = relaction;
    }

    public List<ImgListEntity> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgListEntity> imgList) {
        this.imgList = imgList;
    }

    /**
     * One image of a post, whose pic_url key maps to picUrl.
     */
    public static class ImgListEntity {
        @SerializedName("pic_url")
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }

}
