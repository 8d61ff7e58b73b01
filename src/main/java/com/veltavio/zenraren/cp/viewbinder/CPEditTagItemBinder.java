/*
 * Shows a field as a wrapping grid of tags that the user toggles on and off, with the chosen keys
 * kept in the field bean's selection list. Each outer row holds a nested RecyclerView whose
 * adapter receives the field bean and its tag list on each bind, and every tag row keeps a
 * reference to that same bean. A tap changes three things together: the tag bean's selected flag,
 * the tag view's selected state and whether the tag's key is in the bean's selection list.
 */
package com.veltavio.zenraren.cp.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.cp.R;
import com.veltavio.zenraren.cp.bean.CPEditItemBean;
import com.veltavio.zenraren.cp.bean.CPGameKVBean;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class CPEditTagItemBinder extends ItemViewBinder<CPEditItemBean, CPEditTagItemBinder.ItemViewHolder> {


    @NonNull
    @Override
    protected ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                @NonNull ViewGroup parent) {
        return createItemViewHolder(inflater, parent);
    }

    @NonNull
    protected ItemViewHolder createItemViewHolder(@NonNull LayoutInflater inflater,
                                                  @NonNull ViewGroup parent) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cp_edit_tag_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ItemViewHolder holder, @NonNull CPEditItemBean item) {
        bindItem(holder, item);
    }

    protected void bindItem(@NonNull ItemViewHolder holder, @NonNull CPEditItemBean item) {
        holder.bind(item);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView tagList;

        private TagAdapter tagAdapter;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tagList = (RecyclerView) itemView.findViewById(R.id.rvTags);

            // A flexbox row layout with FLEX_START places tags left to right and wraps them onto
            // new lines, instead of using one scrolling line.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(itemView.getContext());
            layoutManager.setFlexDirection(FlexDirection.ROW);

            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            tagList.setLayoutManager(layoutManager);

            // There is one adapter per outer row, and bind swaps its data rather than creating a
            // new adapter.
            tagAdapter = new TagAdapter();
            tagList.setAdapter(tagAdapter);
        }

        public void bind(CPEditItemBean item){
            // setItem goes with setTags so that tag rows add and remove keys on the bean that owns
            // the tags being shown.
            tagAdapter.setItem(item);
            tagAdapter.setTags(item.getList());
            // A full refresh is needed because a recycled row may now show another field with a
            // different tag list.
            tagAdapter.notifyDataSetChanged();
        }
    }

    private static class TagAdapter extends RecyclerView.Adapter<TagViewHolder> {

        private CPEditItemBean item;
        private List<CPGameKVBean> tags;

        public void setItem(CPEditItemBean item) {
            this.item = item;
        }

        public void setTags(List<CPGameKVBean> tags) {
            this.tags = tags;
        }

        @NonNull
        @Override
        public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cp_edit_tag_text_item, parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
            holder.bind(this.tags.get(position), item);
        }

        @Override
        public int getItemCount() {
            // A null list shows no tags instead of failing.
            return this.tags != null ? this.tags.size() : 0;
        }
    }

    private static class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The field bean whose selection list this tag edits; it is replaced on every bind.
         */
        private CPEditItemBean selectedItem;
        private final TextView tagView;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView.findViewById(R.id.tvTag);
            // Only the text view is clickable, so v in onClick is tagView and its tag is the
            // CPGameKVBean set in bind.
            tagView.setOnClickListener(this);
        }

        public void bind(CPGameKVBean tag, CPEditItemBean item){
            this.selectedItem = item;
            tagView.setText(tag.getValue());
            tagView.setTag(tag);
            // The selected state comes from the tag bean, so a recycled view shows the stored
            // choice and not a leftover one.
            tagView.setSelected(tag.isSelected());
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            CPGameKVBean tag = (CPGameKVBean) v.getTag();

            // At most 5 tags may be selected
            if(selectedItem.getSelectTag().size() >= 5 && !tag.isSelected()){
                ToastUtils.showShort("标签不能超过5个");
                return;
            }

            tag.setSelected(!tag.isSelected());
            v.setSelected(tag.isSelected());
            if(selectedItem != null){
                if(tag.isSelected()){
                    // The contains checks keep each key in the list at most once, even if the flag
                    // and the list get out of step.
                    if(!selectedItem.getSelectTag().contains(tag.getKey())){
                        selectedItem.getSelectTag().add(tag.getKey());
                    }
                } else {
                    if(selectedItem.getSelectTag().contains(tag.getKey())){
                        selectedItem.getSelectTag().remove(tag.getKey());
                    }
                }

            }
        }
    }

}
