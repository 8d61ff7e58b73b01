/*
 * Live home screen with three tabs (game, star show, following), each a list fragment paged by a
 * ViewPager under a TabLayout. onCreateView lets BaseFragment build the root view, then setupTabs
 * binds the views through ButterKnife and adds dividers to the tab strip, and setupViewPager
 * creates the pages. Binding has to come first because setupViewPager uses mViewPager and
 * mTabLayout; the binding is released in onDestroyView.
 */
package com.veltavio.peipeipro.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.veltavio.base.mvp.fragment.BaseFragment;
import com.veltavio.peipeipro.live.R;
import com.veltavio.peipeipro.live.R2;
import com.veltavio.peipeipro.live.adapter.LiveViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/live/LiveNavHomeFragment")
public class LiveNavHomeFragment extends BaseFragment {

    @BindView(R2.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R2.id.viewpager)
    ViewPager mViewPager;

    Unbinder unbinder;
    private List<Fragment> fragments;
    /**
     * Order must match the fragments added in setupViewPager: game, star show, follow.
     */
    private String[] titles = {"游戏", "星秀", "关注"};

    @Override
    protected int getLayoutResId() {
        return R.layout.live_nav_home_fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        setupTabs(savedInstanceState);
        setupViewPager();
        return rootView;
    }

    @Override
    public void onClickReset(View v) {

    }

    protected void setupTabs(@Nullable Bundle savedInstanceState) {
        // Binds against mRootView from the base class, which must already be inflated when this
        // runs.
        unbinder = ButterKnife.bind(this, mRootView);

        // 自定义tablayout
        LinearLayout tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabStrip.setDividerDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_tablayout_divider));
        tabStrip.setDividerPadding(SizeUtils.dp2px(21));

    }

    private void setupViewPager() {
        // A fresh list and fresh page fragments are built every time the view is created.
        fragments = new ArrayList<>();
        fragments.add(LiveGameHomeFragment.newInstance());
        fragments.add(LiveStarHomeFragment.newInstance());
        fragments.add(LiveFollowListFragment.newInstance());
        // The child manager: the pages go and come back with this tab's view (the main screen's tab bar detaches it).
        LiveViewPagerAdapter adapter = new LiveViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        // The tabs are created from the pager adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding twice throws, so each view creation must bind exactly once.
        unbinder.unbind();
    }

}
