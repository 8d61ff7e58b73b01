/*
 * Loads the paged review list for one video and turns each response into display rows for the base
 * list presenter. Page 1 is built from an optional pinned review, then hot reviews, then newest
 * reviews, with the first hot and first newest rows given section titles; later pages append
 * newest reviews only. An empty first page is replaced by a single placeholder row, and load-more
 * is turned off. getBaseRequest reads videoUuid and pinnedReview, so both setters must run before
 * loading, and insertReview relies on the page-1 layout kept in hasPinnedReview and hotReviews.
 */
package com.veltavio.zenraren.video.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.model.VideoListBean;
import com.veltavio.common.model.VideoReviewBean;
import com.veltavio.zenraren.video.contract.TypedListContract;
import com.veltavio.zenraren.video.model.VideoReviewAllBean;
import com.veltavio.zenraren.video.model.VideoReviewEmptyBean;
import com.zenraren.base.url.VideoApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 视频评论列表Presenter
 */
public class VideoReviewPresenter extends AbsListPresenter<VideoReviewAllBean> {

    TypedListContract.TypedListView reviewView;
    private String videoUuid;

    private VideoReviewBean pinnedReview;
    private List<VideoReviewBean> hotReviews;
    /**
     * True only when the last page-1 load put the pinned review at row 0.
     */
    boolean hasPinnedReview;

    @Override
    public void fullData(VideoReviewAllBean o, int next) {
        fillReviews(o, next);
    }

    public VideoReviewPresenter(TypedListContract.TypedListView contract) {
        super(contract);
        this.reviewView = contract;
        setLoadBar(true);
    }

    public void setPinnedReview(VideoReviewBean pinnedReview) {
        this.pinnedReview = pinnedReview;
    }

    public void setVideoUuid(String uuid) {
        this.videoUuid = uuid;
    }

    public void fillReviews(VideoReviewAllBean data, int pageIndex) {
        if (data == null) {
            showEmpty();
            return;
        }
        if (mPage == 1) hasPinnedReview = false;
        reviewView.showReviewCount(data.getReviewCount());
        List<VideoReviewBean> reviewList = new ArrayList<>();
        List<VideoReviewBean> hotReviewList = data.getTopReviewList();
        List<VideoReviewBean> newestReviewList = data.getReviewList();


        // 首个插入置顶评论
        if (pinnedReview != null && mPage == 1) {
            reviewList.add(pinnedReview);
            hasPinnedReview = true;
        }

        // 再添加热门评论
        if (hotReviewList != null && !hotReviewList.isEmpty() && mPage == 1) {
            hotReviewList.get(0).setReviewTitle("热门评论");
            hotReviews = hotReviewList;
            reviewList.addAll(hotReviewList);
        }

        // 第一页最新评论判断
        if (reviewList.isEmpty() && (newestReviewList == null || newestReviewList.isEmpty()) && mPage == 1) {
            showEmpty();
            return;
        }

        if (newestReviewList != null && !newestReviewList.isEmpty()) {
            if (mPage == 1) {
                newestReviewList.get(0).setReviewTitle("最新评论");
            }
            reviewList.addAll(newestReviewList);
        }

        // Example: page 1 with a pin, 2 hot and 10 newest gives 13 rows, with titles on rows 1 and
        // 3.
        fillDataList(reviewList);

    }

    /**
     * Adds each target item not already in source, compared with equals; a null target does
     * nothing.
     */
    private void appendUnique(List<VideoReviewBean> source, List<VideoReviewBean> target) {
        if (target == null) return;
        for (int i = 0, size = target.size(); i < size; i++) {
            VideoReviewBean bean = target.get(i);
            if (!source.contains(bean)) {
                source.add(bean);
            }
        }
    }

    public void showEmpty() {
        List tmpList = new ArrayList<>();
        tmpList.add(new VideoReviewEmptyBean());
        // Clearing first leaves the placeholder as the only row.
        mData.clear();
        fillDataList(tmpList);
        mBaseView.setLoadMore(false);
    }

    /**
     * The index counts the pinned row and hot reviews. With a pin and 2 hot reviews, index 3
     * lands at the start of the newest rows.
     */
    public void insertReview(VideoReviewBean bean) {
        int startIndex = hasPinnedReview ? 1 : 0;
        if (hotReviews != null) {
            startIndex += hotReviews.size();
        }
        mData.add(startIndex, bean);
    }

    @Override
    public BaseRequest getBaseRequest() {
        return OkHttpUtils.get(MomentApi.reviewListUrl)
                .params("video_uuid", videoUuid)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .params("index_review_uuid", pinnedReview != null ? pinnedReview.getReviewUuid() : "");
    }

    public void loadVideoInfo() {
        OkHttpUtils.get(VideoApiUrls.videoDetailUrl)
                .params("video_uuid", videoUuid)
                .params("ticket_id", BaseAccountHelper.getInstance().getTicketId())
                .execute(new GsonCallBack<VideoListBean>() {
                    @Override
                    public void onSuccess(boolean isFromCache, @Nullable VideoListBean bean, @NonNull IResponseInfo info) {
                        // bean may be null and is passed to showVideoList as is; failures are
                        // ignored.
                        if (isViewAttached()) {
                            reviewView.showVideoList(bean);
                        }
                    }

                    @Override
                    public void onFailure(boolean isFromCache, @NonNull IResponseInfo info) {

                    }
                });
    }

}
