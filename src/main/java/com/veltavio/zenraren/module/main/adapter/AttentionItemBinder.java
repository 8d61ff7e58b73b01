/*
 * Binds VideoListBean items to AttentionListViewHolder rows in a multitype list. Each framework
 * hook (onCreateViewHolder, onBindViewHolder) forwards to a protected method of its own, so a
 * subclass can change how rows are built or filled without redeclaring the framework overrides.
 */
package com.veltavio.zenraren.module.main.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veltavio.common.model.VideoListBean;
import com.veltavio.zenraren.module.main.viewhodler.AttentionListViewHolder;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 关注
 */
public class AttentionItemBinder extends ItemViewBinder<VideoListBean, AttentionListViewHolder> {

    @NonNull
    @Override
    protected AttentionListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected AttentionListViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup parent) {
        // The holder's static factory builds the row from the parent alone; the inflater passed in
        // is not handed on.
        return AttentionListViewHolder.create(parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull AttentionListViewHolder holder,
                                    @NonNull VideoListBean item) {
        bindViewHolder(holder, item);
    }

    protected void bindViewHolder(@NonNull AttentionListViewHolder holder,
                                  @NonNull VideoListBean item) {
        // All per-item work lives in the holder; this binder adds nothing of its own to each row.
        holder.bindVideo(item);
    }

}
