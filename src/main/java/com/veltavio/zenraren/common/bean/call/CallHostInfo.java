/*
 * Models a call host for home-page lists: identity, voice and video prices, status, audio and
 * video intros, plus fields set locally for display such as item type, banners, caller groups and
 * a preview flag. Gson fills the annotated fields, and the others are read under their Java names.
 * As a Parcelable, writeToParcel and the Parcel constructor move the same 19 fields in the same
 * order. bannerList and callerGroupList are not among them. Equality and hash code depend only on
 * uuid. getVideoUrl hands videoIntro to code that reads hosts through VideoUrlProvider.
 */
package com.veltavio.zenraren.common.bean.call;

import android.os.Parcel;
import android.os.Parcelable;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.interfaces.VideoUrlProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：通话主播信息
 */
public class CallHostInfo implements Parcelable, IDoExtra, VideoUrlProvider {

    @SerializedName("account_uuid")
    private String uuid;
    @SerializedName("nick_name")
    private String nickname;
    private String price;
    private String avatar;
    @SerializedName("sex_type")
    private String sexType;
    @SerializedName("audio_intro")
    private String audioIntro;
    /**
     * The JSON key is "duration", so the length of the audio intro arrives here as a string.
     */
    @SerializedName("duration")
    private String audioTime;
    /**
     * The host's call status, read from "call_status" and kept as a raw string. No getter
     * interprets it.
     */
    @SerializedName("call_status")
    private String status;

    @SerializedName("personal_profile")
    private String personalProfile;
    /**
     * 接听率
     */
    @SerializedName("accept_call_rate")
    private String acceptCallRate = "0";
    @SerializedName("city")
    private String city;

    @SerializedName("gender_certification")
    private String genderCertification;//男女认证

    @SerializedName("account_level")
    private String accountLevel;//账户等级

    // 以下字段为扩展字段，非从接口获取
    private int itemType; // 1轮播图展示，2推荐展示，3期待展示
    /**
     * Neither bannerList nor callerGroupList is written to the Parcel, so a copy rebuilt from a
     * Parcel has both set to null.
     */
    private List<CallHostBannerInfo> bannerList;
    private ArrayList<CallerGroupInfo> callerGroupList;
    /**
     * Written to the Parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean isPreview;

    /**
     * 当前的视频状态
     */
    @SerializedName("video_status")
    private int videoStatus;

    /**
     * 视频通话的价格
     */
    @SerializedName("video_price")
    private String videoPrice = "0";

    /**
     * 如果用户状态是视频通话中，可以留取预览（预留字段）
     */
    @SerializedName("video_intro")
    private String videoIntro;

    /**
     * 视频封面
     */
    @SerializedName("video_cover")
    private String videoCover;

    public String getVideoIntro() {
        return videoIntro;
    }

