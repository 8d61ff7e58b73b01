/*
 * Binds uploaded images, each named by an UploadImageInfo, into grid cells loaded from the host in
 * HostConfig. A click rebuilds the URL list for every entry in images and opens the viewer at the
 * clicked cell's adapter position.
 */
package com.veltavio.zenraren.comment.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evterix.lib.utils.UrlUtils;

import com.evmeza.comment.R;
import com.veltavio.base.widget.fresco.BaseDraweeView;
import com.veltavio.common.account.HostConfig;
import com.veltavio.common.upload.UploadImageInfo;
import com.veltavio.common.activity.Image.ImageShowActivity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A moment's pictures in its grid; a tap opens them all in the picture viewer at the tapped one.
 */
public class UploadImageAdapter extends ItemViewBinder<UploadImageInfo, UploadImageAdapter.ImageHolder> {

    /**
     * This must be the same list, in the same order, that the grid shows, because the click passes
     * getAdapterPosition as the start index into the URLs built from it.
     */
    private final List<UploadImageInfo> images;

    public UploadImageAdapter(List<UploadImageInfo> images) {
        this.images = images;
    }

    @NonNull
    @Override
    protected ImageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ImageHolder(inflater.inflate(R.layout.moment_image_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ImageHolder holder, @NonNull UploadImageInfo image) {
        // The thumbnail uses toFullUrl(host, name), while the viewer uses toImageUrl(name, host);
        // the two helpers take their arguments in opposite order.
        holder.imageView.setImageFromUrl(UrlUtils.toFullUrl(HostConfig.getInstance().getPpHost(), image.getImgName()));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> urls = new ArrayList<>();
                for (UploadImageInfo info : images) {
                    urls.add(UrlUtils.toImageUrl(info.getImgName(), HostConfig.getInstance().getPpHost()));
                }
                // The position is read at click time, so it follows any moves since binding. It is
                // NO_POSITION (-1) while a layout change is pending.
                ImageShowActivity.startWithImages(v.getContext(), urls, holder.getAdapterPosition());
            }
        });
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final BaseDraweeView imageView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivImage);
        }
    }
}
