/*
 * Carries a user's display data and moves it between components as a Parcelable. The two message
 * entities also embed it, so its fields become columns of their tables. writeToParcel and the
 * Parcel constructor must handle the four strings in the same order. The Android runtime rebuilds
 * instances through CREATOR.
 */
package com.veltavio.imbase.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息
 */
public class ImUserInfo implements Parcelable {
    /**
     * baseaddr is written to the parcel after sex_type, so it survives a round trip through a
     * Parcel.
     */
    private String baseaddr;
    private String avatar;
    private String nickname;
    private String sex_type;

    public String getBaseaddr() {
        return baseaddr;
    }

    public void setBaseaddr(String baseaddr) {
        this.baseaddr = baseaddr;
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

    public String getSex_type() {
        return sex_type;
    }

    public void setSex_type(String sex_type) {
        this.sex_type = sex_type;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are included.
        return 0;
    }

    /**
     * The write order avatar, nickname, sex_type, baseaddr must match the read order in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        dest.writeString(this.sex_type);
        dest.writeString(this.baseaddr);
    }

    /**
     * No-arg constructor that lets Room and JSON parsing create an empty instance and then fill
     * its fields.
     */
    public ImUserInfo() {
    }

    /**
     * A string written as null reads back as null, so unset fields stay null after the round trip.
     */
    protected ImUserInfo(Parcel in) {
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.sex_type = in.readString();
        this.baseaddr = in.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls.
     */
    public static final Parcelable.Creator<ImUserInfo> CREATOR = new Parcelable.Creator<ImUserInfo>() {
        @Override
        public ImUserInfo createFromParcel(Parcel source) {
            return new ImUserInfo(source);
        }

        @Override
        public ImUserInfo[] newArray(int size) {
            return new ImUserInfo[size];
        }
    };
}
