/*
 * Fills a grid of prop cells from a list of LivePropInfo. It always reports a whole number of
 * six-cell rows and at least eighteen cells, so positions past the data show as blank padding.
 * Binding reads the item at a position, stores it as the tag of the item root, and fills in the
 * icon and count. A click reads that tag back and hands the prop to LivePropManager.
 */
package com.veltavio.zenraren.live.helper.prop.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.evterix.library.widget.StrokeTextView;
import cn.evterix.library.widget.fresco.SquareDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.common.bean.live.LivePropInfo;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.common.BaseRecyAdapter;
import com.veltavio.zenraren.live.common.ItemClickListener;
import com.veltavio.zenraren.live.common.ItemLongClickListener;
import com.veltavio.zenraren.live.common.RecyViewHolder;
import com.veltavio.zenraren.live.helper.prop.LivePropManager;

import java.util.List;

public class LivePropsAdapter extends BaseRecyAdapter implements ItemClickListener {

    public class ItemViewHolder extends RecyViewHolder {
        SquareDraweeView icon;
        StrokeTextView countText;

        public ItemViewHolder(View rootView, ItemClickListener listener, ItemLongClickListener longPressListener) {
            super(rootView, listener, longPressListener);

            icon = (SquareDraweeView) rootView.findViewById(R.id.imgIcon);
            countText = (StrokeTextView) rootView.findViewById(R.id.tvCount);
            countText.setStroke(1, rootView.getContext().getResources().getColor(R.color.g1));
        }
    }

    public LivePropsAdapter(List data) {
        super(data);
    }

    @Override
    protected RecyViewHolder createViewHolder(int type, View rootView) {
        return createItemHolder(type, rootView);
    }

    protected ItemViewHolder createItemHolder(int type, View rootView) {
        // Each holder reports clicks to this adapter's onItemClick and gets no long-press
        // listener.
        return new ItemViewHolder(rootView, this, null);
    }

    @Override
    protected void bindItem(RecyViewHolder viewHolder, Object itemData, int position, int type) {
        fillItem((ItemViewHolder) viewHolder, (LivePropInfo) itemData, position, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int p) {
        // Both onBindViewHolder and bindHolder route to bindItemHolder, which copes with padding
        // positions that have no data.
        bindItemHolder((ItemViewHolder) h, p);
    }

    @Override
    public void bindHolder(RecyViewHolder holder, int position) {
        bindItemHolder((ItemViewHolder) holder, position);
    }

    public void bindItemHolder(ItemViewHolder holder, int position) {
        LivePropInfo itemData = null;
        // Positions at or beyond the data size leave itemData null, and fillItem draws that as an
        // empty cell.
        if (position >= 0 && position < data.size()) {
            itemData = (LivePropInfo) data.get(position);
        }

        // Padding cells get a null tag, which is what makes onItemClick ignore them.
        holder.getItemRoot().setTag(itemData);

        fillItem(holder, itemData, position, getItemCount());

        animateItem(holder, position);
    }

    @Override
    protected int getItemLayoutId(int type) {
        return R.layout.item_my_prop;
    }

    @Override
    public int getItemCount() {
        // always show at least three rows of six items
        double count = Math.ceil(getData().size() * 1.0 / 6);
        // For example, 0 or 7 items give 18 cells, 13 items give three rows (still 18 cells), and
        // 20 items give four rows (24 cells).
        count = count < 3 ? 3 : count;

        return (int) (count * 6);
    }

    protected void fillItem(ItemViewHolder holder, LivePropInfo itemData, int position, int type) {
        // A data cell shows its icon URL, or an empty URL when the icon is empty, plus the count.
        // A padding cell clears the icon and hides the count with INVISIBLE, which keeps its space
        // in the layout.
        if (itemData != null) {

            if (!StringUtils.isEmpty(itemData.getIcon())) {
                holder.icon.setImageFromUrl(itemData.getIcon());
            } else {
                holder.icon.setImageFromUrl("");
            }
            holder.countText.setText(String.valueOf(itemData.getNum()));
            holder.countText.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setImageFromUrl("");
            holder.countText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only a tag holding a LivePropInfo is forwarded, so padding cells do nothing when
        // clicked.
        if (view.getTag() != null && view.getTag() instanceof LivePropInfo) {
            LivePropInfo liveProp = (LivePropInfo) view.getTag();

            LivePropManager.getInstance()
                    .onPropClicked(liveProp);
        }
    }
}
