package com.veltavio.zenraren.common.image.show;

import android.os.Parcelable;

/**
 * Description:显示图片界面需要的 JavaBean
 */
public abstract class ImageShowInfo implements Parcelable {

    /**
     * 获取图片可下载的地址
     */
    public abstract String getImageShowUrl();

}
