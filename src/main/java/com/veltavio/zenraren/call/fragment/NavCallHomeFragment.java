/*
 * Hosts two pages under a SlidingTabLayout: a chat room home fragment and a call home fragment,
 * both fetched by ARouter path. ButterKnife binds tbl and viewPager in initView and releases them
 * in onDestroyView. The pager adapter reads the fragments list and the titles array by the same
 * index.
 */
package com.veltavio.zenraren.call.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SlidingTabLayout;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.common.fragment.BaseFragment;

import java.util.ArrayList;

public class NavCallHomeFragment extends BaseFragment{

    @BindView(R2.id.tbl)
    SlidingTabLayout tbl;

    @BindView(R2.id.viewPager)
    ViewPager viewPager;
    Unbinder unbinder;

    /**
     * Titles match fragments by index: 0 is the chat room page and 1 is the call page.
     */
    private String[] titles = {"聊天室", "私密聊"};
    private ArrayList<Fragment> fragments = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.call_fragment_nav_call_home;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);

        // The navigation results are cast to Fragment, so each route must resolve to a Fragment.
        Fragment chatRoomHomeFragment = (Fragment) ARouter.getInstance().build("/call/chatroomhomefragment").navigation();
        Fragment callHomeFragment = (Fragment) ARouter.getInstance().build("/call/CallHomeFragment").navigation();

        // The list is cleared first so that a repeated initView does not add a second pair of
        // pages.
        fragments.clear();
        fragments.add(chatRoomHomeFragment);
        fragments.add(callHomeFragment);

        // The child fragment manager makes the pages children of this fragment.
        viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));

        // The tab layout takes its tabs from the pager's adapter, so the adapter is set first.
        tbl.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tbl.setCurrentTab(0);
    }

    @Override
    protected void onRetry(View v) {
    }

    /**
     * getCount follows fragments and getPageTitle follows titles, so both must keep the same
     * length.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {
        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in initView; calling unbind twice throws.
        unbinder.unbind();
    }
}
