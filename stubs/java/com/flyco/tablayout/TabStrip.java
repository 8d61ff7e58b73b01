// Stand-in for FlycoTabLayout (not served by any registry): the row of title views both tab layouts share.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.List;

abstract class TabStrip extends HorizontalScrollView {
    /**
     * Colours are fixed here and titles are 15sp. The real layouts read these, and their indicator
     * and underline settings, from XML attributes that this stub ignores.
     */
    static final int SELECTED = Color.parseColor("#FF4A7A");
    static final int NORMAL = Color.parseColor("#555555");

    final LinearLayout row;
    int current;
    OnTabSelectListener listener;

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void buildTitles(List<String> titles) {
        row.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            title.setPadding(pad, 0, pad, 0);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleClick(position);
                }
            });
            row.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        if (current >= titles.size()) {
            current = 0;
        }
        markSelected();
    }

    void onTitleClick(int position) {
        if (position == current) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
        } else {
            setCurrentTab(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        }
    }

    void markSelected() {
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView title = (TextView) row.getChildAt(i);
            title.setSelected(i == current);
            title.setTextColor(i == current ? SELECTED : NORMAL);
        }
    }

    public void setCurrentTab(int currentTab) {
        current = currentTab;
        markSelected();
    }

    public int getCurrentTab() {
        return current;
    }

    public int getTabCount() {
        return row.getChildCount();
    }

    public TextView getTitleView(int tab) {
        View child = row.getChildAt(tab);
        return child instanceof TextView ? (TextView) child : null;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
