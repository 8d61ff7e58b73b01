package com.veltavio.zenraren.live.adapter;

import android.content.Context;

import com.veltavio.zenraren.live.model.LiveTqBeanItemInfo;

import java.util.ArrayList;
import java.util.List;

/** The bean history: what each trade was, the beans and the time. */
public class TqBeanHistoryAdapter extends TwoLineListAdapter<LiveTqBeanItemInfo> {

    public TqBeanHistoryAdapter(Context context, List<LiveTqBeanItemInfo> items) {
        super(context, items);
    }

    public void setData(ArrayList<LiveTqBeanItemInfo> data) {
        setItems(data);
    }

    @Override
    protected CharSequence title(LiveTqBeanItemInfo item) {
        return item.getType() + "  " + item.getTqbean();  // the parser keeps the trade's text as its type
    }

    @Override
    protected CharSequence detail(LiveTqBeanItemInfo item) {
        return item.getCreateTime();
    }
}
