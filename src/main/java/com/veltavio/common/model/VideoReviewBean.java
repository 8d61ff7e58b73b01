/*
 * Holds one comment on a video, including which earlier comment and which user it replies to,
 * parsed by Gson from server JSON. After parsing, doExtra completes the avatar URL with the host
 * from HostConfig. The bean is Parcelable, and the Parcel constructor reads the thirteen strings
 * in the exact order writeToParcel writes them. Two beans are equal when their reviewUuid values
 * are equal.
 */
package com.veltavio.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.UrlUtils;

import com.google.gson.annotations.SerializedName;
import com.veltavio.common.account.HostConfig;

/**
 * Description: 视频评论Bean.<br/>
 */
public class VideoReviewBean implements Parcelable, IDoExtra {
    /**
     * The Chinese texts mean "hot comments" and "newest comments".
     */
    public static final String REVIEW_HOT = "热门评论";
    public static final String REVIEW_NEW = "最新评论";
    @SerializedName("account_uuid")
    private String accountUuid;                 //评论者的唯一标识
    @SerializedName("at_account_uuid")
    private String atAccountUuid;               //被评论者的标识
    @SerializedName("at_nickname")
    private String atNickname;                  //被评论的昵称
    /**
     * Held as a raw string; no method here interprets its value.
     */
    @SerializedName("at_review_del")
    private String atReviewDel;                  //被评论的评论是否已被删除
    @SerializedName("at_review_uuid")
    private String atReviewUuid;                //被评论的标识
    private String avatar;                      //评论头像
    private String content;                     //评论内容
    @SerializedName("create_time")
    private String createTime;                  //评论时间
    /**
     * Stored as the raw server string; isHasLike turns it into a boolean.
     */
    @SerializedName("had_like")
    private String hasLike;                     //是否点赞
    /**
     * Kept as a String, unlike the int likeNum of VideoListZenraRenBean, so any arithmetic on it
     * must parse it first.
     */
    @SerializedName("like_num")
    private String likeNum;                     //点赞数
    private String nickname;                    //评论的昵称
    @SerializedName("quote_content")
    private String quoteContent;                //被评论的内容
    @SerializedName("review_uuid")
    private String reviewUuid;                  //评论的标识

    /**
     * Its value is left entirely to callers through setReviewTitle; nothing else in this class
     * reads or writes it.
     */
    private String reviewTitle;

    public String getReviewTitle() {
        return reviewTitle;
    }

    public void setReviewTitle(String reviewTitle) {
        this.reviewTitle = reviewTitle;
    }

    public String getAtReviewDel() {
        return atReviewDel;
    }

    public void setAtReviewDel(String atReviewDel) {
        this.atReviewDel = atReviewDel;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getAtAccountUuid() {
        return atAccountUuid;
    }

    public void setAtAccountUuid(String atAccountUuid) {
        this.atAccountUuid = atAccountUuid;
    }

    public String getAtNickname() {
        return atNickname;
    }

    public void setAtNickname(String atNickname) {
        this.atNickname = atNickname;
    }

    public String getAtReviewUuid() {
        return atReviewUuid;
    }

    public void setAtReviewUuid(String atReviewUuid) {
        this.atReviewUuid = atReviewUuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHasLike() {
        return hasLike;
    }

    /**
     * True only when hasLike is exactly "1"; null or any other string means not liked.
     */
    public boolean isHasLike() {
        return "1".equals(hasLike);
    }

    public void setHasLike(String hasLike) {
        this.hasLike = hasLike;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getQuoteContent() {
        return quoteContent;
    }

    public void setQuoteContent(String quoteContent) {
        this.quoteContent = quoteContent;
    }

    public String getReviewUuid() {
        return reviewUuid;
    }

    public void setReviewUuid(String reviewUuid) {
        this.reviewUuid = reviewUuid;
    }

    @Override
    public void doExtra(IResponseInfo responseInfo) {
        // completeUrl takes the stored avatar first and the HostConfig host second, and its result
        // replaces avatar; no other field is rewritten.
        avatar = UrlUtils.completeUrl(avatar, HostConfig.getInstance().getPpHost());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountUuid);
        dest.writeString(this.atAccountUuid);
        dest.writeString(this.atNickname);
        dest.writeString(this.atReviewUuid);
        dest.writeString(this.avatar);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeString(this.hasLike);
        dest.writeString(this.likeNum);
        dest.writeString(this.nickname);
        dest.writeString(this.quoteContent);
        dest.writeString(this.reviewUuid);
        // atReviewDel is written last even though it is declared earlier, and the Parcel
        // constructor reads it last to match.
        dest.writeString(this.atReviewDel);
    }

    public VideoReviewBean() {
    }

    /**
     * Must mirror writeToParcel field for field, because Parcel values carry no names; reordering
     * one side makes every later string land in the wrong field.
     */
    protected VideoReviewBean(Parcel in) {
        this.accountUuid = in.readString();
        this.atAccountUuid = in.readString();
        this.atNickname = in.readString();
        this.atReviewUuid = in.readString();
        this.avatar = in.readString();
        this.content = in.readString();
        this.createTime = in.readString();
        this.hasLike = in.readString();
        this.likeNum = in.readString();
        this.nickname = in.readString();
        this.quoteContent = in.readString();
        this.reviewUuid = in.readString();
        this.atReviewDel = in.readString();
    }

    public static final Parcelable.Creator<VideoReviewBean> CREATOR = new Parcelable.Creator<VideoReviewBean>() {
        @Override
        public VideoReviewBean createFromParcel(Parcel source) {
            return new VideoReviewBean(source);
        }

        @Override
        public VideoReviewBean[] newArray(int size) {
            return new VideoReviewBean[size];
        }
    };


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // plain VideoReviewBean.
        if (o == null || getClass() != o.getClass()) return false;

        VideoReviewBean that = (VideoReviewBean) o;

        // Only reviewUuid decides equality: two beans with a null reviewUuid are equal, while a
        // null id never equals a set one.
        return reviewUuid != null ? reviewUuid.equals(that.reviewUuid) : that.reviewUuid == null;

    }

    @Override
    public int hashCode() {
        // Matches equals: a null reviewUuid hashes to 0.
        return reviewUuid != null ? reviewUuid.hashCode() : 0;
    }
}
