package com.veltavio.zenraren.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veltavio.zenraren.live.activity.LiveTqBeanPayActivity;
import com.veltavio.zenraren.live.model.LivePackageItemInfo;

/** The bean packages for sale: beans (and the gift line, title + present, as the pay page words it) and the price; a tap buys the package. */
public class LivePackageAdapter extends TwoLineListAdapter<LivePackageItemInfo> {

    public LivePackageAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected CharSequence title(LivePackageItemInfo item) {
        String present = item.getPresent();
        return item.getTqbean() + "趣豆" + (present == null || present.isEmpty() ? "" : " " + item.getTitle() + present);
    }

    @Override
    protected CharSequence detail(LivePackageItemInfo item) {
        return item.getMoney();  // doExtra formats it as "¥0.00"
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        final LivePackageItemInfo item = getItem(position);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveTqBeanPayActivity.startWithPackage(context, item);
            }
        });
        return row;
    }
}
