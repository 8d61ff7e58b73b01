/*
 * Pairs a comment-list view that can also show a number with a presenter whose list pages arrive
 * as RespComment.
 */
package com.veltavio.zenraren.comment.contract;

import com.veltavio.common.model.moment.RespComment;

/**
 * <p>描述：动态评论列表统计view、presenter</p>
 */
public class CommentCountContract {
    /**
     * 动态评论列表统计view
     */
    public interface CommentCountView extends CommentActionContract.MomentView {
        void setNum(int num);
    }

    /**
     * 动态评论列表统计presenter
     */
    public interface CommentCountPresenter extends CommentActionContract.CommentActionPresenter<RespComment> {
    }
}
