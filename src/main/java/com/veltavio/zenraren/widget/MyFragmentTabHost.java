/*
 * Keeps a tags list parallel to the tabs added through addTab, so setCurrentTab can turn an index
 * back into a tag and decide whether that tag was registered with setClickItem.
 */
package com.veltavio.zenraren.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment tab host with click-only tabs: selecting a tab registered by {@link #setClickItem} does not
 * switch to it, it tells the {@link OnTabClickListener} instead.
 */
public class MyFragmentTabHost extends FragmentTabHost {

    public interface OnTabClickListener {
        void onTabClick(String tabTag);
    }

    private final List<String> clickItems = new ArrayList<>();
    private final List<String> tags = new ArrayList<>();
    private OnTabClickListener onTabClickListener;

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickItem(String tabTag) {
        // Duplicates are stored again, but contains treats them as one registration.
        clickItems.add(tabTag);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, android.os.Bundle args) {
        // Recorded before super.addTab so that tags.get(i) stays the tag of tab i.
        tags.add(tabSpec.getTag());
        super.addTab(tabSpec, clss, args);
    }

    @Override
    public void setCurrentTab(int index) {
        // An index such as -1 or tags.size() skips the click check and goes to super. When no
        // listener is set, a registered click tab is still not selected.
        if (index >= 0 && index < tags.size() && clickItems.contains(tags.get(index))) {
            if (onTabClickListener != null) {
                onTabClickListener.onTabClick(tags.get(index));
            }
            return;
        }
        super.setCurrentTab(index);
    }
}
