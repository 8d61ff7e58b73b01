/*
 * Binds each Comment row of a multitype list to a MomentCommentViewHolder. The moment, the
 * listeners and the flags are handed to each holder when it is created, so the setters must be
 * called before the list creates rows. Holders made earlier keep the old values. Each holder also
 * gets the list's own adapter to work on.
 */
package com.veltavio.zenraren.comment.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evmeza.comment.R;
import com.veltavio.common.model.moment.Comment;
import com.veltavio.common.model.moment.Moment;
import com.veltavio.common.model.moment.Reply;
import com.veltavio.zenraren.comment.callback.CommentCallback;
import com.veltavio.zenraren.comment.viewholder.MomentCommentViewHolder;

import me.drakeet.multitype.BaseMultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 评论列表项：一条评论及其回复（可折叠为三条加“查看更多”）
 */
public class CommentAdapter extends ItemViewBinder<Comment, MomentCommentViewHolder> {

    /**
     * A reply row was tapped or deleted.
     */
    public interface OnReplyActionListener {
        /**
         * Called with the reply whose row was tapped.
         */
        void onReplyClick(Reply reply);

        /**
         * Called with the reply that was deleted.
         */
        void onReplyDelete(Reply reply);
    }

    /**
     * A comment of the list was deleted.
     */
    public interface OnEmptyListener {
        void onEmpty();
    }

    /**
     * Not final: setOnReplyCommentListener replaces the callback given to the constructor.
     */
    private CommentCallback replyCallback;
    /**
     * Whether rows fold their replies; false unless the two- or three-argument constructor sets
     * it.
     */
    private final boolean collapseReplies;
    /**
     * Passed to each row as is; false unless the three-argument constructor sets it.
     */
    private final boolean replyDisabled;
    private Moment moment;
    private ShowMoreViewBinder.OnMoreClickListener moreListener;
    private OnEmptyListener emptyListener;

    /**
     * The shorter constructors pass false for each flag they omit.
     */
    public CommentAdapter(CommentCallback replyCallback) {
        this(replyCallback, false);
    }

    public CommentAdapter(CommentCallback replyCallback, boolean collapseReplies) {
        this(replyCallback, collapseReplies, false);
    }

    public CommentAdapter(CommentCallback replyCallback, boolean collapseReplies, boolean replyDisabled) {
        this.replyCallback = replyCallback;
        this.collapseReplies = collapseReplies;
        this.replyDisabled = replyDisabled;
    }

    public void setMoment(Moment moment) {
        this.moment = moment;
    }

    public void setOnMoreClickListener(ShowMoreViewBinder.OnMoreClickListener listener) {
        this.moreListener = listener;
    }

    public void setEmptyListener(OnEmptyListener listener) {
        this.emptyListener = listener;
    }

    public void setOnReplyCommentListener(CommentCallback listener) {
        this.replyCallback = listener;
    }

    @NonNull
    @Override
    protected MomentCommentViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // the row works on the list's own adapter (the one with the header and the load-more row)
        BaseMultiTypeAdapter listAdapter = (BaseMultiTypeAdapter) ((RecyclerView) parent).getAdapter();
        // parent must be a RecyclerView whose adapter is a BaseMultiTypeAdapter, or the casts
        // above throw ClassCastException.
        return new MomentCommentViewHolder(inflater.inflate(R.layout.moment_comment_item, parent, false), moment,
                collapseReplies, replyDisabled, moreListener, replyCallback, emptyListener, listAdapter);
    }

    @Override
    protected void onBindViewHolder(@NonNull MomentCommentViewHolder holder, @NonNull Comment comment) {
        // Binding only hands the comment to the holder; all per-row work happens in bind.
        holder.bind(comment);
    }
}
