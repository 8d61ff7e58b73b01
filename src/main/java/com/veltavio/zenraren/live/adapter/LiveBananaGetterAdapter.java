/*
 * Fills a RecyclerView with the receivers of a banana boat, ranked in list order. Each row shows a
 * 1-based rank, the nickname and the amount followed by "趣豆". Only the first row shows the best
 * marker.
 */
package com.veltavio.zenraren.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavio.zenraren.common.bean.live.LiveBananaSenderItemInfo;
import com.veltavio.zenraren.live.R;

import java.util.List;

/**
 * 香蕉船详情接受者列表适配器
 */
public class LiveBananaGetterAdapter extends RecyclerView.Adapter {

    private List<LiveBananaSenderItemInfo> items;

    /**
     * Stores the reference only, so the caller has to notify the adapter after replacing the list.
     */
    public void setItems(List<LiveBananaSenderItemInfo> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGetterViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates GetterViewHolder.
        bindItem((GetterViewHolder) holder, position);
    }

    public GetterViewHolder createGetterViewHolder(ViewGroup parent, int viewType) {
        return new GetterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_banana_details_getter_recycler, parent
                , false));
    }

    public void bindItem(GetterViewHolder holder, int position) {
        if (holder != null) {
            // items is non-null here because getItemCount returns 0 for a null list, so no rows
            // get bound in that case.
            holder.bindInfo(items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class GetterViewHolder extends RecyclerView.ViewHolder {

        private ImageView bestView;
        private TextView numView;
        private TextView nameView;
        private TextView descView;

        public GetterViewHolder(View itemView) {
            super(itemView);
            bestView = (ImageView) itemView.findViewById(R.id.iv_live_banana_details_getter_best);
            numView = (TextView) itemView.findViewById(R.id.tv_live_banana_details_getter_num);
            nameView = (TextView) itemView.findViewById(R.id.tv_live_banana_details_getter_name);
            descView = (TextView) itemView.findViewById(R.id.tv_live_banana_details_getter_desc);
        }

        public void bindInfo(LiveBananaSenderItemInfo info, int position) {
            if(info != null) {
                // INVISIBLE rather than GONE keeps the marker's space so the rows stay aligned.
                // The marker is set on every bind because holders are recycled between positions.
                if (position == 0) {
                    bestView.setVisibility(View.VISIBLE);
                } else {
                    bestView.setVisibility(View.INVISIBLE);
                }

                // The rank is 1-based; for example, position 0 shows "1" and position 4 shows "5".
                numView.setText(position + 1 + "");
                nameView.setText(info.getNickname());
                // For example, a num of 20 shows "20趣豆".
                descView.setText(info.getNum() + "趣豆");
            }
        }
    }
}
