/*
 * Describes one posted image: its full and small URLs, pixel size, description and relaction
 * string, and the height it takes when drawn at a given display width. The bean accessors and the
 * PhotoInfo and ImageShowInfo methods share the same fields, so setUrl and setImageUrl write one
 * field, and so do setWidth and setImageWidth. The display height is cached in imageDeviceHeight:
 * the getters compute it only while it is 0, and the setters always recompute it. The screen width
 * is read once, when an instance is created.
 */
package com.veltavio.common.model.moment;

import android.os.Parcel;
import android.os.Parcelable;

import cn.evterix.library.widget.dynamicPhotoLayout.PhotoInfo;

import com.blankj.utilcode.util.ScreenUtils;
import com.veltavio.common.activity.Image.ImageShowInfo;

import java.io.Serializable;

public class PostImageInfo extends ImageShowInfo implements Parcelable, PhotoInfo,Serializable {
    private static final long serialVersionUID = 1L;
    private String imageUrl;
    private String imageSmallUrl;
    /**
     * Screen width taken at construction and used as the default display width. It is not
     * parceled, so a rebuilt instance reads the current screen width again.
     */
    int imgDeviceWith = ScreenUtils.getScreenWidth();
    private int imageWidth;
    private int imageHeight;
    private String description;
    private String relaction;

    public String getImageSmallUrl() {
        return imageSmallUrl;
    }

    public void setImageSmallUrl(String imageSmallUrl) {
        this.imageSmallUrl = imageSmallUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRelaction() {
        return relaction;
    }

    public void setRelaction(String relaction) {
        this.relaction = relaction;
    }

    private int imageDeviceHeight;

    public String getImageUrl() {

        return imageUrl;
    }

    @Override
    public String getImageShowUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {

        this.imageUrl = imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    @Override
    public int getWidth() {
        return imageWidth;
    }

    @Override
    public int getHeight() {
        return imageHeight;
    }

    @Override
    public String getUrl() {
        return imageUrl;
    }


    @Override
    public void setWidth(int width) {
        imageWidth = width;
    }

    @Override
    public void setHeight(int height) {
        imageHeight = height;
    }

    @Override
    public void setUrl(String url) {
        imageUrl = url;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageDeviceHeight() {
        // With no known image width, the display height falls back to the screen width.
        if (imageWidth == 0) {
            imageDeviceHeight = imgDeviceWith;
        }
        if (imageDeviceHeight == 0) {
            // Scales the image height by screen width over image width, with integer division: a
            // 1080 screen and a 600x400 image give 1080*400/600 = 720. Once the value is non-zero
            // it is kept, so later size changes need a setImageDeviceHeight call.
            imageDeviceHeight = (imgDeviceWith * imageHeight / imageWidth);
        }
        return imageDeviceHeight;
    }

    /**
     * Works like the no-argument getter but scales to the given width, which shadows the field. It
     * shares the same cache, so a height already computed for another width is returned unchanged.
     */
    public int getImageDeviceHeight(int imgDeviceWith) {
        if (imageWidth == 0) {
            imageDeviceHeight = imgDeviceWith;
        }
        if (imageDeviceHeight == 0) {
            imageDeviceHeight = (imageHeight * imgDeviceWith / imageWidth);
        }
        return imageDeviceHeight;
    }

    public void setImageDeviceHeight() {
        // Unlike the getters, an unknown width falls back to the raw image height here, and the
        // result always overwrites the cached value.
        if (imageWidth == 0) {
            imageDeviceHeight = imageHeight;
        } else {
            imageDeviceHeight = (imgDeviceWith * imageHeight / imageWidth);
        }
    }

    public void setImageDeviceHeight(int imgDeviceWith) {
        if (imageWidth == 0) {
            imageDeviceHeight = imageHeight;
        } else {
            imageDeviceHeight = (imageHeight * imgDeviceWith / imageWidth);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes url, width, height, cached display height, relaction and description, the order
        // createFromParcel reads them in. imageSmallUrl is not written and comes back null.
        dest.writeString(this.imageUrl);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeInt(imageDeviceHeight);
        dest.writeString(this.relaction);
        dest.writeString(this.description);
    }


    public static final Creator<PostImageInfo> CREATOR = new Creator<PostImageInfo>() {
        @Override
        public PostImageInfo[] newArray(int size) {
            return new PostImageInfo[size];
        }

        @Override
        public PostImageInfo createFromParcel(Parcel source) {
            PostImageInfo imageShowInfo = new PostImageInfo();
            imageShowInfo.setImageUrl(source.readString());
            imageShowInfo.setImageWidth(source.readInt());
            imageShowInfo.setImageHeight(source.readInt());
            // Assigned directly because no setter takes a plain value for this field.
            imageShowInfo.imageDeviceHeight = source.readInt();
            imageShowInfo.setRelaction(source.readString());
            imageShowInfo.setDescription(source.readString());
            return imageShowInfo;
        }

    };
}
