package com.veltavio.zenraren.module.user.model;

import com.google.gson.annotations.SerializedName;
import com.veltavio.base.mvp.model.ILoadListBean;
import com.veltavio.common.model.VideoListZenraRenBean;
import com.veltavio.zenraren.video.model.PersonHeaderInfo;

import java.util.List;

/**
 * A page of an account's home (video version): the header on the first page and the videos.
 */
public class PersonHomePageBean implements ILoadListBean<VideoListZenraRenBean> {
    @SerializedName("header_info")
    private PersonHeaderInfo headerInfo;
    private List<VideoListZenraRenBean> list;

    public PersonHeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    @Override
    public List<VideoListZenraRenBean> getList() {
        return list;
    }
}
