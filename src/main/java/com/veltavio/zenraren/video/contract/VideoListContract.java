/*
 * Declares the base video contracts: a state holder that adds nothing to VideoStateView, and a
 * presenter contract that adds list display, moment reporting and follow-result callbacks to
 * IPresenter.
 */
package com.veltavio.zenraren.video.contract;

import com.veltavio.base.mvp.presenter.IPresenter;
import com.veltavio.common.model.VideoListBean;
import com.veltavio.common.model.VideoListZenraRenBean;

public class VideoListContract {
    public interface VideoStateHolder extends VideoStateView {
    }

    public interface VideoListPresenterContract extends IPresenter {
        void showVideoList(VideoListBean bean);

        void reportMoment(VideoListZenraRenBean item, String reasonType);

        void showFollowResult(VideoListZenraRenBean item, boolean success);
    }
}
