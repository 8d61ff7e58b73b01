/*
 * Shows a host's contribution ranking in three tabs, weekly, monthly and all-time. Each tab is a
 * RankListFragment for the host uuid passed to start. A FragmentPagerAdapter builds the pages by
 * position, and TabLayout takes its tab labels from the adapter's titles.
 */
package com.veltavio.zenraren.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.fragment.RankListFragment;

public class LiveRankListActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String[] titles = new String[]{"周榜", "月榜", "总榜"};
    private String hostUuid;

    public static void start(Context context, String hostUuid) {
        Intent intent = new Intent(context, LiveRankListActivity.class);
        intent.putExtra("EXTRA_HOST_UUID", hostUuid);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_list);
        showBackButton();
        setTitle("贡献榜");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        // This is read before the adapter is set, because getItem uses it when the pages are
        // created.
        hostUuid = getIntent().getStringExtra("EXTRA_HOST_UUID");

        // With only three pages, a limit of 3 keeps every tab's fragment alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {


            @Override
            public Fragment getItem(int position) {
                // Position 0 gives the weekly list, 1 the monthly and 2 the all-time list.
                // getCount returns 3, so the pager never requests another position.
                return position == 0 ? RankListFragment.newWeekInstance(hostUuid) : (position == 1 ? RankListFragment.newMonthInstance(hostUuid) : (position == 2 ? RankListFragment.newAllInstance(hostUuid) : null));
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // titles.length is also the page count, so position is always in range and the
                // modulo leaves it unchanged.
                return titles[position % titles.length];
            }
        });
        // Creates one tab per adapter page, labelled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onOtherClick(View view) {

    }
}
