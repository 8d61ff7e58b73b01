package com.veltavio.zenraren.video.contract;

import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.common.model.VideoListBean;

/**
 * Contracts for a list screen whose content depends on a list type.
 */
public class TypedListContract {
    public interface TypedListPresenter extends VideoListContract.VideoListPresenterContract {
    }

    /**
     * View side: reports type changes, the review count, a deleted review and loaded data.
     */
    public interface TypedListView extends ILoadListView {
        void onTypeChanged(int type);

        void showVideoList(VideoListBean bean);

        void showReviewCount(String reviewCount);

        void onReviewDeleted();
    }
}
