/*
 * Groups the MVP interfaces shared by the comment screens: a list view that can also show one
 * moment, and a list presenter that can post a comment, a reply, or a reply aimed at another
 * account.
 */
package com.veltavio.zenraren.comment.contract;

import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.presenter.IBaseListPresenter;
import com.veltavio.common.model.moment.Comment;
import com.veltavio.common.model.moment.Moment;

/**
 * <p>描述：评论MVP</p>
 */
public class CommentActionContract {
    /**
     * 基础View
     */
    public interface MomentView extends ILoadListView {
        void setMoment(Moment item);
    }

    /**
     * 基础presenter
     */
    public interface CommentActionPresenter<T> extends IBaseListPresenter<T> {
        void postComment(final String content);

        /**
         * replyAccountId names the account the reply is addressed to; callback is run to signal
         * that the reply has finished.
         */
        void postReplyTo(final Comment comment, final DoneCallback callback, final String content, final String replyAccountId);

        void postReply(final Comment comment, final DoneCallback callback, final String content);
    }
}
