/*
 * Holds one video entry of a list, parsed by Gson from server JSON, with @SerializedName mapping
 * the snake_case keys to fields. After parsing, doExtra rewrites the video, avatar and cover
 * fields through UrlUtils, using the host from HostConfig. The bean moves between Android
 * components as a Parcelable, so the Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Identity in equals and hashCode rests on momentUuid alone, so List
 * operations such as contains or remove match entries by that id.
 */
package com.veltavio.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.UrlUtils;

import com.google.gson.annotations.SerializedName;
import com.veltavio.common.account.HostConfig;
import com.veltavio.common.upload.UploadImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 视频陪陪列表中的视频.<br/>
 */
public class VideoListZenraRenBean implements Parcelable, IDoExtra {
    /**
     * Only the annotated fields use a JSON key that differs from the field name; the rest,
     * including the two boolean flags, are matched by their own names.
     */
    @SerializedName("account_uuid")
    private String accountUuid;                 //用户id
    @SerializedName("create_time")
    private String createTime;                  //创建时间
    @SerializedName("img_list")
    private List<UploadImageInfo> imgList;      //图片列表
    @SerializedName("moment_uuid")
    private String momentUuid;                  //视频uuid
    /**
     * Starts at "0", so a response without review_num still yields a count string rather than
     * null.
     */
    @SerializedName("review_num")
    private String reviewNum = "0";             //评论总数
    /**
     * Unlike the String counters beside it, the like count is a primitive int, so a missing key
     * gives 0, and it is parcelled with writeInt.
     */
    @SerializedName("like_num")
    private int likeNum;                        //点赞总数
    @SerializedName("had_like")
    private String hadLike;                     //是否点赞
    @SerializedName("play_times")
    private String playTimes;                   //播放总人次
    @SerializedName("video_cover")
    private String videoCover;                  //视频封面
    @SerializedName("is_follow")
    private String follow;                      //是否关注
    @SerializedName("sex_type")
    private String sexType;                     //性别
    @SerializedName("video_size")
    private String videoSize;                   //视频尺寸
    private String avatar;                      //用户头像
    private String city;                        //城市地区
    private String nickname;                    //昵称
    private String video;                       //视频地址
    private String content;                     //文本内容
    private String duration;                    //视频时长
    /**
     * These two flags have no server key of their own, yet they are still parcelled, as the last
     * two bytes.
     */
    private boolean isNoWifiTip;                //非WiFi状态下的提示显示标识
    private boolean isNeedShowFollowed;         //是否需要展示已关注

