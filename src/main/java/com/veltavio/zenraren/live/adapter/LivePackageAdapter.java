package com.veltavio.zenraren.live.adapter;

import android.content.Context;

import com.veltavio.zenraren.live.model.LivePackageItemInfo;

/** The bean packages for sale: beans (and the present) and the price. */
public class LivePackageAdapter extends TwoLineListAdapter<LivePackageItemInfo> {

    public LivePackageAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected CharSequence title(LivePackageItemInfo item) {
        String present = item.getPresent();
        return item.getTitle() + (present == null || present.isEmpty() ? "" : " 送" + present);
    }

    @Override
    protected CharSequence detail(LivePackageItemInfo item) {
        return "¥" + item.getMoney();
    }
}
