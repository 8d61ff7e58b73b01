/*
 * Carries one banner's image, link and tracking values and can travel through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order. Equality and hashing
 * use only id, title, image URL and link.
 */
package com.veltavio.zenraren.live.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BannerInfo implements Parcelable {

    private String id;
    private String imgUrl;
    /**
     * An int carried in the parcel but ignored by equals and hashCode.
     */
    private int defaultImgId;
    private String linkto;
    private String track_code;
    private String umengEventKey;
    private String title;
    /**
     * pos and track_code are not written to the parcel, so a copy rebuilt through CREATOR has pos
     * 0 and a null track_code.
     */
    private int pos;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getTrack_code() {
        return track_code;
    }

    public void setTrack_code(String track_code) {
        this.track_code = track_code;
    }

    public String getUmengEventKey() {
        return umengEventKey;
    }

    public void setUmengEventKey(String umengEventKey) {
        this.umengEventKey = umengEventKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkto() {
        return linkto;
    }

    public void setLinkto(String linkto) {
        this.linkto = linkto;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BannerInfo(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public BannerInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, defaultImgId, imgUrl, linkto, umengEventKey, title.
        // createFromParcel reads in the same order, so adding a field on only one side would shift
        // every later read.
        dest.writeString(this.id);
        dest.writeInt(this.defaultImgId);
        dest.writeString(this.imgUrl);
        dest.writeString(this.linkto);
        dest.writeString(this.umengEventKey);
        dest.writeString(this.title);
    }

    public int getDefaultImgId() {
        return defaultImgId;
    }

    public void setDefaultImgId(int defaultImgId) {
        this.defaultImgId = defaultImgId;
    }

    public static final Parcelable.Creator<BannerInfo> CREATOR = new Parcelable.Creator<BannerInfo>() {
        @Override
        public BannerInfo createFromParcel(Parcel source) {
            BannerInfo info = new BannerInfo();
            info.id = source.readString();
            info.defaultImgId = source.readInt();
            info.imgUrl = source.readString();
            info.linkto = source.readString();
            info.umengEventKey = source.readString();
            info.title = source.readString();
            return info;
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        BannerInfo info = (BannerInfo) o;
        // TextUtils.equals treats two nulls as equal, so banners whose compared fields are null in
        // the same places can still be equal.
        return (TextUtils.equals(id, info.id) && TextUtils.equals(title, info.title)
                && TextUtils.equals(imgUrl, info.imgUrl) && TextUtils.equals(linkto, info.linkto));
    }

    @Override
    public int hashCode() {
        // String concatenation turns null into the text "null", which keeps the hash consistent
        // with equals. Different splits of the same text collide: id "ab" with title "c" hashes
        // the same as id "a" with title "bc".
        return (id + title + imgUrl + linkto).hashCode();
    }
}
