/*
 * Carries a changed comment with the deletedOrUpdate flag given at construction; isAddComment
 * stays false unless set afterwards.
 */
package com.veltavio.zenraren.comment.event;

import com.veltavio.common.model.moment.Comment;

public class CommentUpdate {
    public boolean deletedOrUpdate = false;
    public Comment comment;
    public boolean isAddComment = false; // 是否是添加评论

    public CommentUpdate(Comment comment, boolean deletedOrUpdate) {
        this.comment = comment;
        this.deletedOrUpdate = deletedOrUpdate;
    }
}
