/*
 * Posts a new review, optionally as a reply to an existing one, and hands the view either a
 * locally built review bean or a failure. The bean is assembled from the sent content and the
 * current user's account info rather than from the response.
 */
package com.veltavio.zenraren.video.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.PostRequest;
import cn.evterix.lib.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.callback2.LoadingCallback;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.model.VideoReviewBean;
import com.veltavio.zenraren.video.contract.ReviewContract;

public class ReviewPresenter extends VideoActionPresenter {
    ReviewContract.ReviewView reviewView;

    public ReviewPresenter(ReviewContract.ReviewView baseView) {
        super(baseView);
        reviewView = baseView;
    }

    public void submitReview(final String videoId, final String content, final VideoReviewBean bean) {
        // A null bean sends a top-level review with empty reply fields; otherwise the review
        // replies to that review and its author.
        final PostRequest request = OkHttpUtils.post(MomentApi.addReviewUrl)
                .params("video_uuid", videoId)
                .params("ticket_id", BaseAccountHelper.getInstance().getTicketId())
                .params("at_review_uuid", null != bean ? bean.getReviewUuid() : "")
                .params("at_account_uuid", null != bean ? bean.getAccountUuid() : "")
                .params("content", content);
        // The loading indicator is bound to reviewView's context when the request starts, so
        // reviewView must be non-null when submitReview is called.
        request.execute(new LoadingCallback() {
            @Override
            public void onSuccess(boolean isFromCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                // The toast shows the server's alert message or a default success text, and it
                // runs before the attached check, so it appears even if the view is gone.
                ToastUtils.showLong(StringUtils.isNotEmpty(responseInfo.getAlertMsg()) ? responseInfo.getAlertMsg() : "评论成功");
                if (!isViewAttached()) return;
                VideoReviewBean reviewBean = new VideoReviewBean();
                reviewBean.setContent(content);
                reviewBean.setAvatar(UserAccountInfo.getInstance().getAccountAvatar());
                reviewBean.setAccountUuid(UserAccountInfo.getInstance().getAccountId());
                // The create time is the device clock in milliseconds as a string, not a server
                // value.
                reviewBean.setCreateTime(String.valueOf(System.currentTimeMillis()));
                reviewBean.setNickname(UserAccountInfo.getInstance().getNickName());
                // A reply also carries the quoted review's text and its author's nickname.
                if (null != bean) {
                    reviewBean.setAtAccountUuid(bean.getAccountUuid());
                    reviewBean.setAtReviewUuid(bean.getReviewUuid());
                    reviewBean.setQuoteContent(bean.getContent());
                    reviewBean.setAtNickname(bean.getNickname());
                }
                reviewView.showReviewResult(true, reviewBean);
            }

            @Override
            public void onFailure(boolean isFromCache, @NonNull IResponseInfo responseInfo) {
                // The tag is set before super.onFailure, so the base callback has it when it runs.
                setTag("评论失败");
                super.onFailure(isFromCache, responseInfo);
                if (!isViewAttached()) return;
                reviewView.showReviewResult(false, null);
            }
        }.showLoading(reviewView.getMvpContext()));
    }
}
