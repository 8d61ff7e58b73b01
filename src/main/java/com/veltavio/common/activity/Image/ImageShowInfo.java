package com.veltavio.common.activity.Image;

import android.os.Parcelable;

/**
 * 看大图页面需要的图片信息
 */
public abstract class ImageShowInfo implements Parcelable {

    /**
     * 图片可下载的地址
     */
    public abstract String getImageShowUrl();
}
