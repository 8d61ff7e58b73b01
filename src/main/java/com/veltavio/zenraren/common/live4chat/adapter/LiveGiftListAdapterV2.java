/*
 * Binds a list of gifts to grid cells, each cell a LiveGiftViewHolder inflated from item_live_gift
 * and given the adapter's listener at creation time. Only view type 0 is produced, and it is the
 * only type that gets bound.
 */
package com.veltavio.zenraren.common.live4chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.live4chat.callback.LiveGiftActionListener;
import com.veltavio.zenraren.common.live4chat.helper.LiveChatHelper;
import com.veltavio.zenraren.common.live4chat.viewholder.LiveGiftViewHolder;

import java.util.List;

public class LiveGiftListAdapterV2 extends RecyclerView.Adapter{

    private Context context;
    public List<LiveGiftInfo> gifts;
    private LiveGiftActionListener listener;
    /**
     * Computed once in the constructor from the current account's sex type, so a later change to
     * the account does not affect it.
     */
    private int giftFilter;

    public LiveGiftListAdapterV2(Context context, List<LiveGiftInfo> gifts) {
        this.context = context;
        this.gifts = gifts;
        giftFilter = LiveChatHelper.getGiftFilter(AccountHelper.getInstance().getSexType());
    }

    /**
     * Holders receive the listener when created, so it must be set before the list lays out;
     * holders made earlier keep the old value.
     */
    public void setListener(LiveGiftActionListener listener) {

        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveGiftViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_live_gift, parent, false),listener);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            int itemViewType = holder.getItemViewType();
            // Position comes from the range given by getItemCount, the size of the gifts list.
            LiveGiftInfo gift = gifts.get(position);
            switch (itemViewType) {
                case 0: {
                   ((LiveGiftViewHolder)holder).bind(gift);
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

}
