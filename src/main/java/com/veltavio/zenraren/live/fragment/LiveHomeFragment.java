/*
 * Hosts a tabbed pager of live-stream lists and drives two side features: a red dot on the follow
 * tab and a daily sign-in dialog. The tab list comes from LiveChatHelper or falls back to four
 * built-in tabs, and both the pager adapter and the tab strip read it. The red dot is fetched by
 * checkFollowLiving and shown by changing the alpha of the follow tab's drawable. Whether to
 * request the sign-in list is gated by the static DailySignCache.status and the stored day of
 * year, and is re-checked on resume, on tab events and on login. Chat helpers are started for each
 * view created and stopped only when the static instance count drops to zero in onDestroy.
 */
package com.veltavio.zenraren.live.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.GetRequest;
import cn.evterix.lib.okhttp.utils.Loger;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evmeza.multinestlistview.PagerSlidingTabStripWithTextSize;
import com.veltavio.zenraren.common.bean.live.LiveHomeTabBean;
import com.veltavio.zenraren.common.bean.live.LiveHomeTabListInfo;
import com.veltavio.zenraren.common.event.EventAccountLogin;
import com.veltavio.zenraren.common.event.EventXjbLoginForLive;
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.SpmHelper;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.live4chat.helper.LiveChatHelper;
import com.veltavio.zenraren.common.live4chat.color.ColorParser;
import com.veltavio.zenraren.common.live4chat.helper.LiveChatLoopHelper;
import com.veltavio.zenraren.common.live4chat.helper.LiveChatTaskHelper;
import com.veltavio.zenraren.common.live4chat.helper.Live4ChatHelper;
import com.veltavio.zenraren.common.router.AppRouter;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.LoginUtils;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.api.LiveApiParser;
import com.veltavio.zenraren.live.model.EventNavigationTabClicked;
import com.veltavio.zenraren.live.model.LiveMineFocusInfo;
import com.veltavio.zenraren.live.model.LiveSummaryBean;
import com.veltavio.zenraren.live.model.TodaySignInBean;
import com.veltavio.zenraren.live.model.event.EventHostFragmentTabJumpEvent;
import com.veltavio.zenraren.live.model.event.EventRefreshFollowInfo;
import com.veltavio.zenraren.live.view.SignInDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 直播首页
 */
public class LiveHomeFragment extends BaseFragment {
    /**
     * Titles for the fallback tab list built in initTabList when no tab list is available.
     */
    private final String hotTitle = "热门";
    private final String newTitle = "新人";
    private final String followTitle = "关注";
    private final String nearbyTitle = "附近";
    /**
     * 是否显示标题的Key
     */
    private final static String KEY_NEED_TITLE = "key_need_title";
    /**
     * Read from the saved state or the arguments in initView; newInstance always stores false
     * here, so only instances created without arguments keep the default true.
     */
    private final static String KEY_IN_HOME_TAB = "key_in_home_tab";
    private boolean needTitle = true;
    private boolean inHomeTab = true;
    /**
     * Set by the login event and by setUserVisibleHint; lets onTabTagSelected request the sign-in
     * list even when the day has not changed.
     */
    private boolean loginRefresh = false;
    private ViewPager viewPager;
    private PagerSlidingTabStripWithTextSize tabStrip;
    /**
     * Tags of OkHttp requests started here; onDestroy cancels each one. It is a synchronized set
     * because it is created with Collections.synchronizedSet.
     */
    private Set<String> requestTags;

    /**
     * 是否显示红点
     */
    private boolean redDotVisible;
    /**
     * Each entry's id picks the page fragment in HomePagerAdapter.getItem, and id 113 marks the
     * follow tab that carries the red dot.
     */
    private List<LiveHomeTabBean> tabList;
    /**
     * 每日签到签到dialog实例
     */
    private SignInDialog signDialog;
    private DailySignCache signCache;
    private ImageView tabRightIcon;
    private View spaceView;
    /** Instances whose view was made and that are not yet destroyed; they share the chat helpers. */
    private static int liveInstances;

