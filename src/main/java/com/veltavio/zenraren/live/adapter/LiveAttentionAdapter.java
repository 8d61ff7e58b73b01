package com.veltavio.zenraren.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;
import com.veltavio.zenraren.live.model.AnchorInfo;
import com.veltavio.zenraren.live.model.LaModuleInfo;

import java.util.List;

/** The followed hosts: one row a module, with its host on air (or 未开播) or the number of hosts in it. */
public class LiveAttentionAdapter extends TwoLineListAdapter<LaModuleInfo> {

    public LiveAttentionAdapter(Context context, List<LaModuleInfo> modules) {
        super(context, modules);
    }

    @Override
    protected CharSequence title(LaModuleInfo item) {
        AnchorInfo anchor = item.getAnchorInfo();
        if (anchor != null) {
            return anchor.getName() == null || anchor.getName().isEmpty() ? anchor.getTitle() : anchor.getName();
        }
        return item.getLiveList() == null ? "" : item.getLiveList().size() + "位主播在直播";
    }

    @Override
    protected CharSequence detail(LaModuleInfo item) {
        AnchorInfo anchor = item.getAnchorInfo();
        return anchor == null ? "" : item.getModuleType() == LaModuleInfo.MODULE_TYPE_NOT_LIVING
                ? context.getString(R.string.live_search_off_air) : anchor.getCount() + "人在看";
    }

    /** A row of a host on air opens his room (the list's own item tap only logs). */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        final LaModuleInfo item = getItem(position);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null && item.getAnchorInfo() != null && item.getModuleType() == LaModuleInfo.MODULE_TYPE_LIVING) {
                    WatchLiveActivity.openRoom(v.getContext(), item.getAnchorInfo().getHost_uuid());
                }
            }
        });
        return row;
    }
}
