package com.veltavio.zenraren.video.callback;

import com.veltavio.common.model.VideoListBean;

/**
 * What the host of the video's reviews is told: the video itself has loaded.
 */
public interface VideoListCallback {
    void onVideoListLoaded(VideoListBean videoListBean);
}
