/*
 * Declares the view and presenter for the comment list inside a moment. The view adds an error
 * state and a comment count on top of the moment view.
 */
package com.veltavio.zenraren.comment.contract;

import com.veltavio.common.model.moment.RespComment;

/**
 * <p>描述：动态中评论列表mvp</p>
 */
public class CommentListContract {
    /**
     * 动态中评论列表view
     */
    public interface CommentListView extends CommentActionContract.MomentView {
        void showError();

        void setCommentCount(int num);
    }

    /**
     * 动态中评论列表Presenter
     */
    public interface CommentListPresenter extends CommentActionContract.CommentActionPresenter<RespComment> {
    }
}