    /**
     * @param needTitle 是否带根部的标题
     */
    public static LiveHomeFragment newInstance(boolean needTitle) {
        // Always stores false for the in-home-tab flag, so fragments made here never trigger the
        // sign-in request from onTabTagSelected.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_NEED_TITLE, needTitle);
        bundle.putBoolean(KEY_IN_HOME_TAB, false);
        LiveHomeFragment fragment = new LiveHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard keeps a second onCreateView call (when the view is rebuilt) from registering
        // twice.
        if (!EventBusUtils.isRegistered(this)) {
            EventBusUtils.register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.frg_live_home;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // A saved state takes priority over the arguments. The defaults differ: false when
        // restoring, true when read from the arguments.
        if (savedInstanceState != null) {
            inHomeTab = savedInstanceState.getBoolean(KEY_IN_HOME_TAB, false);
        } else if (getArguments() != null) {
            inHomeTab = getArguments().getBoolean(KEY_IN_HOME_TAB, true);
        }
        // Order matters. tabList must exist before initTabs builds the adapter and strip, and
        // startLoading reads viewPager, which initTabs sets up. The count is raised here so that
        // the decrement in onDestroy matches it.
        initTabList();
        readNeedTitleArg();
        initTabs(rootView);
        liveInstances++;
        startLoading();
        requestDailySignList();
    }

    /**
     * 初始化tablist
     */
    private void initTabList() {
        LiveHomeTabListInfo liveHomeTabListInfo = LiveChatHelper.getLiveHomeTabListInfo();
        if (liveHomeTabListInfo != null && liveHomeTabListInfo.getTabList() != null) {
            tabList = liveHomeTabListInfo.getTabList();
        }

        // A missing or empty server list yields four tabs with ids 111 to 114, where 113 gets the
        // follow title.
        if (tabList == null || tabList.size() == 0) {
            tabList = new ArrayList<>();
            LiveHomeTabBean liveHomeTabBean111 = new LiveHomeTabBean();
            liveHomeTabBean111.setId(111);
            liveHomeTabBean111.setTitle(hotTitle);
            tabList.add(liveHomeTabBean111);

            LiveHomeTabBean liveHomeTabBean112 = new LiveHomeTabBean();
            liveHomeTabBean112.setId(112);
            liveHomeTabBean112.setTitle(newTitle);
            tabList.add(liveHomeTabBean112);

            LiveHomeTabBean liveHomeTabBean113 = new LiveHomeTabBean();
            liveHomeTabBean113.setId(113);
            liveHomeTabBean113.setTitle(followTitle);
            tabList.add(liveHomeTabBean113);

            LiveHomeTabBean liveHomeTabBean114 = new LiveHomeTabBean();
            liveHomeTabBean114.setId(114);
            liveHomeTabBean114.setTitle(nearbyTitle);
            tabList.add(liveHomeTabBean114);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides the red dot each time the fragment starts. The alpha is set directly, without the
        // redDotVisible check that hideRedDot uses.
        Drawable drawable = getFollowTabDrawable();
        if (drawable != null) {
            redDotVisible = false;
            drawable.setAlpha(0);
        }
    }

    @Override
    protected void onRetry(View v) {
        // Reruns the follow check and starts the shared helpers again without changing
        // liveInstances.
        startLoading();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_IN_HOME_TAB, inHomeTab);
    }

    /**
     * 读取是否需要标题参数
     */
    private void readNeedTitleArg() {
        if (getArguments() != null) {
            needTitle = getArguments().getBoolean(KEY_NEED_TITLE, true);
        }
    }

    /**
     * 初始化Tabs
     *
     * @param rootView
     */
    private void initTabs(View rootView) {
        // requestTags is created here, so the null check in onDestroy covers a destroy that
        // happens before the view was made.
        signCache = DailySignCache.getInstance();
        requestTags = Collections.synchronizedSet(new HashSet<String>());
        tabRightIcon = (ImageView) rootView.findViewById(R.id.live_iv_tab_right);
        spaceView = rootView.findViewById(R.id.space);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // Keeps up to four pages on each side of the current one alive, so with five or fewer tabs
        // every page fragment stays attached.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the follow tab clears the dot and the shared flag, so later
                // checkFollowLiving calls skip the request.
                if (position < tabList.size() && 113 == tabList.get(position).getId()) {
                    hideRedDot();
                    SpmHelper.getInstance().setShowFollowRedDot(false);
                }
                // The right-hand icon shows only when there are more than four tabs and the last
                // tab is not selected. For example, with six tabs, position 4 shows it and
                // position 5 hides it.
                if (tabList.size() > 4 && position < tabList.size() - 1) {
                    tabRightIcon.setVisibility(View.VISIBLE);
                } else {
                    tabRightIcon.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabStrip = (PagerSlidingTabStripWithTextSize) rootView.findViewById(R.id.vLiveHomeTabs);
        tabStrip.setViewPager(viewPager);

        tabStrip.setShouldExpand(false);
        tabStrip.setIndicatorColorResource(R.color.transparent);
        tabStrip.setIndicatorPadding(DensityUtils.dp2px(getActivity(), 5.0f));
        tabStrip.setIndicatorHeight(0);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setDividerPadding(0);
        tabStrip.setTabPaddingLeftRight(DensityUtils.dp2px(getContext(), 11.5f));
        // The tab text size is given in pixels converted from 16dp.
        tabStrip.setTextSize(DensityUtils.dp2px(getActivity(), 16.0f));
        tabStrip.setTextColor(getResources().getColor(R.color.g2));
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.c1_1));
        tabStrip.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabClickListener(new PagerSlidingTabStripWithTextSize.OnTabClickListener() {
            @Override
            public void onTabClick(int position, View view) {
                // The tapped tab's bean is posted on the event bus only when ColorParser allows
                // it. The bounds check guards against positions outside tabList.
                if (ColorParser.shouldPostTabClick()) {
                    if (position >= 0 && position < tabList.size()) {
                        EventBusUtils.post(tabList.get(position));
                    }
                }
            }
        });

        rootView.findViewById(R.id.live_home_search_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AppRouter.toLiveSearch();
            }
        });

        if (tabList != null) {
            // The initial layout with more than four tabs shows the right icon and hides the
            // spacer. With four or fewer tabs it does the reverse, so four tabs hide the icon and
            // show the spacer.
            tabRightIcon.setVisibility(tabList.size() > 4 ? View.VISIBLE : View.GONE);
            spaceView.setVisibility(tabList.size() <= 4 ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every tagged request still pending so that no callback reaches this destroyed
        // fragment.
        if (requestTags != null && requestTags.size() != 0) {
            OkHttpUtils instance = OkHttpUtils.getInstance();
            Iterator<String> iterator = requestTags.iterator();
            while (iterator.hasNext()) {
                instance.cancelTag(iterator.next());
            }
        }
        EventBusUtils.unregister(this);
        // These helpers are started in startLoading and shared by every instance, so only the last
        // live instance stops them.
        if (--liveInstances == 0) {
            Live4ChatHelper.stop();
            LiveChatLoopHelper.getInstance().stop();
            LiveChatTaskHelper.getInstance().stop();
        }
    }

    private void startLoading() {
        // Must run after initTabs because it reads the pager's current item.
        checkFollowLiving();
        Live4ChatHelper.start();
        LiveChatLoopHelper.getInstance().start();
        LiveChatTaskHelper.getInstance().start();
    }

    private void checkFollowLiving() {
        // If the follow tab is already on screen, the flag is cleared first so the request below
        // is skipped.
        if (viewPager.getCurrentItem() < tabList.size() && tabList.get(viewPager.getCurrentItem()).getId() == 113) {
            SpmHelper.getInstance().setShowFollowRedDot(false);
        }
        // Asks the server about followed hosts only for a logged-in user whose red-dot flag is
        // still set. Any other case hides the dot.
        if (LoginUtils.isLogin() && SpmHelper.getInstance().isShowFollowRedDot()) {
            OkHttpUtils.get(ApiUrls4.LIVE_MINE_FOCUS_INFO).tag(ApiUrls4.LIVE_MINE_FOCUS_INFO).requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                    .params("ticket_id", AccountHelper.getInstance().getTicketId()).execute(new BaseCallback<LiveMineFocusInfo>() {
                @Override
                public LiveMineFocusInfo parseResponse(boolean isFromCache, IResponseInfo responseInfo) throws Exception {
                    return parseLiveInfo(isFromCache, responseInfo);
                }

                @Override
                public void onSuccess(boolean isFromCache, LiveMineFocusInfo responseEntity, IResponseInfo responseInfo) {
                    handleLiveInfo(isFromCache, responseEntity, responseInfo);
                }

                @Override
                public void onFailure(boolean isFromCache, IResponseInfo responseInfo) {
                    Loger.e("获取我关注的直播信息失败");
                }

                public LiveMineFocusInfo parseLiveInfo(boolean isFromCache, IResponseInfo responseInfo) throws Exception {
                    return LiveApiParser.parseMineFocusInfo(responseInfo);
                }

                public void handleLiveInfo(boolean isFromCache, LiveMineFocusInfo responseEntity, IResponseInfo responseInfo) {
                    if (responseEntity != null) {
                        // The living count arrives as a string and is parsed. For example, "3"
                        // with the flag still set shows the dot, while "0" hides it. A null entity
                        // leaves the dot as it is.
                        if (Integer.parseInt(responseEntity.getLiving()) > 0 && SpmHelper.getInstance().isShowFollowRedDot()) {
                            showRedDot();
                        } else {
                            hideRedDot();
                        }
                    }
                }
            });
            // The tag is recorded so onDestroy can cancel this request.
            requestTags.add(ApiUrls4.LIVE_MINE_FOCUS_INFO);
        } else {
            hideRedDot();
        }
    }

    /**
     * 请求每日签到
     */
    private void requestDailySignList() {
        Log.i("LiveHomeFragment", "requestEveryDaySignList: " + this + " " + DailySignCache.status);
        // Runs only when the status holds the "oepn" literal. It is set to "close" at once so that
        // repeated triggers during the request do not fire again. onFailure, the login event and a
        // new day put "oepn" back.
        if (LoginUtils.isLogin() && DailySignCache.status == "oepn") {
            DailySignCache.status = "close";
            HashMap<String, String> map = new HashMap<>();
            if (LoginUtils.isLogin()) {
                map.put("ticket_id", AccountHelper.getInstance().getTicketId());
            }
            OkHttpUtils.get(ApiUrls4.TODAY_SIGN_IN_LIST).requestMode(RequestMode.REQUEST_NETWORK_ONLY).params(map).execute(new GsonCallBack<TodaySignInBean>() {
                @Override
                public void onSuccess(boolean isFromCache, TodaySignInBean responseEntity, IResponseInfo responseInfo) {
                    handleSignList(isFromCache, responseEntity, responseInfo);
                }

                public void handleSignList(boolean isFromCache, TodaySignInBean todaySignInBean, IResponseInfo responseInfo) {
                    if (todaySignInBean != null && todaySignInBean.getInfo() != null) {
                        // The dialog is shown only when the info status is "1" and today_lock is
                        // "0". An empty total_count is replaced by "0" before the info reaches the
                        // dialog.
                        if ("1".equals(todaySignInBean.getInfo().getStatus())) {
                            if ("0".equals(todaySignInBean.getInfo().getToday_lock())) {
                                if (TextUtils.isEmpty(todaySignInBean.getInfo().getTotal_count())) {
                                    todaySignInBean.getInfo().setTotal_count("0");
                                }
                                // The first time, SignInDialog.create shows the dialog. Later
                                // responses show it again only if it is not already showing.
                                if (signDialog == null) {
                                    signDialog = SignInDialog.create(getActivity());
                                    signDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // Dismissing the dialog stores today's day of year, so
                                            // onTabTagSelected treats the rest of the day as not
                                            // new.
                                            DailySignCache.getInstance().signDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                        }
                                    });
                                } else {
                                    if (!signDialog.isShowing()) {
                                        // A SignInDialog that is a Dialog is shown through
                                        // VdsAgent.showDialog; otherwise its own show is called.
                                        if (!(signDialog instanceof Dialog)) {
                                            signDialog.show();
                                        } else {
                                            VdsAgent.showDialog((Dialog) signDialog);
                                        }
                                    }
                                }
                                Log.i("LiveHomeFragment", "onSuccess: " + this);
                                // Sign info is set on every qualifying response, whether the
                                // dialog was just created or reshown.
                                signDialog.setSignInfo(todaySignInBean);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(boolean isFromCache, IResponseInfo responseInfo) {
                    // Reopens the gate so a later trigger can retry the request.
                    DailySignCache.status = "oepn";
                    Loger.e("网络问题，获取每日签到列表失败");
                }
            });
        }
    }

    /**
     * Both the refresh event and the login-for-live event rerun the red-dot check.
     */
    public void onEventMainThread(EventRefreshFollowInfo eventRefreshFollowInfo) {
        checkFollowLiving();
    }

    public void onEventMainThread(EventAccountLogin eventAccountLogin) {
        // Only marks the state. The request itself happens at the next onTabTagSelected whose tag
        // is "2" while inHomeTab is true.
        DailySignCache.status = "oepn";
        loginRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("LiveHomeFragment", "onResume: ");

        // On resume, the current bottom tab tag is checked the same way a navigation click is.
        String tag = ColorParser.getCurrentTabTag();
        onTabTagSelected(tag);
    }

    public void onEventMainThread(EventNavigationTabClicked eventNavigationTabClicked) {
        Log.i("LiveHomeFragment", "onEventMainThread: ");

        String tag = eventNavigationTabClicked.getTag();
        onTabTagSelected(tag);
    }

    public void onEventMainThread(EventHostFragmentTabJumpEvent eventHostFragmentTabJumpEvent) {
        Log.i("LiveHomeFragment", "EventHostFragmentTabJumpEvent: ");
        // Only jumps whose tab id is "2" move this pager, using the child index as the page
        // position.
        if (eventHostFragmentTabJumpEvent != null && "2".equals(eventHostFragmentTabJumpEvent.getTabId()) && viewPager != null) {
            viewPager.setCurrentItem(eventHostFragmentTabJumpEvent.getChildIndex());
        }
    }

    /**
     * 检查是否需要重新请求每日签到
     */
    private void onTabTagSelected(String tag) {
        Log.i("LiveHomeFragment", "checkRequestFromReLogin: intab:" + inHomeTab);
        // 当前的天
        int currentDateDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int signDay = DailySignCache.getInstance().signDay;
        // Any day of year other than the stored one counts as a new day, including after the
        // year rolls over.
        boolean isNewDay = currentDateDay != signDay;
        // A new day reopens the status even when no request follows.
        if (isNewDay) {
            DailySignCache.status = "oepn";
        }

        // For example, a stored day of 120 and a current day of 121 make a new day, so with tag
        // "2" and inHomeTab true the sign-in list is requested.
        if ((loginRefresh || isNewDay) && TextUtils.equals(tag, "2") && inHomeTab) {
            Log.i("LiveHomeFragment", "checkRequestFromReLogin: TAB_TAG_LIVE");
            requestDailySignList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("LiveHomeFragment", "setUserVisibleHint: " + isVisibleToUser);
        // inHomeTab is cleared just before the check, so this call never requests the sign-in
        // list. It can only reopen the status on a new day.
        if (isVisibleToUser) {
            loginRefresh = true;
            inHomeTab = false;

            String tag = ColorParser.getCurrentTabTag();
            onTabTagSelected(tag);
        }
    }

    public void onEventMainThread(EventXjbLoginForLive eventXjbLoginForLive) {
        checkFollowLiving();
    }

    /** The summary of the host's live that he closed (StartLiveActivity.fetchLiveSummary), back on the home he started it from. */
    public void onEventMainThread(LiveSummaryBean summary) {
        // Shows the finished live's duration, watch count and bean count in a single-button
        // dialog.
        DialogUtils.showDialog(getActivity(), "直播已结束", "直播时长：" + summary.getDuration() + "\n观看人数：" + summary.getWatchCount()
                + "\n收获趣豆：" + summary.getTqBeanCount(), "我知道了", null, null, null);
    }

    /**
     * Finds the tab with id 113 and returns the right-side drawable of its TextView, which is
     * index 2 of getCompoundDrawables. It returns null when there are no tabs, no follow tab, or
     * the tab view is not a TextView.
     */
    private Drawable getFollowTabDrawable() {
        if (tabList == null || tabList.isEmpty()) {
            return null;
        }
        for (int i = 0; i < tabList.size(); i++) {
            if (113 == tabList.get(i).getId()) {
                TextView followTab = getTabView(i);
                if (followTab != null) {
                    return followTab.getCompoundDrawables()[2];
                }
            }
        }
        return null;
    }


    /**
     * 展现红点
     */
    private void showRedDot() {
        Drawable drawable = getFollowTabDrawable();
        // redDotVisible keeps repeated calls from resetting the alpha. A missing drawable leaves
        // the flag unchanged.
        if (drawable != null && !redDotVisible) {
            redDotVisible = true;
            drawable.setAlpha(255);
        }
    }

    /**
     * 隐藏红点
     */
    private void hideRedDot() {
        Drawable drawable = getFollowTabDrawable();
        if (drawable != null && redDotVisible) {
            redDotVisible = false;
            drawable.setAlpha(0);
        }
    }

    private TextView getTabView(int i) {
        // Reads the i-th child of the strip's tab container. A missing child or a non-TextView
        // child gives null.
        View tabView = tabStrip.getTabsContainer().getChildAt(i);
        return tabView != null && tabView instanceof TextView ? (TextView) tabView : null;
    }

    /**
     * ViewPager的适配器
     */
    class HomePagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStripWithTextSize.IconTabProvider {
        HomePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            // The four known ids map to their own fragments, and every other id gets a
            // LiveCommonTabFragment built with that id.
            int tabId = tabList.get(position).getId();
            switch (tabId) {
                case 111:
                    return LiveHotHostFragment.newInstance();
                case 112:
                    return LiveNewHostFragment.newInstance();
                case 113:
                    return LiveAttentionFragment.newInstance(1, "");
                case 114:
                    return LiveNearListFragment.newInstance();
                default:
                    return LiveCommonTabFragment.newInstance(tabId);
            }
        }

        @Override
        public int getCount() {
            return tabList.size();
        }

        @Override
        public int getTabIcon(int position) {
            // Only the tab with id 113 gets the red-dot drawable; every other tab gets 0.
            return tabList.get(position).getId() == 113 ? R.drawable.ic_live_home_red_dot : 0;
        }
    }

}
