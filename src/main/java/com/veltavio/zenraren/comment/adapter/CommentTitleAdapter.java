/*
 * Binds the ReviewNum header of the comment list: one TextView whose text is the
 * moment_comment_title string resource formatted with the count.
 */
package com.veltavio.zenraren.comment.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeza.comment.R;
import com.veltavio.zenraren.comment.model.ReviewNum;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 评论列表标题：评论数
 */
public class CommentTitleAdapter extends ItemViewBinder<ReviewNum, CommentTitleAdapter.TitleHolder> {

    @NonNull
    @Override
    protected TitleHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TitleHolder(inflater.inflate(R.layout.moment_comment_title_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull TitleHolder holder, @NonNull ReviewNum reviewNum) {
        // getNum fills the format argument of moment_comment_title; for example, a count of 12
        // goes into that string's placeholder.
        holder.titleView.setText(holder.titleView.getContext().getString(R.string.moment_comment_title, reviewNum.getNum()));
    }

    /**
     * Finds the title view once per created row, so binding only sets its text.
     */
    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        TitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
        }
    }
}
