/*
 * Declares the click hooks for a comment list: a moment click, a comment click and a reply click,
 * and the last two are each handed a DoneCallback.
 */
package com.veltavio.zenraren.comment.callback;

import com.veltavio.common.model.moment.Comment;
import com.veltavio.common.model.moment.Moment;
import com.veltavio.common.model.moment.Reply;
import com.veltavio.zenraren.comment.contract.DoneCallback;

/**
 * 类描述：评论item的点击回调
 */
public interface CommentCallback {
    void onMomentClick(Moment moment);

    void onCommentClick(Comment record, DoneCallback callback);

    void onReplyClick(Comment comment, Reply reply, DoneCallback callback);
}
