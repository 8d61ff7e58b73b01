/*
 * Declares the review view: an MVP activity view and video state holder that is told whether a
 * submitted review succeeded.
 */
package com.veltavio.zenraren.video.contract;

import com.veltavio.base.mvp.interf.IActivityMvp;
import com.veltavio.common.model.VideoReviewBean;

public class ReviewContract {
    public interface ReviewView extends IActivityMvp, VideoListContract.VideoStateHolder {
        void showReviewResult(boolean success, VideoReviewBean reviewItem);
    }
}
