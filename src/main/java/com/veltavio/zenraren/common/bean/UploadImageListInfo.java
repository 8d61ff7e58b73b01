/*
 * Holds a storage bucket name and a list of image upload entries, read by Gson from the keys
 * "bucket" and "img_list".
 */
package com.veltavio.zenraren.common.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.image.upload.UploadImageInfo;

import java.util.ArrayList;

/**
 * 描述：上传图片列表数据体
 */
public class UploadImageListInfo {

    @Expose
    @SerializedName("bucket")
    private String bucket;
    /**
     * The setter stores the caller's list itself and the getter returns that same list, so edits
     * made through either show up in this object.
     */
    @Expose
    @SerializedName("img_list")
    private ArrayList<UploadImageInfo> uploadImageList;

    public UploadImageListInfo() {
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public ArrayList<UploadImageInfo> getUploadImageList() {
        return uploadImageList;
    }

    public void setUploadImageList(ArrayList<UploadImageInfo> uploadImageList) {
        this.uploadImageList = uploadImageList;
    }

}
