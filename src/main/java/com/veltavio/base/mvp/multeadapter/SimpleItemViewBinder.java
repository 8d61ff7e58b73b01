/*
 * Item binder that builds holders by reflection from a holder class and a layout resource, then
 * passes each item to the holder's bindView.
 */
package com.veltavio.base.mvp.multeadapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewBinder;

/**
 * description: 对MultiTypeAdapter的条目绑定进行简单封装
 */
public class SimpleItemViewBinder<T, VH extends BaseViewHolder> extends ItemViewBinder<T, VH> {

    /**
     * Helper that inflates layoutRes into the parent and calls the holder's View constructor.
     */
    private ViewHolderProvider provider;
    private Class<VH> viewHolderClass;
    @LayoutRes
    private int layoutRes;

    public SimpleItemViewBinder(Class<VH> clzz, @LayoutRes int layoutRes) {
        viewHolderClass = clzz;
        this.layoutRes = layoutRes;
        provider = new ViewHolderProvider();
    }


    @NonNull
    @Override
    protected VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Ignores the inflater it is given and builds a new factory for this parent on every call.
        // The holder class must therefore have a public (View) constructor.
        return provider.getNewInstanceFactory(parent, layoutRes).create(viewHolderClass);
    }

    @Override
    protected void onBindViewHolder(@NonNull VH holder, @NonNull T item) {
        // The holder type is a raw BaseViewHolder, so the item reaches bindView without a type
        // check.
        holder.bindView(item);
    }
}
