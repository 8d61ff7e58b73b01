/*
 * Loads the replies to one comment, named by setReviewUuid, and keeps that comment as an item in
 * mData. The first and refreshed pages append the returned Comment to mData. Later pages add their
 * replies onto the Comment stored at index 0, then redraw. fillDataList shows the empty layout
 * only when both mData and the given list are empty.
 */
package com.veltavio.zenraren.comment.presenter;

import android.content.Context;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.constants.BaseConstants;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.model.moment.Comment;
import com.veltavio.zenraren.comment.contract.CommentDetailContract;

import java.util.List;

/**
 * <p>描述：评论详情presenter</p>
 */
public class CommentDetailPresenterImpl extends BaseCommentPresenter<Comment> implements CommentDetailContract.CommentDetailPresenter {
    CommentDetailContract.CommentDetailView view;
    String reviewUuid;
    /**
     * The latest comment object: the response itself on a first or refreshed page, or the head of
     * mData after a later page.
     */
    public Comment comment;

    public CommentDetailPresenterImpl(CommentDetailContract.CommentDetailView baseView, Context context) {
        super(baseView, context);
        view = baseView;
    }

    public void setReviewUuid(String reviewUuid) {
        this.reviewUuid = reviewUuid;
    }

    @Override
    public BaseRequest getBaseRequest() {
        return OkHttpUtils.get(MomentApi.replyListUrl)
                .params("review_uuid", reviewUuid);
    }

    public void appendComments(final Comment list, final int marker) {
        // The shared list handling runs first, then the comment-specific merge below.
        super.fullData(list, marker);

        // 加载更多：把回复追加到首条评论
        if (marker != BaseConstants.RequestTypeCode.INIT && marker != BaseConstants.RequestTypeCode.REFRESH) {
            // mData must not be empty here, or get(0) throws. The instanceof check skips the merge
            // when the head item is not a Comment.
            if (mData.get(0) instanceof Comment) {
                comment = (Comment) mData.get(0);
                ((Comment) mData.get(0)).getReplyList().addAll(list.getReplyList());
                // Redraws with the merged reply list of the head comment.
                fillDataList(comment.getReplyList());
            }
        } else {
            comment = list;
            // Appends the response, so after the first page mData holds this Comment as an item.
            mData.add(list);
        }
    }

    @Override
    protected void fillDataList(List list) {
        // The empty layout shows only when there is neither stored data nor a new page. For
        // example, an empty mData with a null list shows it, while a non-empty mData with a null
        // list shows content.
        if (mData.isEmpty() && (list == null || list.isEmpty())) {
            mBaseView.showEmptyLayout();
        } else {
            mBaseView.showContentLayout();

            if (list != null && !list.isEmpty()) {
                final Object object = list.get(0);
                if (object instanceof Comment) {
                    // Load-more is judged from the replies of a Comment at the head of the given
                    // list; any other list, or none, turns load-more off.
                    loadMoreEnable(((Comment) object).getReplyList());
                } else {
                    mBaseView.setLoadMore(false);
                }
            } else {
                mBaseView.setLoadMore(false);
            }
            mBaseView.notifyDataSetChanged();
        }
    }

    @Override
    public void fullData(Comment list, int marker) {
        appendComments(list, marker);
    }
}
