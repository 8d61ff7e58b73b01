/*
 * Video card model filled by Gson and then finished by doExtra, the IDoExtra hook, which rewrites
 * the video, avatar and cover paths against the host from HostConfig. Local fields track download
 * size, download status, the no-wifi hint and the followed label. Identity rests on the video UUID
 * alone: equals and hashCode ignore every other field, so two copies with different like counts
 * compare equal in lists and sets.
 */
package com.veltavio.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.UrlUtils;

import com.google.gson.annotations.SerializedName;
import com.veltavio.common.account.HostConfig;

public class VideoListBean implements Parcelable, IDoExtra {

    @SerializedName("video_uuid")
    private String videoUuid;

    private String title;

    @SerializedName("play_times")
    private String playTimes;

    @SerializedName("uploader_name")
    private String uploaderName;

    @SerializedName("uploader_uuid")
    private String uploaderUuid;

    @SerializedName("uploader_avatar")
    private String uploaderAvatar;

    @SerializedName("video_url")
    private String videoUrl;

    private int duration;

    @SerializedName("cover_url")
    private String coverUrl;

    @SerializedName("like_num")
    private String likeNum;

    @SerializedName("is_like")
    private String isLike;

    @SerializedName("publish_time")
    private String publishTime;

    /**
     * The Java field is follow but the key is is_follow. isFollow treats only "1" as followed.
     */
    @SerializedName("is_follow")
    private String follow;

    //下载文件的大小
    private long size;

    //视频下载状态标识,默认为1
    private String status = "1";

    //是否显示，没有wifi环境的，当前正在下载的卡片显示的蒙板提示语
    private boolean isNoWifiTip;

    /**
     * Defaults to "0", so a response without review_num shows zero, because Gson keeps the default
     * when the key is absent.
     */
    @SerializedName("review_num")
    private String reviewCount = "0";

    //是否需要显示已关注状态
    private boolean isNeedShowFollowed;

    /**
     * isNeedShowFollowed is not written to the Parcel, so it is false on the receiving side.
     */
    public boolean isNeedShowFollowed() {
        return isNeedShowFollowed;
    }

    public void setNeedShowFollowed(boolean needShowFollowed) {
        isNeedShowFollowed = needShowFollowed;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(String reviewCount) {
        this.reviewCount = reviewCount;
    }

    public boolean isNoWifiTip() {
        return isNoWifiTip;
    }

    public void setNoWifiTip(boolean noWifiTip) {
        isNoWifiTip = noWifiTip;
    }

    /**
     * Starts as "1" until setStatus changes it. The meaning of other values lies with callers.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isFollow() {
        return "1".equals(follow);
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getVideoUuid() {
        return videoUuid;
    }

    public void setVideoUuid(String videoUuid) {
        this.videoUuid = videoUuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public void setUploaderName(String uploaderName) {
        this.uploaderName = uploaderName;
    }

    public String getUploaderUuid() {
        return uploaderUuid;
    }

    public void setUploaderUuid(String uploaderUuid) {
        this.uploaderUuid = uploaderUuid;
    }

    public String getUploaderAvatar() {
        return uploaderAvatar;
    }

    public void setUploaderAvatar(String uploaderAvatar) {
        this.uploaderAvatar = uploaderAvatar;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getIsLike() {
        return isLike;
    }

    /**
     * Compares the raw string with "1", so null, "0" or any other value gives false.
     */
    public boolean isLike() {
        return "1".equals(isLike);
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * Rewrites three fields in place, so a second call passes the already rewritten values back
     * into UrlUtils. The argument order differs: getVideoUrl takes the host first, while the
     * avatar and image helpers take it second.
     */
    @Override
    public void doExtra(IResponseInfo info) {
        videoUrl = UrlUtils.getVideoUrl(HostConfig.getInstance().getPpHost(), videoUrl);
        uploaderAvatar = UrlUtils.getAvatarUrl(uploaderAvatar, HostConfig.getInstance().getPpHost());
        coverUrl = UrlUtils.getImageUrl(coverUrl, HostConfig.getInstance().getPpHost());
    }

    /**
     * Gson uses this no-arg constructor, which keeps the field defaults for status and
     * reviewCount.
     */
    public VideoListBean() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * position in both methods, or every later field shifts.
     */
    protected VideoListBean(Parcel in) {
        videoUuid = in.readString();
        title = in.readString();
        playTimes = in.readString();
        uploaderName = in.readString();
        uploaderUuid = in.readString();
        uploaderAvatar = in.readString();
        videoUrl = in.readString();
        duration = in.readInt();
        coverUrl = in.readString();
        likeNum = in.readString();
        isLike = in.readString();
        publishTime = in.readString();
        follow = in.readString();
        size = in.readLong();
        status = in.readString();
        // The boolean travels as a byte: 1 for true, 0 for false.
        isNoWifiTip = in.readByte() != 0;
        reviewCount = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoListBean that = (VideoListBean) o;

        // Null-safe, so two beans that both lack a UUID are equal.
        return videoUuid != null ? videoUuid.equals(that.videoUuid) : that.videoUuid == null;
    }

    @Override
    public int hashCode() {
        // A null UUID hashes to 0, which keeps this consistent with equals.
        return videoUuid != null ? videoUuid.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoUuid);
        dest.writeString(title);
        dest.writeString(playTimes);
        dest.writeString(uploaderName);
        dest.writeString(uploaderUuid);
        dest.writeString(uploaderAvatar);
        dest.writeString(videoUrl);
        dest.writeInt(duration);
        dest.writeString(coverUrl);
        dest.writeString(likeNum);
        dest.writeString(isLike);
        dest.writeString(publishTime);
        dest.writeString(follow);
        dest.writeLong(size);
        dest.writeString(status);
        dest.writeByte((byte) (isNoWifiTip ? 1 : 0));
        dest.writeString(reviewCount);
    }

    /**
     * Parcelable requires this public static CREATOR. It routes through the protected Parcel
     * constructor.
     */
    public static final Creator<VideoListBean> CREATOR = new Creator<VideoListBean>() {
        @Override
        public VideoListBean createFromParcel(Parcel in) {
            return new VideoListBean(in);
        }

        @Override
        public VideoListBean[] newArray(int size) {
            return new VideoListBean[size];
        }
    };
}
