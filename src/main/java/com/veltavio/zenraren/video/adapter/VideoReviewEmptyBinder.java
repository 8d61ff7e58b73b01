/*
 * Shows a fixed placeholder row for VideoReviewEmptyBean items in a multi-type list by inflating
 * the empty-review layout and binding no data into it, so every such item looks identical.
 */
package com.veltavio.zenraren.video.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltavio.zenraren.video.R;
import com.veltavio.zenraren.video.model.VideoReviewEmptyBean;

import me.drakeet.multitype.ItemViewBinder;

public class VideoReviewEmptyBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts rely on this binder being registered only for VideoReviewEmptyBean items,
        // whose holders are always ReviewEmptyViewHolder.
        bindViewHolder((ReviewEmptyViewHolder) holder, (VideoReviewEmptyBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    @NonNull
    protected ReviewEmptyViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Inflated with attachToRoot false so the RecyclerView adds the row itself while the
        // parent's layout params still apply.
        View root = layoutInflater.inflate(R.layout.video_detail_review_empty, viewGroup, false);
        return new ReviewEmptyViewHolder(root);
    }

    protected void bindViewHolder(@NonNull ReviewEmptyViewHolder viewHolder, @NonNull VideoReviewEmptyBean videoReviewBean) {

    }

    /**
     * Holds only the root view, since nothing in the row changes per item.
     */
    public static class ReviewEmptyViewHolder extends RecyclerView.ViewHolder {

        public ReviewEmptyViewHolder(View root) {
            super(root);
        }
    }
}
