/*
 * Shows a game line's string array as wrapping, read-only tag chips. Each outer row builds a
 * nested RecyclerView with a flexbox layout and its own adapter once, when the holder is created.
 * bind then replaces the adapter's list and refreshes it. Unlike the tag editor, the shown tag
 * rows have no click handling and no selection state.
 */
package com.veltavio.zenraren.cp.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.veltavio.zenraren.cp.R;
import com.veltavio.zenraren.cp.bean.CPGameItemLineBean;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class CPGameType03ItemBinder extends ItemViewBinder<CPGameItemLineBean, CPGameType03ItemBinder.ItemViewHolder> {


    @NonNull
    @Override
    protected ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                @NonNull ViewGroup parent) {
        return createItemViewHolder(inflater, parent);
    }

    @NonNull
    protected ItemViewHolder createItemViewHolder(@NonNull LayoutInflater inflater,
                                                  @NonNull ViewGroup parent) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cp_game_type_03_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ItemViewHolder holder, @NonNull CPGameItemLineBean game) {
        bindItem(holder, game);
    }

    protected void bindItem(@NonNull ItemViewHolder holder, @NonNull CPGameItemLineBean game) {
        holder.bind(game);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView tagList;

        private TagAdapter tagAdapter;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tagList = (RecyclerView) itemView.findViewById(R.id.rvTags);

            // ROW direction with FLEX_START places tags left to right and wraps them onto a new
            // line when the current one is full.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(itemView.getContext());
            layoutManager.setFlexDirection(FlexDirection.ROW);

            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            tagList.setLayoutManager(layoutManager);

            // The adapter is created once per holder and reused, so binding only swaps its data.
            tagAdapter = new TagAdapter();
            tagList.setAdapter(tagAdapter);
        }

        public void bind(CPGameItemLineBean game){
            // The adapter keeps the list it is given and reads from it each time a tag row is
            // bound.
            tagAdapter.setTags(game.getArray());
            // A full refresh is needed because a recycled row may now show a line with a different
            // number of tags.
            tagAdapter.notifyDataSetChanged();
        }
    }

    private static class TagAdapter extends RecyclerView.Adapter<TagViewHolder> {

        private List<String> tags;

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        @NonNull
        @Override
        public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cp_game_item_tag_item, parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
            holder.bindText(this.tags.get(position));
        }

        @Override
        public int getItemCount() {
            // A null array shows no tags instead of failing.
            return this.tags != null ? this.tags.size() : 0;
        }
    }

    private static class TagViewHolder extends RecyclerView.ViewHolder {

        private final TextView tagView;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView.findViewById(R.id.tvTag);
        }

        public void bindText(String text){
            // The text is set on every bind, so a recycled chip always shows the string for its
            // current position.
            tagView.setText(text);
        }
    }

}
