/*
 * Describes text the user posts and what it answers: the moment itself, a comment, or a reply to a
 * comment. The constructor used fixes the type, and the isComment, isReply and isReply2Reply
 * checks read it back. The callback is only carried for whoever completes the post.
 */
package com.veltavio.zenraren.comment.event;

import com.veltavio.common.model.moment.Comment;
import com.veltavio.common.model.moment.Reply;
import com.veltavio.zenraren.comment.contract.DoneCallback;

public class CommentEvent {
    int type; //0 comment 1 reply 2reply2reply
    String content;
    Comment comment;
    Reply reply;
    DoneCallback doneCallback;

    /**
     * Only the content is set, so comment, reply and the callback stay null.
     */
    public CommentEvent(String content) {
        this.content = content;
        this.type = 0;
    }

    public CommentEvent(String content, Comment comment, Reply reply, DoneCallback doneCallback) {
        this.comment = comment;
        this.reply = reply;
        this.content = content;
        this.doneCallback = doneCallback;
        this.type = 2;
    }

    /**
     * Picks the name being answered: the reply's author when a reply is set, else the comment's
     * author, else an empty string when neither is set.
     */
    public String getReplyName() {
        if (reply == null) {
            return comment == null ? "" : comment.getNickname();
        } else {
            return reply.getNickname();
        }
    }

    public CommentEvent(String content, Comment comment, DoneCallback doneCallback) {
        this.comment = comment;
        this.reply = reply;
        this.content = content;
        this.doneCallback = doneCallback;
        this.type = 1;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public Comment getComment() {
        return comment;
    }

    public Reply getReply() {
        return reply;
    }

    public DoneCallback getDoneCallback() {
        return doneCallback;
    }

    public boolean isReply2Reply() {
        return type == 2;
    }

    public boolean isReply() {
        return type == 1;
    }

    public boolean isComment() {
        return type == 0;
    }
}
