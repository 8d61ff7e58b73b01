/*
 * Shows a host's tags as a horizontal row of labels, styling the first label as a location and the
 * rest as chips. LiveHotHostAdapter gives each card its own instance and calls setTags on every
 * bind, which swaps the list and refreshes all rows.
 */
package com.veltavio.zenraren.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.live.R;

import java.util.List;

public class LiveHotTagsAdapter extends RecyclerView.Adapter {

    private List<String> tags;


    public void setTags(List<String> tags) {
        // Keeps the caller's list object itself, so later changes to it show only after another
        // notify.
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    public TagsItemViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
        return new TagsItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_hot_tags_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTag((TagsItemViewHolder) holder, position);
    }

    public void bindTag(TagsItemViewHolder holder, int position) {
        // getItemCount reports 0 for a null list, so binding normally does not happen then.
        if (tags != null) {
            holder.bind(tags.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    public static class TagsItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        private int horizontalPadding;


        public TagsItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.live_hot_tags_title_tv);
            // 4 dp converted to pixels once per holder from the display density.
            horizontalPadding = DensityUtils.dp2px(itemView.getContext(), 4.0F);
        }

        public void bind(String _title, int _position) {
            titleView.setText(_title);
            // The first tag is shown as a location label without background
            if (_position == 0) {
                // Fixed opaque ARGB colour for the first tag, paired with a location icon and zero
                // padding.
                titleView.setTextColor(0xFFA3A3A3);
                titleView.setBackgroundResource(0);
                titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_ic_12_location, 0, 0, 0);
                titleView.setPadding(0, 0, 0, 0);
            } else {
                // Every property the first-tag branch changes is reset here, since a recycled
                // holder may have shown position 0 before.
                titleView.setTextColor(titleView.getContext().getResources().getColor(R.color.g2));
                titleView.setBackgroundResource(R.drawable.live_hot_tags_bg_shape);
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                titleView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            }
        }
    }
}
