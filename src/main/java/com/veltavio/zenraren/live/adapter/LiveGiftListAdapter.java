/*
 * Shows gifts in a RecyclerView, each row a LiveGiftViewHolder inflated from the gift item layout,
 * given the dialog fragment and bound to the gift at the same index. getItemViewType returns 0 at
 * every position, so onCreateViewHolder and onBindViewHolder take the gift branch. Callers assign
 * the public gifts list directly. It must be non-null before the RecyclerView first asks for the
 * count.
 */
package com.veltavio.zenraren.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.live4chat.viewholder.LiveGiftViewHolder;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.adapter.viewholder.LiveFollowViewHolder;
import com.veltavio.zenraren.live.view.LiveGiftListDialogFragment;

import java.util.List;

public class LiveGiftListAdapter extends RecyclerView.Adapter {


    public List<LiveGiftInfo> gifts;


    private LiveFollowViewHolder followHolder;

    private LiveGiftListDialogFragment dialog;

    public LiveGiftListAdapter(LiveGiftListDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is type 0, the gift layout.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1: {
                // A view can have only one parent, so the shared follow view is detached from its
                // previous parent before it is handed out again.
                if (followHolder.itemView.getParent() != null) {
                    ((ViewGroup) followHolder.itemView.getParent()).removeView(followHolder.itemView);
                }
                holder = followHolder;
                break;
            }
            case 0:
            default: {

                holder = new LiveGiftViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_gift, parent, false), dialog);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder == null) {
            return;
        }
        int viewHolderType = getItemViewType(position);
        LiveGiftInfo gift = gifts.get(position);
        switch (viewHolderType) {
            case 0: {
                LiveGiftViewHolder giftViewHolder = (LiveGiftViewHolder) holder;
                giftViewHolder.bind(gift);
                break;
            }
            case 1: {

                LiveFollowViewHolder followVH = (LiveFollowViewHolder) holder;
                followVH.bind(gift);
                break;
            }

        }


    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }
}
