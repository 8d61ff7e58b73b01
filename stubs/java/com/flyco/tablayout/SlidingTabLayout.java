// Stand-in for FlycoTabLayout (not served by any registry): tabs that follow a ViewPager's page titles.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabLayout extends TabStrip {
    private ViewPager pager;
    private String[] titles;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        setViewPager(vp, null);
    }

    /**
     * Null titles fall back to the adapter's page titles here. The real layout throws when titles
     * are null, empty or not one per page.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        this.pager = vp;
        this.titles = titles;
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                SlidingTabLayout.super.setCurrentTab(position);
            }
        });
        current = vp.getCurrentItem();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        List<String> list = new ArrayList<>();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = titles != null ? titles.length : adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = titles != null ? titles[i] : adapter.getPageTitle(i);
            list.add(title == null ? "" : title.toString());
        }
        buildTitles(list);
    }

    @Override
    public void setCurrentTab(int currentTab) {
        super.setCurrentTab(currentTab);
        if (pager != null && pager.getCurrentItem() != currentTab) {
            pager.setCurrentItem(currentTab);
        }
    }
}
