/*
 * Base adapter that keeps a non-null item list and builds each row in code as a vertical layout of
 * two text views, filling them from the subclass's title and detail for that position.
 */
package com.veltavio.zenraren.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A list whose rows show a title and a detail line, for the simple live lists. */
abstract class TwoLineListAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected List<T> items;

    TwoLineListAdapter(Context context, List<T> items) {
        this.context = context;
        // Null becomes an empty list, so getCount and getItem never meet null.
        this.items = items != null ? items : new ArrayList<T>();
    }

    public void setItems(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Out of range gives null, which getView shows as two empty lines.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected abstract CharSequence title(T item);

    protected abstract CharSequence detail(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are ones this method built, the only view type here, so the cast holds.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // Twelve dp: at density 2.0 that is 24 px at the sides and 12 px above and below.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            TextView titleView = new TextView(context);
            titleView.setTextColor(0xFF222222);
            row.addView(titleView);
            TextView detailView = new TextView(context);
            detailView.setTextColor(0xFF888888);
            row.addView(detailView);
        }
        // Child 0 is the title and child 1 the detail, by the order they were added.
        T item = getItem(position);
        ((TextView) row.getChildAt(0)).setText(item == null ? "" : title(item));
        ((TextView) row.getChildAt(1)).setText(item == null ? "" : detail(item));
        return row;
    }
}
