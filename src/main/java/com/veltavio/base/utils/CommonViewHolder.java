/*
 * RecyclerView view holder that finds child views by id and caches them in a SparseArray. It
 * offers chainable setters for text, visibility, tags and click listeners, on a child view or on
 * the whole item.
 */
package com.veltavio.base.utils;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用 ViewHolder：按 id 缓存子 View，提供常用的设置方法
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id. A missing id stores null, which reads as a miss, so it is searched again
     * on every call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 在 parent 中填充布局（不加入 parent）
     */
    public static CommonViewHolder create(ViewGroup parent, @LayoutRes int layoutId) {
        // Passing false for attachToRoot lets RecyclerView add the item itself, while the parent
        // still supplies the layout params.
        return new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned.
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public CommonViewHolder setText(@IdRes int viewId, CharSequence text) {
        // Throws NullPointerException if no view has this id, and ClassCastException if the view
        // is not a TextView.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public CommonViewHolder setVisibility(@IdRes int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public CommonViewHolder setTag(@IdRes int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public CommonViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * 整个条目的点击
     */
    public CommonViewHolder setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        return this;
    }
}
