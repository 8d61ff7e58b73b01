/*
 * Carries the summary shown after a call ends: the other party's avatar and nickname, their
 * minimum price, the call duration, the amount spent, account and channel ids, the call type and
 * the review tags. As a Parcelable, it is written field by field in writeToParcel and read back in
 * the same order by the Parcel constructor. CREATOR is the hook Android uses to rebuild single
 * objects and arrays on the receiving side.
 */
package com.veltavio.zenraren.common.bean.call;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.StringUtils;

import java.util.List;

/**
 * 描述：通话结束的信息
 */
public class CallFinishInfo implements Parcelable {

    private String avatar;
    private String nickname;
    private String userMinPrice;
    private long callTime;
    private String callUsePrice;
    private String accountUuid;
    private String channelUuid;
    private String callType;
    private List<ReviewCallTagInfo> tagList;

    public List<ReviewCallTagInfo> getTagList() {
        return tagList;
    }

    public void setTagList(List<ReviewCallTagInfo> tagList) {
        this.tagList = tagList;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getChannelUuid() {
        return channelUuid;
    }

    public void setChannelUuid(String channelUuid) {
        this.channelUuid = channelUuid;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns "0" when the stored value is null or empty, so callers can show or parse it without
     * a null check. writeToParcel writes the raw field, not this fallback.
     */
    public String getUserMinPrice() {
        return StringUtils.isEmpty(userMinPrice) ? "0" : userMinPrice;
    }

    public void setUserMinPrice(String userMinPrice) {
        this.userMinPrice = userMinPrice;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public String getCallUsePrice() {
        return callUsePrice;
    }

    public void setCallUsePrice(String callUsePrice) {
        this.callUsePrice = callUsePrice;
    }

    public CallFinishInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel keeps no field names, so this write order must match the constructor's read
        // order exactly. Swapping two writeString calls would put each string into the other's
        // field.
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        dest.writeString(this.userMinPrice);
        dest.writeLong(this.callTime);
        dest.writeString(this.callUsePrice);
        dest.writeString(this.accountUuid);
        dest.writeString(this.channelUuid);
        dest.writeString(this.callType);
        // A null list is written as a marker, and createTypedArrayList reads that marker back as
        // null. Each tag is written through ReviewCallTagInfo's own Parcelable code.
        dest.writeTypedList(this.tagList);
    }

    /**
     * Reads in writeToParcel's order. callTime is the only long and sits fourth, between
     * userMinPrice and callUsePrice.
     */
    protected CallFinishInfo(Parcel in) {
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.userMinPrice = in.readString();
        this.callTime = in.readLong();
        this.callUsePrice = in.readString();
        this.accountUuid = in.readString();
        this.channelUuid = in.readString();
        this.callType = in.readString();
        // Rebuilds each tag with ReviewCallTagInfo.CREATOR, which must match how the tags were
        // written.
        this.tagList = in.createTypedArrayList(ReviewCallTagInfo.CREATOR);
    }

    public static final Creator<CallFinishInfo> CREATOR = new Creator<CallFinishInfo>() {
        @Override
        public CallFinishInfo createFromParcel(Parcel source) {
            return new CallFinishInfo(source);
        }

        @Override
        public CallFinishInfo[] newArray(int size) {
            return new CallFinishInfo[size];
        }
    };
}
