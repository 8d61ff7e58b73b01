package com.veltavio.zenraren.live.adapter;

import android.content.Context;

import com.veltavio.zenraren.live.model.LiveTqBeanDetailsItemInfo;

/** The rows of the bean details page; a row with a link opens it. */
public class LiveTqBeanDetailsAdapter extends TwoLineListAdapter<LiveTqBeanDetailsItemInfo> {

    public LiveTqBeanDetailsAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected CharSequence title(LiveTqBeanDetailsItemInfo item) {
        return item.getTitle();
    }

    @Override
    protected CharSequence detail(LiveTqBeanDetailsItemInfo item) {
        return item.getUrl() == null || item.getUrl().isEmpty() ? "" : "查看详情";
    }
}
