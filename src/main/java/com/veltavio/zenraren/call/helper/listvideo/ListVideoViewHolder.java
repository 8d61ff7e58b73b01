/*
 * Abstract RecyclerView holder for video list items; subclasses supply each item's cover image
 * view and the view group that holds its video.
 */
package com.veltavio.zenraren.call.helper.listvideo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.evterix.library.widget.fresco.BaseDraweeView;

public abstract class ListVideoViewHolder extends RecyclerView.ViewHolder {


    public ListVideoViewHolder(View itemView) {
        super(itemView);
    }

    public abstract BaseDraweeView getCoverView();

    public abstract ViewGroup getVideoContainer();

}
