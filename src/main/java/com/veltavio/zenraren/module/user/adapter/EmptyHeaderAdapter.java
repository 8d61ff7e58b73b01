/*
 * Provides the view for an EmptyHeader item by inflating a fixed layout. Binding does nothing
 * because the header carries no data, so every EmptyHeader in a list renders the same way.
 */
package com.veltavio.zenraren.module.user.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veltavio.base.utils.CommonViewHolder;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.module.user.model.EmptyHeader;

/**
 * 空白头部适配器
 */
public class EmptyHeaderAdapter extends me.drakeet.multitype.ItemViewBinder<EmptyHeader, CommonViewHolder> {

    @NonNull
    @Override
    protected CommonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return CommonViewHolder.create(parent, R.layout.user_attention_empty_item);
    }

    /**
     * There is nothing to bind: the inflated layout is static and the EmptyHeader instance is not
     * read.
     */
    @Override
    protected void onBindViewHolder(@NonNull CommonViewHolder holder, @NonNull EmptyHeader header) {

    }
}
