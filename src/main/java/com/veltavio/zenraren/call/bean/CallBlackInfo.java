/*
 * Carries one account's uuid, creation time, nickname, avatar and sex type, and can be passed
 * between Android components as a Parcelable. Fields are written and read back in one fixed order.
 * doExtra rewrites the avatar using the image base URL from CdnConfigHelper.
 */
package com.veltavio.zenraren.call.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

public class CallBlackInfo implements Parcelable,IDoExtra {

    private String account_uuid;
    private String create_time;
    private String nickname;
    private String avatar;
    private String sex_type;

    /**
     * Lets callers build an empty instance and fill it through the setters, without a Parcel.
     */
    public CallBlackInfo() {
    }

    public String getAccount_uuid() {
        return account_uuid;
    }

    public void setAccount_uuid(String account_uuid) {
        this.account_uuid = account_uuid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex_type() {
        return sex_type;
    }

    public void setSex_type(String sex_type) {
        this.sex_type = sex_type;
    }

    @Override
    public void doExtra(IResponseInfo info) {
        // Replaces the stored avatar with what ImageUrlUtils.resolveImageUrl returns for the raw
        // value and the image base configured in CdnConfigHelper.
        setAvatar(ImageUrlUtils.resolveImageUrl(
                getAvatar()
                , CdnConfigHelper.getInstance().getImageUrl()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five strings are written in this order, and the Parcel constructor reads them back
        // in the same order. Adding, removing or moving a field means changing both places
        // together, or values land in the wrong fields.
        dest.writeString(this.account_uuid);
        dest.writeString(this.create_time);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.sex_type);
    }

    /**
     * Reads fields by position, matching writeToParcel. A field written as null comes back as
     * null.
     */
    protected CallBlackInfo(Parcel in) {
        this.account_uuid = in.readString();
        this.create_time = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.sex_type = in.readString();
    }

    /**
     * Android uses this static field to recreate instances from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Parcelable.Creator<CallBlackInfo> CREATOR = new Parcelable.Creator<CallBlackInfo>() {
        @Override
        public CallBlackInfo createFromParcel(Parcel source) {
            return new CallBlackInfo(source);
        }

        @Override
        public CallBlackInfo[] newArray(int size) {
            return new CallBlackInfo[size];
        }
    };
}
