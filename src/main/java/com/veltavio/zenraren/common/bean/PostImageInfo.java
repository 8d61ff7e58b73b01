/*
 * Describes one image of a post by its URLs, link, description and pixel size. It computes the
 * height the image takes when scaled to a target width with its aspect ratio kept. The
 * getImageDeviceHeight overloads compute that height once and then return the cached
 * imageDeviceHeight. The setImageDeviceHeight overloads recompute it on every call. The default
 * target width is the screen width read when the object is built. Parcelable writes and reads six
 * fields in a fixed order.
 */
package com.veltavio.zenraren.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.evterix.library.widget.dynamicPhotoLayout.PhotoInfo;

import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.image.show.ImageShowInfo;

import java.io.Serializable;

public class PostImageInfo extends ImageShowInfo implements Parcelable, PhotoInfo, Serializable {
    private static final long serialVersionUID = 1L;
    private String imageUrl;
    private String imageSmallUrl;
    private String description;
    private String relaction;
    // 图片的宽
    private int imageWidth;
    // 图片的高
    private int imageHeight;

    private int imageDeviceHeight;
    // 本地布局宽度
    int imgDeviceWith = ScreenHelper.getInstance().getScreenWidth();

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

    public String getImageUrl() {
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

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    /**
     * 返回按本地布局宽度缩放后的高度
     *
     * @return
     */
    public int getImageDeviceHeight() {
        // A zero width gives no ratio, so the image is treated as a square as wide as the layout.
        if (imageWidth == 0) {
            imageDeviceHeight = imgDeviceWith;
        }
        // Caching: once nonzero, the stored value is returned as is, even if the width, height or
        // screen width change later; call setImageDeviceHeight to refresh it. Example: layout
        // width 1080 and a 600x400 image give 1080 * 400 / 600 = 720. Integer division truncates,
        // so a 700x500 image gives 540000 / 700 = 771.
        if (imageDeviceHeight == 0) {
            imageDeviceHeight = imgDeviceWith * imageHeight / imageWidth;
        }
        return imageDeviceHeight;
    }

    /**
     * Like the no-argument version, but it scales to the given width. The cache is shared, so a
     * value computed for one width is returned for any other width until setImageDeviceHeight is
     * called.
     */
    public int getImageDeviceHeight(int imgDeviceWith) {
        if (imageWidth == 0) {
            imageDeviceHeight = imgDeviceWith;
        }
        if (imageDeviceHeight == 0) {
            imageDeviceHeight = imageHeight * imgDeviceWith / imageWidth;
        }
        return imageDeviceHeight;
    }

    /**
     * Recomputes every time. With zero width it falls back to the raw imageHeight, not to the
     * layout width as the getter does, so the two paths can give different results for an image
     * with no known width.
     */
    public void setImageDeviceHeight() {
        if (imageWidth == 0) {
            imageDeviceHeight = imageHeight;
        } else {
            imageDeviceHeight = imgDeviceWith * imageHeight / imageWidth;
        }
    }

    /**
     * Same as above with an explicit target width; for example height 400, width 600 and target
     * 720 give 400 * 720 / 600 = 480.
     */
    public void setImageDeviceHeight(int imgDeviceWith) {
        if (imageWidth == 0) {
            imageDeviceHeight = imageHeight;
        } else {
            imageDeviceHeight = imageHeight * imgDeviceWith / imageWidth;
        }
    }

    public static final Creator<PostImageInfo> CREATOR = new Creator<PostImageInfo>() {
        @Override
        public PostImageInfo createFromParcel(Parcel in) {
            // Fields are read in the order writeToParcel writes them: URL, width, height, device
            // height, link, description. A change on one side must be mirrored on the other.
            PostImageInfo imageInfo = new PostImageInfo();
            imageInfo.imageUrl = in.readString();// 图片
            imageInfo.imageWidth = in.readInt();
            imageInfo.imageHeight = in.readInt();
            imageInfo.imageDeviceHeight = in.readInt();
            imageInfo.relaction = in.readString();// 链接
            imageInfo.description = in.readString();// 描述

            return imageInfo;
        }

        @Override
        public PostImageInfo[] newArray(int size) {
            return new PostImageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel field by field.
        dest.writeString(imageUrl);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeInt(imageDeviceHeight);
        dest.writeString(relaction);
        dest.writeString(description);
    }

    @Override
    public String getImageShowUrl() {
        return imageUrl;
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

    /**
     * Writes the same field as setImageWidth, so getWidth and getImageWidth always agree; the same
     * holds for the height and URL pairs below.
     */
    public void setWidth(int width) {
        this.imageWidth = width;
    }

    public void setHeight(int height) {
        this.imageHeight = height;
    }

    public void setUrl(String url) {
        this.imageUrl = url;
    }

}