    public void setVideoIntro(String videoIntro) {
        this.videoIntro = videoIntro;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    /**
     * Returns "0" for a null or empty value, so a host without a video price shows a price of 0.
     * The raw field is still what goes into the Parcel.
     */
    public String getVideoPrice() {
        return StringUtils.isEmpty(videoPrice) ? "0" : videoPrice;
    }

    public void setVideoPrice(String videoPrice) {
        this.videoPrice = videoPrice;
    }

    public String getGenderCertification() {
        return genderCertification;
    }

    public void setGenderCertification(String genderCertification) {
        this.genderCertification = genderCertification;
    }

    public String getAccountLevel() {
        return accountLevel;
    }

    public void setAccountLevel(String accountLevel) {
        this.accountLevel = accountLevel;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public void setPreview(boolean preview) {
        isPreview = preview;
    }

    public List<CallHostBannerInfo> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<CallHostBannerInfo> bannerList) {
        this.bannerList = bannerList;
    }

    public ArrayList<CallerGroupInfo> getCallerGroupList() {
        return callerGroupList;
    }

    public void setCallerGroupList(ArrayList<CallerGroupInfo> callerGroupList) {
        this.callerGroupList = callerGroupList;
    }

    /**
     * Holds one of the ITEM_TYPE_ constants at the end of the class, 1 to 4. ITEM_TYPE_VIDEO_HOST
     * is 4.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getPersonalProfile() {
        return personalProfile;
    }

    public void setPersonalProfile(String personalProfile) {
        this.personalProfile = personalProfile;
    }

    /**
     * The field starts as "0". Unlike getPrice and getVideoPrice, this getter adds no fallback, so
     * a null set later or read from a Parcel is returned as null.
     */
    public String getAcceptCallRate() {
        return acceptCallRate;
    }

    public void setAcceptCallRate(String acceptCallRate) {
        this.acceptCallRate = acceptCallRate;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAudioIntro() {
        return audioIntro;
    }

    public void setAudioIntro(String audioIntro) {
        this.audioIntro = audioIntro;
    }

    public String getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns "0" when price is null or empty. For example, a host parsed without a price key
     * shows "0".
     */
    public String getPrice() {
        return StringUtils.isEmpty(price) ? "0" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    public CallHostInfo() {
    }

    /**
     * Reads the 19 fields in the exact order writeToParcel writes them. A field added on one side
     * must be added on the other at the same position.
     */
    protected CallHostInfo(Parcel in) {
        this.uuid = in.readString();
        this.nickname = in.readString();
        this.price = in.readString();
        this.avatar = in.readString();
        this.sexType = in.readString();
        this.audioIntro = in.readString();
        this.audioTime = in.readString();
        this.status = in.readString();
        this.personalProfile = in.readString();
        this.acceptCallRate = in.readString();
        this.city = in.readString();
        this.itemType = in.readInt();
        // Any non-zero byte reads back as true.
        this.isPreview = in.readByte() != 0;
        this.videoStatus = in.readInt();
        this.videoPrice = in.readString();
        this.genderCertification = in.readString();
        this.accountLevel = in.readString();
        this.videoIntro = in.readString();
        this.videoCover = in.readString();
    }

    public static final Creator<CallHostInfo> CREATOR = new Creator<CallHostInfo>() {
        @Override
        public CallHostInfo createFromParcel(Parcel source) {
            return new CallHostInfo(source);
        }

        @Override
        public CallHostInfo[] newArray(int size) {
            return new CallHostInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CallHostInfo that = (CallHostInfo) o;

        // Two hosts are equal when their uuids are equal or both are null. Price, status and every
        // other field are ignored, so a refreshed copy of a host matches the old one in
        // collections.
        return uuid != null ? uuid.equals(that.uuid) : that.uuid == null;
    }

    @Override
    public int hashCode() {
        // Uses only uuid so that it stays consistent with equals. A null uuid hashes to 0.
        return uuid != null ? uuid.hashCode() : 0;
    }

    /**
     * The body is empty, so the object keeps exactly the values it was parsed with.
     */
    @Override
    public void doExtra(IResponseInfo params) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.nickname);
        dest.writeString(this.price);
        dest.writeString(this.avatar);
        dest.writeString(this.sexType);
        dest.writeString(this.audioIntro);
        dest.writeString(this.audioTime);
        dest.writeString(this.status);
        dest.writeString(this.personalProfile);
        dest.writeString(this.acceptCallRate);
        dest.writeString(this.city);
        dest.writeInt(this.itemType);
        dest.writeByte((byte) (this.isPreview ? 1 : 0));
        dest.writeInt(this.videoStatus);
        dest.writeString(this.videoPrice);
        dest.writeString(this.genderCertification);
        dest.writeString(this.accountLevel);
        dest.writeString(this.videoIntro);
        dest.writeString(this.videoCover);
    }

    /**
     * 主页显示类型，轮播图
     */
    public static final int ITEM_TYPE_BANNER = 1;
    /**
     * 主页显示类型，推荐
     */
    public static final int ITEM_TYPE_RECOMMEND = 2;
    /**
     * 主页显示类型，期待
     */
    public static final int ITEM_TYPE_HOST = 3;

    /**
     * 主页显示类型，视频通话用户
     */
    public static final int ITEM_TYPE_VIDEO_HOST = 4;

    /**
     * Returns videoIntro, not videoCover, as the video URL. It is null when no intro was parsed.
     */
    @Override
    public String getVideoUrl() {
        return videoIntro;
    }
}
