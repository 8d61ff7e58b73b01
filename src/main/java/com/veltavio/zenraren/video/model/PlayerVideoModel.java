/*
 * Process-wide singleton that records which screen owns the video player. The owner is stored as a
 * tag string that callers set and later compare with a Fragment's toString() value.
 */
package com.veltavio.zenraren.video.model;

import android.support.v4.app.Fragment;

import cn.evterix.lib.utils.StringUtils;

/**
 * 播放器视频的Model，表明当前播放的Object是哪个
 */

public class PlayerVideoModel {

    private static PlayerVideoModel instance = new PlayerVideoModel();

    public static PlayerVideoModel getInstance() {
        return instance;
    }

    private PlayerVideoModel() {

    }

    private String mVideoTag; //当前播放视频的Tag

    public String getVideoTag() {
        return mVideoTag;
    }

    public void setVideoTag(String videoTag) {
        mVideoTag = videoTag;
    }

    /**
     * 播放器的视频是否在此对象里面
     *
     * @param object this对象
     * @return true存在
     */
    public boolean isPlayerInThisObject(Fragment object) {
        // Returns false while no tag is set. A match needs the tag to have been stored as
        // setVideoTag(fragment.toString()) for that same fragment.
        return StringUtils.isNotEmpty(mVideoTag) && mVideoTag.equals(object.toString());
    }
}
