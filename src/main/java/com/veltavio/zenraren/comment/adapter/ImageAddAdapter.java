/*
 * Shows the add tile in a grid whose shared list mixes picked local paths (Strings) with AddImage
 * markers. A tap rebuilds the current selection from that list and hands it to PhotoPicker.
 */
package com.veltavio.zenraren.comment.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeza.comment.R;
import com.veltavio.common.ui.PhotoPicker;
import com.veltavio.zenraren.comment.model.AddImage;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The add tile of the publish grid: picks pictures again, keeping the ones already picked (the publish screen's
 * request code 111).
 */
public class ImageAddAdapter extends ItemViewBinder<AddImage, ImageAddAdapter.AddHolder> {

    private final Activity activity;
    /**
     * The list is shared with the grid's other binders and is read at click time, not at bind
     * time, so removals made since binding are already reflected.
     */
    private final List<Object> mediaItems;

    public ImageAddAdapter(Activity activity, List<Object> mediaItems) {
        this.activity = activity;
        this.mediaItems = mediaItems;
    }

    @NonNull
    @Override
    protected AddHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AddHolder(inflater.inflate(R.layout.moment_add_image_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull AddHolder holder, @NonNull AddImage item) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> picked = new ArrayList<>();
                // Only String entries pass, so AddImage markers and any other objects are left
                // out. With no picks yet, the picker opens with an empty selection.
                for (Object media : mediaItems) {
                    if (media instanceof String) {
                        picked.add((String) media);
                    }
                }
                PhotoPicker.pickPhotosWithSelection(activity, 111, picked);
            }
        });
    }

    static class AddHolder extends RecyclerView.ViewHolder {
        AddHolder(View itemView) {
            super(itemView);
        }
    }
}
