/*
 * Pager adapter that turns a list of tabs into category video-list pages, one page per tab, titled
 * with the tab name. The list is kept by reference, so a caller that changes it in place and then
 * calls notifyDataSetChanged gets new pages and titles.
 */
package com.veltavio.zenraren.module.main.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veltavio.common.route.VideoRouter2;
import com.veltavio.zenraren.comment.model.TabResp;

import java.util.List;

public class MainPageAdapter extends FragmentPagerAdapter {
    private List<TabResp> tabs = null;

    public MainPageAdapter(List<TabResp> tabs, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page comes from the router, built from the tab's id and name at that position; a
        // null or empty list yields no fragment.
        return null == tabs || tabs.size() == 0 ? null : (Fragment) VideoRouter2.openCategoryVideoList(tabs.get(position).getId(), tabs.get(position).getName());
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }

}
