/*
 * Fills the two lines of each ranking row; only regular rank rows show a position and a
 * contribution, while other rows show the nickname alone over an empty detail line.
 */
package com.veltavio.zenraren.live.adapter;

import android.content.Context;

import com.veltavio.zenraren.live.model.LiveRankItemInfo;

import java.util.List;

/** The contribution ranking of a room (week, month or total): rank, name and beans given. */
public class LiveRankListAdapter extends TwoLineListAdapter<LiveRankItemInfo> {

    private final String type;
    private String hostUuid;

    public LiveRankListAdapter(Context context, String type) {
        super(context, null);
        this.type = type;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    /**
     * Replaces the rows through setItems, where null becomes an empty list.
     */
    public void setData(List<LiveRankItemInfo> data) {
        setItems(data);
    }

    @Override
    protected CharSequence title(LiveRankItemInfo item) {
        if (item.getType() != LiveRankItemInfo.LIVE_RANK_TYPE_ITEM) {
            return item.getNickname();
        }
        // Example: rank 3, nickname A and 1200 given shows "3  A" over "贡献 1200".
        return item.getRank() + "  " + item.getNickname();
    }

    @Override
    protected CharSequence detail(LiveRankItemInfo item) {
        return item.getType() == LiveRankItemInfo.LIVE_RANK_TYPE_ITEM ? "贡献 " + item.getDevoteNum() : "";
    }
}
