/*
 * Shows a task's reward items, each with an icon, name and count, in a RecyclerView. setAwards
 * replaces the list and redraws everything, and a null list gives zero rows. onCreateViewHolder
 * and onBindViewHolder only delegate to the public inflateViewHolder and bindItem.
 */
package com.veltavio.zenraren.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evterix.library.widget.StrokeTextView;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.veltavio.zenraren.common.bean.live.LivePropDetailInfo;
import com.veltavio.zenraren.live.R;

import java.util.List;

/**
 * Description:任务奖励适配器
 */
public class LiveTaskAwardDetailsListAdapter extends RecyclerView.Adapter {

    /**
     * Null until setAwards is called; getItemCount treats null as no rows.
     */
    private List<LivePropDetailInfo> awards;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is valid because inflateViewHolder is the only place holders are created.
        bindItem((LiveTaskAwardDetailsListAdapter.AwardViewHolder) holder, position);
    }

    public void setAwards(List<LivePropDetailInfo> awards) {
        this.awards = awards;
        this.notifyDataSetChanged();
    }

    @Override
    public LiveTaskAwardDetailsListAdapter.AwardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public LiveTaskAwardDetailsListAdapter.AwardViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        return new LiveTaskAwardDetailsListAdapter.AwardViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_task_award_details_item, parent, false));
    }

    public void bindItem(LiveTaskAwardDetailsListAdapter.AwardViewHolder holder, int position) {
        // Skips a null holder. AwardViewHolder.bind also skips a null item, leaving that row's
        // previous content in place.
        if (holder != null) {
            holder.bind(awards.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return awards == null ? 0 : awards.size();
    }

    public static class AwardViewHolder extends RecyclerView.ViewHolder {
        BaseDraweeView iconView;
        TextView titleView;
        StrokeTextView countView;

        public AwardViewHolder(View itemView) {
            super(itemView);

            iconView = (BaseDraweeView) itemView.findViewById(R.id.live_task_award_details_icon_iv);
            titleView = (TextView) itemView.findViewById(R.id.live_task_award_details_title_tv);
            countView = (StrokeTextView) itemView.findViewById(R.id.live_task_award_details_count_tv);
            //数量文字描边
            countView.setStroke(1, countView.getResources().getColor(R.color.g1));

        }

        /**
         * The count is an int shown through String.valueOf. A null item leaves whatever a recycled
         * view last displayed.
         */
        public void bind(LivePropDetailInfo item) {
            if (item != null) {
                iconView.setImageFromUrl(item.getIcon());
                titleView.setText(item.getName());
                countView.setText(String.valueOf(item.getNum()));
            }
        }
    }
}
