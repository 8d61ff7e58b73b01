/*
 * Draws the "show more replies" row of a comment list. A click passes the moment, the comment and
 * the position held by this binder to the OnMoreClickListener. The moment and position are fixed
 * when the binder is built, and the comment is set later through setComment. All ShowMore rows
 * drawn by one binder share these values.
 */
package com.veltavio.zenraren.comment.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeza.comment.R;
import com.veltavio.base.utils.CommonViewHolder;
import com.veltavio.common.model.moment.Comment;
import com.veltavio.common.model.moment.Moment;
import com.veltavio.zenraren.comment.model.ShowMore;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 展示更多 回复消息View
 */
public class ShowMoreViewBinder extends ItemViewBinder<ShowMore, CommonViewHolder> implements View.OnClickListener {

    Comment comment;
    Moment moment;
    /**
     * Reported to the listener as commentPosition.
     */
    int position;
    OnMoreClickListener listener;

    public ShowMoreViewBinder(Moment moment, int position) {
        this.moment = moment;
        this.position = position;
    }

    /**
     * Must be called before a click if the listener needs a comment. Otherwise null is passed.
     */
    public void setComment(Comment comment) {
        this.comment = comment;
    }

    @NonNull
    @Override
    protected CommonViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return CommonViewHolder.create(viewGroup, R.layout.moment_comment_text_more);
    }

    @Override
    protected void onBindViewHolder(@NonNull CommonViewHolder holder, @NonNull ShowMore more) {
        // The binder itself handles every bound row's click.
        holder.setOnClickListener(this);
    }

    public void setListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until setListener has been called.
        if (listener != null) {
            listener.onMoreClick(moment, comment, position);
        }
    }

    public interface OnMoreClickListener {
        void onMoreClick(Moment moment, Comment comment, int commentPosition);
    }
}
