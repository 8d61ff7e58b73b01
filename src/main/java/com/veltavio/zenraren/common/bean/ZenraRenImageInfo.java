package com.veltavio.zenraren.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.evterix.library.widget.dynamicPhotoLayout.PhotoInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.image.show.ImageShowInfo;

import java.io.Serializable;

/**
 * Describes one image as a URL plus a float width and height, which Gson fills from the width,
 * height and pic_url keys. The PhotoInfo and ImageShowInfo accessors expose the size as truncated
 * ints and the URL unchanged. Parcelable writes height, width and URL in that order, and the
 * Parcel constructor reads them back in the same order.
 */
public class ZenraRenImageInfo extends ImageShowInfo implements Parcelable, PhotoInfo, Serializable {
    @SerializedName("width")
    public float width;

    @SerializedName("height")
    public float height;

    @SerializedName("pic_url")
    public String picUrl;

    public ZenraRenImageInfo() {
    }

    /**
     * The read order must match writeToParcel: height first, then width, then URL.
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(height);
        dest.writeFloat(width);
        dest.writeString(picUrl);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getWidth() {
        // The cast truncates toward zero; for example, a width of 720.9 is returned as 720.
        return (int) width;
    }

    @Override
    public int getHeight() {
        return (int) height;
    }

    @Override
    public String getUrl() {
        return picUrl;
    }

    /**
     * Stores the int as a float, so a value set here reads back unchanged through getWidth;
     * setHeight works the same way.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUrl(String url) {
        this.picUrl = url;
    }

    @Override
    public String getImageShowUrl() {
        return picUrl;
    }
}
