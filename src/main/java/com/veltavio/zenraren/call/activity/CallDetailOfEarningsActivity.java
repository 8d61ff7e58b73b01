/*
 * Shows a two-tab income breakdown. onCreate inflates the layout, binds the views and sets the
 * header. setupViewPager then styles the tab strip, installs an adapter on the ViewPager and links
 * the strip to the pager. The adapter builds the call-income list for tab 0 and the gift-income
 * list for tab 1, and it takes the tab count and titles from tabTitles, so that array and the
 * switch in getItem must grow together.
 */
package com.veltavio.zenraren.call.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeza.multinestlistview.PagerSlidingTabStripWithTextSize;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.fragment.CallGiftFragment;
import com.veltavio.zenraren.call.fragment.CallHistoryFragment;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.utils.DensityUtils;

/**
 * 通话收入明细
 *
 */
public class CallDetailOfEarningsActivity extends BaseActivity {

    @BindView(R.id.tabsCallOfEarnings)
    PagerSlidingTabStripWithTextSize mTabsCallOfEarnings;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Tab titles in page order; the array's length is the page count.
     */
    private String[] tabTitles = new String[]{"通话收入", "礼物收入"};
    private EarningsPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_detail_of_earnings);
        // Binding must come before setupViewPager, which dereferences both bound fields.
        ButterKnife.bind(this);

        setHeaderTitle("收入明细");
        initHeader();

        setupViewPager();
    }

    private void setupViewPager() {
        setupTabStrip();
        pagerAdapter = new EarningsPagerAdapter(getSupportFragmentManager());

        // The adapter is set on the pager before the strip is attached, since the strip builds its
        // tabs from the pager's adapter titles.
        mViewPager.setAdapter(pagerAdapter);
        mTabsCallOfEarnings.setViewPager(mViewPager);
    }

    /**
     * 设置Tab
     */
    @SuppressWarnings("deprecation")
    private void setupTabStrip() {
        // Display metrics convert the dp sizes below to pixels; for example, a 4 dp indicator
        // becomes 12 px at density 3.0.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Tabs stretch to share the strip's width instead of sizing to their text.
        mTabsCallOfEarnings.setShouldExpand(true);
        mTabsCallOfEarnings.setDividerColor(Color.TRANSPARENT);
        mTabsCallOfEarnings.setUnderlineHeight(0);
        mTabsCallOfEarnings.setLineBottomPadding(0);
        mTabsCallOfEarnings.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        mTabsCallOfEarnings.setLineIndicatorRadius(DensityUtils.dp2px(this, 2.0F));
        mTabsCallOfEarnings.setTextSize(getResources().getDimensionPixelSize(R.dimen.t6));
        mTabsCallOfEarnings.setTextColor(getResources().getColor(R.color.g2));
        mTabsCallOfEarnings.setIndicatorColor(getResources().getColor(R.color.c1));
        mTabsCallOfEarnings.setSelectedTextColor(getResources().getColor(R.color.g1));
        mTabsCallOfEarnings.setBackgroundResource(R.color.white);
        mTabsCallOfEarnings.setTabBackground(0);
        // Gives each tab 18 dp of padding on the left and right, converted to pixels the same way
        // as the indicator height.
        mTabsCallOfEarnings.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, dm));
    }

    @Override
    protected void onOtherClick(View v) {
    }

    private class EarningsPagerAdapter extends FragmentPagerAdapter {
        public EarningsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 falls through and returns null; getCount limits the
            // pager to those two positions.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    // This is the fragment CallHistoryActivity shows, created here with true where
                    // that screen passes false.
                    fragment = CallHistoryFragment.newInstance(true);
                    break;
                case 1:
                    fragment = CallGiftFragment.newInstance();
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count comes from tabTitles, so pages and titles stay matched.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

}
