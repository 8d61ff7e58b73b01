/*
 * Loads the comment list inside one moment, optionally fetching the moment itself first so it can
 * be shown above the comments. initData fetches the moment when none is held and fetchMoment is
 * set, then starts the list load. Each page arrives in handleData, which ends the view's matching
 * loading state and passes the page on to appendComments. On the initial page, the total comes
 * from the response, and the moment and the ReviewNum row are placed in mData ahead of the
 * comments. Each redraw copies the total into the moment and the view.
 */
package com.veltavio.zenraren.comment.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.constants.BaseConstants;
import com.veltavio.common.callback2.GsonLoadingCallback;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.constant.CommonConstants;
import com.veltavio.common.model.moment.Comment;
import com.veltavio.common.model.moment.Moment;
import com.veltavio.common.model.moment.RespComment;
import com.veltavio.zenraren.comment.contract.CommentListContract;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：动态中评论列表Presenter</p>
 */
public class CommentListPresenterImpl extends BaseCommentPresenter<RespComment> implements CommentListContract.CommentListPresenter {
    CommentListContract.CommentListView view;

    Moment moment;
    /**
     * When false, initData never requests the moment, and no ReviewNum row is added to the list.
     */
    private boolean fetchMoment = true;

    public CommentListPresenterImpl(CommentListContract.CommentListView view, Context context, boolean fetchMoment) {
        super(view, context);
        this.context = context;
        this.view = view;
        this.fetchMoment = fetchMoment;
    }

    /**
     * Ends the matching loading state first: completion for the initial load, the refresh
     * indicator, or the load-more footer. A marker matching none of the three cases leaves the
     * page unhandled.
     */
    protected void dispatchComments(RespComment comments, @CommonConstants.Marker final int marker) {
        switch (marker) {
            case BaseConstants.RequestTypeCode.INIT:
                mBaseView.setComplete();
                appendComments(comments, marker);
                break;
            case BaseConstants.RequestTypeCode.REFRESH:
                mBaseView.finishRefresh(true);
                // On refresh, only Comment items are removed. The moment and ReviewNum rows stay,
                // since appendComments adds them only on INIT.
                removeComments();
                appendComments(comments, marker);
                break;
            case BaseConstants.RequestTypeCode.LOAD_MORE:
                mBaseView.finishLoadMore(true);
                appendComments(comments, marker);
                break;
        }

    }

    public void removeComments() {
        // Collects first and removes afterwards, so mData is not changed while the for-each loop
        // walks it.
        ArrayList<Comment> deletes = new ArrayList<>();
        for (Object object : mData) {
            if (object instanceof Comment) {
                deletes.add((Comment) object);
            }
        }
        mData.removeAll(deletes);
    }

    @Override
    public void initData() {
        // A moment that is already held skips the detail request.
        if (moment != null) {
            super.initData();
        } else if (fetchMoment) {
            OkHttpUtils.get(MomentApi.momentDetailInfoUrl)
                    .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                    .params("moment_uuid", momentUuid)
                    .execute(new GsonLoadingCallback<Moment>() {
                        @Override
                        public void onSuccess(boolean cache, @Nullable Moment object, @NonNull IResponseInfo info) {
                            onMomentLoaded(cache, object, info);
                        }

                        // Stores the fetched moment, then starts the list load, so appendComments
                        // on INIT can place the moment at the head.
                        public void onMomentLoaded(boolean cache, @Nullable final Moment moment, @NonNull IResponseInfo info) {
                            CommentListPresenterImpl.this.moment = moment;
                            CommentListPresenterImpl.super.initData();
                        }

                        @Override
                        public void onFailure(boolean cache, @NonNull IResponseInfo info) {
                            super.onFailure(cache, info);
                            // On failure the list load is never started, and the view shows its
                            // error state.
                            view.showError();
                        }
                    });
        } else {
            super.initData();
        }
    }

    public void appendComments(final RespComment list, final int marker) {
        // INIT order is moment, then the count row, then the comments from super.fullData. With
        // insertIndex 0, a posted comment would land above those rows.
        if (marker == BaseConstants.RequestTypeCode.INIT) {
            reviewNum.setNum(list.getReviewNum());
            if (moment != null) {
                mData.add(moment);
            }
            if (fetchMoment) {
                mData.add(reviewNum);
            }

            if (moment != null) {
                view.setMoment(moment);
            }
        }

        super.fullData(list, marker);
    }

    @Override
    protected void fillDataList(List list) {
        if (moment != null) {
            // Keeps the moment's review count equal to the running total, so a bump from a posted
            // comment also reaches the moment shown above the list.
            moment.setReviewNum(reviewNum.getNum());
        }

        view.setCommentCount(reviewNum.getNum());
        super.fillDataList(list);
    }

    @Override
    public BaseRequest getBaseRequest() {
        return OkHttpUtils.get(MomentApi.reviewListUrl)
                .params("moment_uuid", momentUuid);
    }

    @Override
    public void fullData(RespComment list, int marker) {
        appendComments(list, marker);
    }

    /**
     * Replaces the base page handling so every page goes through dispatchComments.
     */
    @Override
    protected void handleData(RespComment list, @CommonConstants.Marker int marker) {
        dispatchComments(list, marker);
    }
}
