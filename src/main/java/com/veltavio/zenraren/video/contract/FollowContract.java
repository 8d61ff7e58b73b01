/*
 * Declares the follow screen's contracts: the presenter adds follow and like requests to the
 * video-list presenter contract, and the view adds their results to the video state holder.
 */
package com.veltavio.zenraren.video.contract;

import android.support.annotation.NonNull;

import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.common.model.VideoListZenraRenBean;

public class FollowContract {
    public interface FollowPresenterContract extends VideoListContract.VideoListPresenterContract {
        void follow(VideoListZenraRenBean item);

        void likeVideo(VideoListZenraRenBean item, boolean isLiked);
    }

    public interface FollowView extends VideoListContract.VideoStateHolder {
        void onFollowResult(boolean success, @NonNull IResponseInfo responseInfo);

        void onLikeResult(boolean success);
    }
}
