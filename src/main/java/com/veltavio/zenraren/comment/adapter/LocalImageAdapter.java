/*
 * Shows one picked local file per cell and deletes it on tap from the list it shares with the add
 * tile's binder. After each removal the list is brought back to one of two shapes: empty, or paths
 * followed by a trailing AddImage. The whole adapter is then redrawn.
 */
package com.veltavio.zenraren.comment.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeza.comment.R;
import com.veltavio.base.widget.fresco.BaseDraweeView;
import com.veltavio.zenraren.comment.model.AddImage;

import java.io.File;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A picked picture (its local path) in the publish grid, with a button that takes it out again. When the last one
 * goes, the add tile goes too and the listener is told.
 */
public class LocalImageAdapter extends ItemViewBinder<String, LocalImageAdapter.ImageHolder> {

    public interface OnEmptyListener {
        void onEmpty();
    }

    private final List<Object> mediaItems;
    private final OnEmptyListener emptyListener;

    public LocalImageAdapter(List<Object> mediaItems, OnEmptyListener emptyListener) {
        this.mediaItems = mediaItems;
        this.emptyListener = emptyListener;
    }

    @NonNull
    @Override
    protected ImageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ImageHolder(inflater.inflate(R.layout.moment_local_image_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ImageHolder holder, @NonNull final String path) {
        holder.imageView.setImageURI(Uri.fromFile(new File(path)));
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal goes by equality on the path captured at bind time, not by position, so
                // a recycled holder still removes its own string. With duplicate paths, only the
                // first match goes.
                mediaItems.remove(path);
                boolean hasImage = false;
                // The whole list is scanned because AddImage entries stay behind. For example, [a,
                // AddImage] minus a leaves [AddImage], hasImage is false, and the list is cleared.
                for (Object item : mediaItems) {
                    hasImage |= item instanceof String;
                }
                if (!hasImage) {
                    mediaItems.clear();
                } else if (!(mediaItems.get(mediaItems.size() - 1) instanceof AddImage)) {
                    mediaItems.add(new AddImage());
                }
                // A full refresh is used because the removal and the tail insert can shift several
                // positions at once.
                getAdapter().notifyDataSetChanged();
                // This runs after the refresh, so the emptied grid is already drawn when the
                // listener reacts.
                if (!hasImage && emptyListener != null) {
                    emptyListener.onEmpty();
                }
            }
        });
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final BaseDraweeView imageView;
        final View deleteView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivImage);
            deleteView = itemView.findViewById(R.id.ivDelete);
        }
    }
}
