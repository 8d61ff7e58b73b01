/*
 * Image model that serves three roles. Gson fills the float width, height and picUrl fields,
 * PhotoInfo exposes them as ints and a URL, and ImageShowInfo returns the same picUrl as its show
 * URL. It also implements Parcelable and Serializable.
 */
package com.veltavio.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.evterix.library.widget.dynamicPhotoLayout.PhotoInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.common.activity.Image.ImageShowInfo;

import java.io.Serializable;

/**
 <p/>
 图片信息，含宽高与地址
 */

public class ZenraRenImageInfo extends ImageShowInfo implements Parcelable, PhotoInfo,Serializable{

    @SerializedName("height")
    public float height;
    @SerializedName("width")
    public float width;
    @SerializedName("pic_url")
    public String picUrl;

    public ZenraRenImageInfo() {

    }

    /**
     * Reads in the order height, width, picUrl, which must match writeToParcel.
     */
    protected ZenraRenImageInfo(Parcel in) {
        height = in.readFloat();
        width = in.readFloat();
        picUrl = in.readString();
    }

    public static final Creator<ZenraRenImageInfo> CREATOR = new Creator<ZenraRenImageInfo>() {
        @Override
        public ZenraRenImageInfo createFromParcel(Parcel in) {
            return new ZenraRenImageInfo(in);
        }

        @Override
        public ZenraRenImageInfo[] newArray(int size) {
            return new ZenraRenImageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(height);
        dest.writeFloat(width);
        dest.writeString(picUrl);
    }

    @Override
    public int getWidth() {
        // The cast truncates, so a width of 720.9 reads back as 720. setWidth stores ints, so the
        // fraction is gone after a set.
        return (int)width;
    }

    @Override
    public int getHeight() {
        return (int)height;
    }

    @Override
    public String getUrl() {
        return picUrl;
    }

    @Override
    public void setWidth(int value) {
        width = value;
    }

    @Override
    public void setHeight(int value) {
        height = value;
    }

    @Override
    public void setUrl(String value) {
        picUrl = value;
    }

    @Override
    public String getImageShowUrl() {
        return picUrl;
    }
}
