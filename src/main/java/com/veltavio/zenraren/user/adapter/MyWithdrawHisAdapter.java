/*
 * Lists reward withdrawal records under a header row showing the total, or shows a single
 * empty-state row when there are no records. The type passed to the constructor picks the unit: 2
 * or 3 show amounts in 趣豆, anything else shows 元, with a ¥ prefix on records. setRewardInfo
 * replaces the data and header, while addRewardInfo appends further records to the same list.
 */
package com.veltavio.zenraren.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavio.zenraren.common.utils.CollectionUtils;
import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.bean.RewardApplyInfo;

import java.util.ArrayList;
import java.util.List;

public class MyWithdrawHisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RewardApplyInfo rewardInfo;
    private List<RewardApplyInfo.ListBean> records = new ArrayList<>();
    /**
     * Unit selector fixed at construction and read by the checks in onBindViewHolder.
     */
    private int type;

    public MyWithdrawHisAdapter(int type) {
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;

        // View types come from getItemViewType: 1 is the header, 2 a record and 3 the empty row;
        // any other value returns a null holder.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_his_head, parent, false);
                holder = new HeadViewHolder(view);
                break;

            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_his_item, parent, false);
                holder = new RecordViewHolder(view);
                break;

            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_his_empty, parent, false);
                holder = new EmptyViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HeadViewHolder) {
            // The header stays as inflated until setRewardInfo has supplied data.
            if(rewardInfo != null) {
                if(type == 2 || type == 3) {
                    ((HeadViewHolder)holder).moneyView.setText(rewardInfo.getRewardTotal());
                    ((HeadViewHolder)holder).unitView.setText("趣豆");
                }else {
                    ((HeadViewHolder)holder).moneyView.setText(rewardInfo.getRewardTotal());
                    ((HeadViewHolder)holder).unitView.setText("元");
                }
            }
        }else if(holder instanceof RecordViewHolder) {
            // Records start after the header row, so position 3 maps to records index 2; the range
            // check skips positions outside the list.
            int index = position - getHeaderCount();

            if( index >= 0 && index < records.size() ) {
                RewardApplyInfo.ListBean bean = records.get(index);

                if(type == 2 || type == 3) {
                    ((RecordViewHolder)holder).moneyView.setText(bean.getApplyReward() + "趣豆");
                }else {
                    ((RecordViewHolder)holder).moneyView.setText("¥" + bean.getApplyReward());
                }

                ((RecordViewHolder)holder).dateView.setText(DateUtils.formatDate(bean.getCreateTime()));
            }
        }else if(holder instanceof EmptyViewHolder) {

        }
    }

    public int getHeaderCount() {
        return 1;
    }

    @Override
    public int getItemCount() {
        // With no records the list has one row, and getItemViewType makes it the empty row rather
        // than the header, so the total is not shown. With four records there are five rows:
        // position 0 is the header and positions 1 to 4 are the records.
        return CollectionUtils.isEmpty(records) ? getHeaderCount() : records.size() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        return CollectionUtils.isEmpty(records) ? 3 : position == 0 ? 1 : 2;
    }

    public void setRewardInfo(RewardApplyInfo info) {
        // A null info is ignored. Records are replaced only when the new list is non-empty; an
        // empty list updates the header total but leaves the previous records in place.
        if(info != null) {
            this.rewardInfo = info;
            if(!CollectionUtils.isEmpty(info.getList())) {
                records.clear();
                records.addAll(info.getList());
            }
            notifyDataSetChanged();
        }
    }

    public void addRewardInfo(RewardApplyInfo info) {
        // Appends a further page; null or empty input changes nothing and triggers no refresh.
        if(info != null && !CollectionUtils.isEmpty(info.getList())) {
            records.addAll(info.getList());
            notifyDataSetChanged();
        }
    }


    private class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView moneyView;
        TextView unitView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            moneyView = (TextView)itemView.findViewById(R.id.tvGainMoney);
            unitView = (TextView)itemView.findViewById(R.id.tvUnit);
        }
    }

    private class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView moneyView;
        TextView dateView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            moneyView = (TextView)itemView.findViewById(R.id.tvMoney);
            dateView = (TextView)itemView.findViewById(R.id.tvDate);
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
