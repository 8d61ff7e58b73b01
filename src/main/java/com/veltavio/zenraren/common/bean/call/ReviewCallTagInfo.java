/*
 * Keeps a tag id and its text, and can be written to and rebuilt from an Android Parcel, so it can
 * cross components in a Bundle.
 */
package com.veltavio.zenraren.common.bean.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag the user can pick when reviewing a finished call.
 */
public class ReviewCallTagInfo implements Parcelable {

    private String tagId;
    private String tagContent;

    public ReviewCallTagInfo() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them, id then text; changing one
     * order alone swaps the fields.
     */
    protected ReviewCallTagInfo(Parcel in) {
        tagId = in.readString();
        tagContent = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by reflection in order to unparcel the class.
     */
    public static final Creator<ReviewCallTagInfo> CREATOR = new Creator<ReviewCallTagInfo>() {
        @Override
        public ReviewCallTagInfo createFromParcel(Parcel in) {
            return new ReviewCallTagInfo(in);
        }

        @Override
        public ReviewCallTagInfo[] newArray(int size) {
            return new ReviewCallTagInfo[size];
        }
    };

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagContent() {
        return tagContent;
    }

    public void setTagContent(String tagContent) {
        this.tagContent = tagContent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagId);
        dest.writeString(tagContent);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }
}
