/*
 * Holds one moment as read from JSON by Gson and passed between screens as a Parcelable: author,
 * text, images or video, and like, review and follow state. Flags arrive as int or string codes,
 * and isLike, isFollow and isMan turn them into booleans. Media paths are stored as received and
 * joined to the HostConfig host only when read through getVideo and getVideoCover. Counters are
 * changed in place by addReviewNum, reviewReduce and copy, and equality is by momentUuid.
 */
package com.veltavio.common.model.moment;

import android.os.Parcel;
import android.os.Parcelable;

import cn.evterix.lib.utils.UrlUtils;
import cn.evterix.lib.utils.StringUtils;

import com.google.gson.annotations.SerializedName;
import com.veltavio.common.account.HostConfig;
import com.veltavio.common.model.CheckFollow;
import com.veltavio.common.upload.UploadImageInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态信息
 */
public class Moment implements Parcelable {
    @SerializedName("account_uuid")
    private String accountUuid;
    private String avatar;
    private String city;
    private String content;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("img_list")
    private List<UploadImageInfo> imgList;
    @SerializedName("moment_uuid")
    private String momentUuid;
    private String nickname;
    @SerializedName("sex_type")
    private String sexType;
    @SerializedName("had_like")
    private int hadLike;
    @SerializedName("like_num")
    private int likeNum;
    @SerializedName("review_num")
    private int reviewNum;
    private String video;
    @SerializedName("video_cover")
    private String videoCover;
    private int duration;
    @SerializedName("play_times")
    private String playTimes;
    @SerializedName("is_follow")
    private String follow;
    /**
     * checkFollow has no JSON key annotation and is not written by writeToParcel, so it is null in
     * an instance rebuilt from a Parcel.
     */
    private CheckFollow checkFollow;

    /**
     * Only the exact string "1" counts as followed; null or any other code gives false.
     */
    public boolean isFollow() {return "1".equals(follow);}

    public String getFollow(){
        return follow;
    }

    public void setFollow(String follow){
        this.follow = follow;
    }

    public void setCheckFollow(CheckFollow checkFollow){
        this.checkFollow = checkFollow;
    }

    public CheckFollow getCheckFollow(){
        return this.checkFollow;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    /**
     * Only 1 reads as liked; the default 0 and any other value read as not liked.
     */
    public boolean isLike() {return 1 == hadLike;}

    public boolean isMan() {
        return "1".equals(sexType);
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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


    public String getMomentUuid() {
        // Returns "" instead of null so that equals can call equals on the result without a null
        // check.
        return null == momentUuid ? "" : momentUuid;
    }

    public void addReviewNum(){
        // Changes only the local count, for example 3 becomes 4.
        reviewNum = reviewNum + 1;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Moment) {
            // Compares the other moment's non-null uuid with this moment's raw field. A moment
            // whose momentUuid is null therefore equals nothing, not even another moment with a
            // null uuid, because "".equals(null) is false.
            return ((Moment) o).getMomentUuid().equals(momentUuid);
        }
        return false;
    }
    public void copy(Moment moment){
        // Copies just the like count, the review count and the like flag; identity, text and media
        // stay as they are.
        this.setLikeNum(moment.getLikeNum());
        this.setReviewNum(moment.getReviewNum());
        this.setHadLike(moment.getHadLike());
    }

    public void setMomentUuid(String momentUuid) {
        this.momentUuid = momentUuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    public String getVideo() {
        // A null or empty path gives null. A malformed host gives "" after the stack trace is
        // printed.
        if (StringUtils.isEmpty(video)) {
            return null;
        } else {
            try {
                // new URL(base, spec) resolves the stored path against the host, so a relative
                // path such as "v/a.mp4" is joined to the host, while a spec that is already a
                // full URL keeps its own host.
                return new URL(new URL(HostConfig.getInstance().getPpHost()),video).toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public boolean hasVideo() {
        // Checks the raw stored path, so this can be true while getVideo returns "" for a
        // malformed host.
        return !StringUtils.isEmpty(video);
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public List<UploadImageInfo> getImgList() {
        return imgList;
    }

    public void setImgList(List<UploadImageInfo> imgList) {
        this.imgList = imgList;
    }

    public String getVideoCover() {
        // Passes the host and the stored cover path to UrlUtils.getFullUrl on every call; nothing
        // is cached.
        return UrlUtils.getFullUrl(HostConfig.getInstance().getPpHost(),videoCover);
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public int getHadLike() {
        return hadLike;
    }

    public void setHadLike(boolean hadLike) {
        // Maps true to 1 and false to 0, the same encoding the JSON uses, so isLike reads both the
        // same way.
        this.hadLike = hadLike ? 1 : 0;
    }

    public void setHadLike(int hadLike) {
        this.hadLike = hadLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(int reviewNum) {
        this.reviewNum = reviewNum;
    }

    public void reviewReduce(){
        // No lower bound is applied, so from 0 the count becomes -1.
        this.reviewNum = this.reviewNum - 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly, because adding a field on one side
        // only shifts every later read.
        dest.writeString(this.accountUuid);
        dest.writeString(this.avatar);
        dest.writeString(this.city);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeString(this.momentUuid);
        dest.writeString(this.nickname);
        dest.writeString(this.sexType);
        dest.writeString(this.video);
        dest.writeString(this.videoCover);
        dest.writeList(this.imgList);
        dest.writeInt(this.hadLike);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.reviewNum);
        dest.writeInt(this.duration);
        dest.writeString(this.playTimes);
        dest.writeString(this.follow);
    }

    public Moment() {
    }

    protected Moment(Parcel in) {
        this.accountUuid = in.readString();
        this.avatar = in.readString();
        this.city = in.readString();
        this.content = in.readString();
        this.createTime = in.readString();
        this.momentUuid = in.readString();
        this.nickname = in.readString();
        this.sexType = in.readString();
        this.video = in.readString();
        this.videoCover = in.readString();
        // imgList is a non-null list after unparceling, even when null was written.
        this.imgList = new ArrayList<UploadImageInfo>();
        in.readList(this.imgList, UploadImageInfo.class.getClassLoader());
        this.hadLike = in.readInt();
        this.likeNum = in.readInt();
        this.reviewNum = in.readInt();
        this.duration = in.readInt();
        this.playTimes = in.readString();
        this.follow = in.readString();
    }

    public static final Parcelable.Creator<Moment> CREATOR = new Parcelable.Creator<Moment>() {
        @Override
        public Moment createFromParcel(Parcel source) {
            return new Moment(source);
        }

        @Override
        public Moment[] newArray(int size) {
            return new Moment[size];
        }
    };
}
