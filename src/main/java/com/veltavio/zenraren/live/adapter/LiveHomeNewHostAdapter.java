/*
 * Feeds a RecyclerView with one cover card per AnchorInfo in hosts, or with a single empty
 * placeholder row when that list is empty. getItemCount and getItemViewType both read the hosts
 * list, so the row count and the view type switch together, and only updateHosts changes either.
 * The adapter is also the click listener of every card: onBindViewHolder stores the AnchorInfo in
 * the card's tag, and onClick reads it back to open that host's room.
 */
package com.veltavio.zenraren.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.SquareDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.utils.CollectionUtils;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;
import com.veltavio.zenraren.live.model.AnchorInfo;
import com.veltavio.zenraren.live.model.LiveHotEmptyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Instrumented
public class LiveHomeNewHostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Backing list for the cards; it is never replaced, only cleared and refilled by updateHosts.
     */
    private List<AnchorInfo> hosts = new ArrayList<>();
    private List<LiveHotEmptyInfo> emptyInfos = new ArrayList<>();

    /**
     * Set through the one-argument constructor; the no-argument constructor leaves it false.
     */
    private boolean hotMode = false;

    public LiveHomeNewHostAdapter() {}

    public LiveHomeNewHostAdapter(boolean hotMode) {
        this();
        this.hotMode = hotMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            // Type 1 reuses the empty-row holder and layout of LiveHotHostAdapter, passing this
            // adapter as its listener.
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_hot_host_empty, parent, false);
                holder = new LiveHotHostAdapter.EmptyViewHolder(view, this);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_new_host, parent, false);
                holder = new NewHostViewHolder(view, this);
                break;
            // Any other type leaves holder null; getItemViewType only yields 1 or 2.
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewHostViewHolder) {
            // Out-of-range positions are skipped, so such a card keeps whatever it showed before.
            if (0 <= position && position < hosts.size()) {
                AnchorInfo anchorInfo = hosts.get(position);
                ((NewHostViewHolder) holder).coverView.setImageFromUrl(anchorInfo.getCoverImage());
                // Falls back to the title when the name is empty, e.g. name "" and title "Night
                // chat" shows "Night chat".
                boolean isNameEmpty = StringUtils.isEmpty(anchorInfo.getName());
                ((NewHostViewHolder) holder).nameText.setText(isNameEmpty ? anchorInfo.getTitle() : anchorInfo.getName());
                ((NewHostViewHolder) holder).audCountText.setText(String.format("%s人在看", anchorInfo.getCount()));
                ((NewHostViewHolder) holder).cityText.setText(anchorInfo.getCityName());
                // onClick reads this tag back, so it must sit on the same itemView that the holder
                // registered for clicks.
                holder.itemView.setTag(anchorInfo);
            }
        } else if (holder instanceof LiveHotHostAdapter.EmptyViewHolder) {
            if (hotMode) {
                ((LiveHotHostAdapter.EmptyViewHolder) holder).emptyView.showWithRes(R.drawable.live_ic_empty_hot, R.string.live_empty_hot_host_text);
            } else {
                ((LiveHotHostAdapter.EmptyViewHolder) holder).emptyView.showWithRes(R.drawable.live_ic_empty_hot, R.string.live_empty_hot_host_text);
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, the placeholder; e.g. 0 hosts give 1 row, 5 hosts
        // give 5.
        return CollectionUtils.isEmpty(hosts) ? 1 : hosts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1: empty placeholder, 2: host item
        return CollectionUtils.isEmpty(hosts) ? 1 : 2;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO SDK before handling it.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.rlNewHostItem) {
            // The tag is null if the card was never bound with a host, and then nothing opens.
            AnchorInfo anchorInfo = (AnchorInfo) v.getTag();
            if (anchorInfo != null) {
                WatchLiveActivity.openRoom(v.getContext(), anchorInfo.getHost_uuid());
            }
        }
    }

    /**
     * Without append the list is cleared first. When checkDuplicated is false, each incoming item
     * is added only if Collections.frequency finds no equal element yet, so equality follows
     * AnchorInfo.equals and repeats inside the same batch are dropped too; e.g. existing [A] and
     * incoming [A, B, B] give [A, B]. When checkDuplicated is true, every item is appended as is,
     * giving [A, A, B, B]. A null list counts as empty, so updateHosts(null, false, x) empties the
     * adapter and shows the placeholder.
     */
    public void updateHosts(List<AnchorInfo> _hosts, boolean append, boolean checkDuplicated) {
        if (_hosts == null) {
            _hosts = new ArrayList<>();
        }
        if (!append) {
            hosts.clear();
        }
        if (!checkDuplicated) {
            for (AnchorInfo item : _hosts) {
                // Each check scans the whole list, so a batch of n items over m existing ones
                // costs about n times m comparisons.
                if (Collections.frequency(hosts, item) < 1) {
                    hosts.add(item);
                }
            }
        } else {
            hosts.addAll(_hosts);
        }
        // A full refresh, since the row count may switch between one placeholder and n cards.
        notifyDataSetChanged();
    }

    /**
     * Clears emptyInfos and copies the given items in; a null argument just clears it.
     */
    public void updateEmptyInfos(List<LiveHotEmptyInfo> _emptyInfos) {
        if (_emptyInfos == null) {
            _emptyInfos = new ArrayList<>();
        }
        emptyInfos.clear();
        emptyInfos.addAll(_emptyInfos);
        notifyDataSetChanged();
    }

    /**
     * Holds the four views of a card; the constructor makes the root the click target for the
     * adapter.
     */
    private static class NewHostViewHolder extends RecyclerView.ViewHolder {
        SquareDraweeView coverView;
        TextView nameText;
        TextView audCountText;
        TextView cityText;

        NewHostViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            itemView.getContext();
            coverView = (SquareDraweeView) itemView.findViewById(R.id.imgHostCover);
            nameText = (TextView) itemView.findViewById(R.id.tvHostName);
            audCountText = (TextView) itemView.findViewById(R.id.tvAudCount);
            cityText = (TextView) itemView.findViewById(R.id.tvCity);
            // Only the root gets the listener, and binding puts the tag on that same view.
            itemView.setOnClickListener(listener);
        }
    }
}
