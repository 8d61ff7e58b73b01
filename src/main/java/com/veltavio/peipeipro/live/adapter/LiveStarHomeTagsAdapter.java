/*
 * Shows a list of tag strings as one TextView row each: setTags copies the given strings into the
 * adapter's own list and redraws everything, and the item count and each bound label read from
 * that list by position.
 */
package com.veltavio.peipeipro.live.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavio.peipeipro.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a star host, one small label each.
 */
public class LiveStarHomeTagsAdapter extends RecyclerView.Adapter<LiveStarHomeTagsAdapter.TagHolder> {

    private final List<String> tags = new ArrayList<>();

    public void setTags(List<String> newTags) {
        tags.clear();
        // A null list just leaves the tags empty.
        if (newTags != null) {
            tags.addAll(newTags);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast needs the item layout's root to be a TextView; any other root fails here with a
        // ClassCastException.
        return new TagHolder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_star_home_tag_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        holder.tag.setText(tags.get(position));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView tag;

        TagHolder(TextView itemView) {
            super(itemView);
            tag = itemView;
        }
    }
}
