package com.veltavio.common.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一张已上传的图片：存储中的名字与宽高，随动态一起提交、一起下发
 */
public class UploadImageInfo implements Serializable {
    @Expose
    @SerializedName("img_name")
    private String imgName;
    @Expose
    private String width;
    @Expose
    private String height;

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
