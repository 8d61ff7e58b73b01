/*
 * Home page: a tab strip and view pager of category video lists, an avatar button that opens the
 * user's home after a login check, and a rank button that opens the ranking web page. TabPresenter
 * loads the tabs and hands them to setData, which refills the shared tabs list that the pager
 * adapter reads and then notifies both the adapter and the strip. Changing page or tab releases
 * the shared video player. Event bus messages update the avatar, the rank button and the current
 * page's list, with registration and view binding both spanning initView to onDestroyView.
 */
package com.veltavio.zenraren.module.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.evterix.lib.utils.EventBusUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.growingio.android.sdk.collection.GrowingIO;
import com.galrivex.videoplayer.VideoPlayerManager;
import com.veltavio.base.event.EventAccountLogin;
import com.veltavio.base.event.EventAccountLoginOut;
import com.veltavio.base.mvp.fragment.BaseLoadFragment;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.common.callback2.LoginChecker;
import com.veltavio.common.account.ServerUrlConfig;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.event.EventAccountInfoUpdate;
import com.veltavio.common.event.EventVideoListRefresh;
import com.veltavio.common.route.AppRouter;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.model.AppConfigInfo;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.comment.model.TabResp;
import com.veltavio.zenraren.module.main.presenter.TabPresenter;
import com.veltavio.zenraren.module.main.adapter.MainPageAdapter;
import com.veltavio.zenraren.video.fragment.VideoListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 首页
 */
@Route(path = "/app/indexFragment")
public class IndexFragment extends BaseLoadFragment {

    Unbinder unbinder;
    /**
     * The same object as mPresenter, kept with its own type so onClickReset can call getData.
     */
    TabPresenter tabPresenter;
    MainPageAdapter mainPageAdapter;
    @BindView(R.id.ivUser)
    AvatarDraweeView mIvAvatar;
    @BindView(R.id.ivRank)
    View mIvRank;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.vp)
    ViewPager mVp;

    /**
     * This list instance is shared with MainPageAdapter, so it is only changed in place with clear
     * and addAll; assigning a new list would leave the adapter reading the old one.
     */
    List<TabResp> tabs = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.main_index_fragment;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Binding has to come before every use of the bound fields below.
        unbinder = ButterKnife.bind(this, mRootView);
        EventBusUtils.register(this);

        // Keeps two pages on each side of the current one alive, so moving to a neighbour does not
        // rebuild its list.
        mVp.setOffscreenPageLimit(2);
        // Starts with the empty tabs list; the pager has no pages until updateTabs fills it.
        mainPageAdapter = new MainPageAdapter(tabs, getChildFragmentManager());
        mVp.setAdapter(mainPageAdapter);
        mSlidingTabLayout.setViewPager(mVp);

        // With no stored avatar URL the default user icon is shown; the login and logout handlers
        // below switch between the same two states.
        if (!TextUtils.isEmpty(UserAccountInfo.getInstance().getAccountAvatar())) {
            mIvAvatar.setImageFromUrl(UserAccountInfo.getInstance().getAccountAvatar());
        } else {
            mIvAvatar.setImageFromResource(R.drawable.home_user_ic);
        }
        // The splash loads the config before this tab exists: the rank icon shows for the config already loaded too.
        mIvRank.setVisibility(TextUtils.isEmpty(ServerUrlConfig.getRankingListUrl()) ? View.INVISIBLE : View.VISIBLE);

        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 释放播放器
                VideoPlayerManager.getInstance().release();

                // Positions come from the pager, whose page count is tabs.size(), so the index is
                // in range; a null entry only skips tracking.
                TabResp tabResp = tabs.get(position);
                if (tabResp != null) {
                    trackChannel(tabResp.getName());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // 释放播放器
                VideoPlayerManager.getInstance().release();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Sends a channel_list analytics event carrying the tab name under channel_name; if put
     * throws, the event is still sent, with an empty object.
     */
    private void trackChannel(String channelName) {
        JSONObject json = new JSONObject();
        try {
            json.put("channel_name", channelName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingIO.getInstance().track("channel_list", json);
    }


    @Override
    protected void initPresenter() {
        tabPresenter = new TabPresenter(this);
        // mPresenter is the base class's handle for loading; tabPresenter refers to the same
        // object.
        mPresenter = tabPresenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onClickReset(View view) {
        // Retrying from the error view reloads the tabs.
        tabPresenter.getData();
    }


    @OnClick({R.id.ivUser, R.id.ivRank})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ivUser:
                // The personal home opens from the listener, which LoginChecker calls after its
                // login check.
                new LoginChecker().setListener(new LoginChecker.LoginListener() {
                    @Override
                    public void onLogin() {
                        // 跳转到个人首页
                        UserRouter.openPersonalHomeTab(UserAccountInfo.getInstance().getAccountId());
                    }
                }).checkLogined();
                break;
            case R.id.ivRank:
                // 跳转到排行榜
                AppRouter.openWeb(ServerUrlConfig.getRankingListUrl());
                break;
        }
    }

    @Override
    public void setData(Object data) {
        // Unchecked cast; TabPresenter passes its List<TabResp> to setData.
        updateTabs((List<TabResp>) data);
    }

    public void updateTabs(List<TabResp> listData) {
        // addAll(null) would throw NullPointerException after tabs has already been cleared.
        tabs.clear();
        tabs.addAll(listData);
        // Both notifications are needed: the adapter updates the pages, and the strip rebuilds its
        // tabs from the pager adapter's titles.
        mainPageAdapter.notifyDataSetChanged();
        mSlidingTabLayout.notifyDataSetChanged();
    }

    /**
     * 获取当前列表
     */
    public Fragment getCurrentFragment() {
        if (null != mainPageAdapter && null != mVp && mainPageAdapter.getCount() > 0) {
            // instantiateItem returns the page already attached for this position, rather than
            // building a new fragment through the router; with no tabs there is no page.
            return (Fragment) mainPageAdapter.instantiateItem(mVp, mVp.getCurrentItem());
        }
        return null;
    }

    /**
     * 刷新事件
     */
    public void onEventMainThread(EventVideoListRefresh event) {
        Fragment fragment = getCurrentFragment();
        // Pages that are not VideoListFragment ignore the event.
        if (null != fragment && fragment instanceof VideoListFragment) {
            ((VideoListFragment) fragment).refreshIfNeeded();
        }
    }

    /**
     * 用户登录事件
     */
    public void onEventMainThread(EventAccountLogin event) {
        mIvAvatar.setImageFromUrl(UserAccountInfo.getInstance().getAccountAvatar());
    }

    /**
     * 用户退出事件
     */
    public void onEventMainThread(EventAccountLoginOut event) {
        mIvAvatar.setImageFromResource(R.drawable.home_user_ic);
    }


    /**
     * 用户信息更新
     */
    public void onEventMainThread(EventAccountInfoUpdate event) {
        // The same avatar update as on login, applied when account info changes.
        mIvAvatar.setImageFromUrl(UserAccountInfo.getInstance().getAccountAvatar());
    }

    /**
     * 收到应用配置
     */
    public void onEventMainThread(AppConfigInfo info) {
        // The rank icon shows once the config gives a ranking URL.
        mIvRank.setVisibility(TextUtils.isEmpty(ServerUrlConfig.getRankingListUrl()) ? View.INVISIBLE : View.VISIBLE);
    }

}
