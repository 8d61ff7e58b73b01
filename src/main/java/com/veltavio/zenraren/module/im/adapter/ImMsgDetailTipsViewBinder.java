/*
 * Inflates the im_msg_detail_tips_item row for the chat detail list and binds its one TextView
 * through ButterKnife. Each ImMessageContent is passed on to bindViewHolder, but nothing from the
 * item is written to the view.
 */
package com.veltavio.zenraren.module.im.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavio.imbase.db.entity.ImMessageContent;
import com.veltavio.zenraren.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 消息详情-文字提醒文本消息
 */

public class ImMsgDetailTipsViewBinder extends ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The item and holder are cast here; a value of the wrong type throws ClassCastException.
        bindViewHolder((ViewHolder) holder, (ImMessageContent) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.im_msg_detail_tips_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Sets nothing, so every row shows whatever the layout itself puts in tvMsgTips.
     */
    protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull ImMessageContent item) {
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        //时间提醒语
        @BindView(R.id.tvMsgTips)
        TextView mTvMsgTips;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
