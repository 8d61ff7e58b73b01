/*
 * Holds a comment, a reply that may be null, and one of the OperationType codes, all fixed at
 * construction. MomentDetailsFragment reloads or redraws rows from it. Nothing here checks that
 * the type passed in is one of those codes.
 */
package com.veltavio.zenraren.comment.event;

import com.veltavio.common.model.moment.Comment;
import com.veltavio.common.model.moment.Reply;

public class EventCommentUpdate {

    private Comment mComment;
    private Reply mReply;
    private int     mType;

    public EventCommentUpdate(Comment comment, Reply reply, @OperationType int type) {
        mComment = comment;
        mReply = reply;
        mType = type;
    }

    public Comment getComment() {
        return mComment;
    }

    public Reply getReply() {
        return mReply;
    }

    public int getType() {
        return mType;
    }

    /**
     * Each operation has its own value, so getType tells them apart.
     */
    public @interface OperationType {
        int REPLY_ADD = 1;
        int REPLY_REMOVE = 2;
        int COMMENT_ADD = 3;
        int COMMENT_REMOVE = 4;
    }
}