    /**
     * Gson builds beans through this no-argument constructor, which is what lets field
     * initializers such as the "0" for reviewNum take effect.
     */
    public VideoListZenraRenBean() {

    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHadLike() {
        return hadLike;
    }

    public void setHadLike(String hadLike) {
        this.hadLike = hadLike;
    }

    /**
     * True only for the exact string "1"; null, "0" or any other value reads as not liked.
     */
    public boolean hasLike() {
        return "1".equals(hadLike);
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    public String getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(String reviewNum) {
        this.reviewNum = reviewNum;
    }

    public String getMomentUuid() {
        return momentUuid;
    }

    public void setMomentUuid(String momentUuid) {
        this.momentUuid = momentUuid;
    }

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public List<UploadImageInfo> getImgList() {
        return imgList;
    }

    public void setImgList(List<UploadImageInfo> imgList) {
        this.imgList = imgList;
    }

    /**
     * Same rule as hasLike: the user counts as followed only when follow equals "1", and null
     * counts as not followed.
     */
    public boolean isFollow() {
        return "1".equals(follow);
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public boolean isNoWifiTip() {
        return isNoWifiTip;
    }

    public void setNoWifiTip(boolean noWifiTip) {
        isNoWifiTip = noWifiTip;
    }

    public boolean isNeedShowFollowed() {
        return isNeedShowFollowed;
    }

    public void setNeedShowFollowed(boolean isNeedShowFollowed) {
        this.isNeedShowFollowed = isNeedShowFollowed;
    }

    @Override
    public void doExtra(IResponseInfo responseInfo) {
        // Each of the three fields is replaced by what UrlUtils.formatUrl returns for the
        // HostConfig host and the stored value; the host comes first here, while VideoReviewBean
        // passes the URL first to completeUrl.
        video = UrlUtils.formatUrl(HostConfig.getInstance().getPpHost(), video);
        avatar = UrlUtils.formatUrl(HostConfig.getInstance().getPpHost(), avatar);
        videoCover = UrlUtils.formatUrl(HostConfig.getInstance().getPpHost(), videoCover);
    }

    @Override
    public boolean equals(Object obj) {
        // Any VideoListZenraRenBean, subclasses included, is compared only by momentUuid;
        // TextUtils.equals treats two nulls as equal, so two beans that both lack a momentUuid
        // match each other.
        if (obj != null && obj instanceof VideoListZenraRenBean) {
            VideoListZenraRenBean other = (VideoListZenraRenBean) obj;
            return TextUtils.equals(this.momentUuid, other.getMomentUuid());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a null momentUuid hashes to 0, the same value for every
        // bean without an id.
        return momentUuid == null ? 0 : momentUuid.hashCode();
    }

    /**
     * Android looks up this exact static field name to rebuild beans from a Parcel.
     */
    public static final Creator<VideoListZenraRenBean> CREATOR = new Creator<VideoListZenraRenBean>() {
        @Override
        public VideoListZenraRenBean createFromParcel(Parcel in) {
            return new VideoListZenraRenBean(in);
        }

        @Override
        public VideoListZenraRenBean[] newArray(int size) {
            return new VideoListZenraRenBean[size];
        }
    };

    /**
     * Reads in the sequence writeToParcel writes (accountUuid, avatar, city and so on), not in
     * declaration order; a new field must go at the same spot in both methods, or every later read
     * shifts.
     */
    protected VideoListZenraRenBean(Parcel in) {
        accountUuid = in.readString();
        avatar = in.readString();
        city = in.readString();
        content = in.readString();
        duration = in.readString();
        nickname = in.readString();
        createTime = in.readString();
        hadLike = in.readString();
        likeNum = in.readInt();
        momentUuid = in.readString();
        playTimes = in.readString();
        reviewNum = in.readString();
        sexType = in.readString();
        video = in.readString();
        videoCover = in.readString();
        videoSize = in.readString();
        follow = in.readString();
        // A fresh ArrayList is filled from the parcel, and UploadImageInfo's class loader is used
        // to recreate each element.
        imgList = new ArrayList<>();
        in.readList(imgList, UploadImageInfo.class.getClassLoader());
        // Booleans travel as one byte each; any nonzero byte reads as true.
        isNoWifiTip = (in.readByte() != 0);
        isNeedShowFollowed = (in.readByte() != 0);
    }

    @Override
    public int describeContents() {
        // Zero reports that no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountUuid);
        dest.writeString(avatar);
        dest.writeString(city);
        dest.writeString(content);
        dest.writeString(duration);
        dest.writeString(nickname);
        dest.writeString(createTime);
        dest.writeString(hadLike);
        dest.writeInt(likeNum);
        dest.writeString(momentUuid);
        dest.writeString(playTimes);
        dest.writeString(reviewNum);
        dest.writeString(sexType);
        dest.writeString(video);
        dest.writeString(videoCover);
        dest.writeString(videoSize);
        dest.writeString(follow);
        // Written between followStatus strings and the two flag bytes, so readList in the
        // constructor must sit at the same position.
        dest.writeList(imgList);
        dest.writeByte((byte) (isNoWifiTip ? 1 : 0));
        dest.writeByte((byte) (isNeedShowFollowed ? 1 : 0));
    }
}
