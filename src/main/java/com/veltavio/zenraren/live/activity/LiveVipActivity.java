/*
 * Shows a single-page wealth-level list from the live VIP info endpoint, with up to three header
 * rows put in front of the server's own rows: the user's own info, the level-up gift packs and the
 * weekly gift packs. convertToList passes each response to buildSpecialExtraList, which inserts
 * those rows and gives each one an item type, and createViewHolder picks a layout for each type.
 * onTouch handles touches from the gift-pack list and its pack icons: a 300 ms press on an icon
 * shows a ConvertInfoPopup and turns off vertical scrolling and pull-to-refresh. The shared
 * handler, pending long-press task, layout manager and popup are reset on finger-up, either by
 * onTouch or by the listener set on the outer list in initRecyclerView.
 */
package com.veltavio.zenraren.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;

import com.growingio.android.sdk.agent.VdsAgent;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.listactivity.BaseHttpListActivity;
import com.veltavio.zenraren.common.listactivity.ListPageConfig;
import com.veltavio.zenraren.common.utils.LoginUtils;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.BasePtrViewHolder;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.layoutmanager.LayoutManagerProvider;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.adapter.viewholder.LiveMineViewHolder;
import com.veltavio.zenraren.live.adapter.viewholder.LiveVipItemViewHolder;
import com.veltavio.zenraren.live.adapter.viewholder.LiveVipUpViewHolder;
import com.veltavio.zenraren.live.fragment.LiveTaskListFragment;
import com.veltavio.zenraren.live.model.LiveVipInfoBean;
import com.veltavio.zenraren.live.view.ConvertInfoPopup;

import java.util.List;

/**
 * 拥有等级的VIP列表添加头部Item
 */
public class LiveVipActivity extends BaseHttpListActivity<LiveVipInfoBean, LiveVipInfoBean.LiveSpecialExtraItemBean>
        implements View.OnTouchListener {

    /**
     * The item type comes from the row itself through getBeanItemType: 1, 2 or 3 for the rows
     * inserted by buildSpecialExtraList, whatever the server row carries otherwise, and 0 for a
     * null item.
     */
    @Override
    protected int getItemType(LiveVipInfoBean.LiveSpecialExtraItemBean item, int position) {
        return getBeanItemType(item, position);
    }

    /**
     * Every parsed response goes through buildSpecialExtraList; a null body gives a null list.
     */
    @Override
    protected List<LiveVipInfoBean.LiveSpecialExtraItemBean> convertToList(IResponseInfo response, LiveVipInfoBean data, boolean isPullDown) {
        return buildSpecialExtraList(response, data, isPullDown);
    }

    /**
     * Launches with no extras, since the screen loads all its data itself.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, LiveVipActivity.class);
        context.startActivity(i);
    }

    @Override
    public ListPageConfig getListParams() {
        // Pull-to-refresh is on and load-more is off, so the list is one page that only ever
        // reloads as a whole; the request uses the HTTP library's cache-and-network mode.
        ListPageConfig config = new ListPageConfig.ListConfigBuilder()
                .setUrl(ApiUrls4.LIVE_VIP_INFO)
                .setRequestMode(RequestMode.REQUEST_CACHE_AND_NET)
                .setPullRefreshEnabled(true)
                .setLoadMoreEnabled(false).build();
        return config;
    }

    @Override
    protected LayoutManagerProvider createLayoutManager() {
        // Kept in a field so the touch handlers can turn vertical scrolling off while a popup is
        // shown and back on at finger-up.
        layoutManager = new LiveTaskListFragment.TaskPtrLinearLayoutManager(this);
        return layoutManager;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // No item decoration is supplied for this list.
        return null;
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setTitleText("财富等级");
        showBackButton();
        // One popup is created here and reused for every icon; the long-press task fills it with
        // each icon's data.
        vipPopup = new ConvertInfoPopup(this);
        // This listener on the outer list always returns false, so it never consumes an event and
        // the list's own handling still runs. Any move cancels a pending long press, and a
        // finger-up undoes whatever the long-press task changed: the popup is hidden and scrolling
        // and pull-to-refresh are enabled again.
        recyclerView.setOnPrtTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        Log.i("VipActivity", "onTouch: parent move");
                        if (handler != null && longPressTask != null) {
                            handler.removeCallbacks(longPressTask);
                            longPressTask = null;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("VipActivity", "onTouch: parent up");
                        if (vipPopup != null) {
                            vipPopup.hide();
                        }
                        if (layoutManager != null) {
                            layoutManager.setScrollEnabled(true);
                        }
                        recyclerView.setPullRefreshEnabled(true);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void setupAdapter(Bundle savedInstanceState) {
        super.setupAdapter(savedInstanceState);
        // The handler runs the delayed long-press task, and touchSlop is the platform's scaled
        // distance a finger may move before the motion counts as a drag.
        handler = new Handler();
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    /**
     * Changes the response's own special-extra list in place and returns that same list. With both
     * gift lists present, a server list [a, b] becomes [my info (type 1), level-up (type 2),
     * weekly (type 3), a, b]; with only the weekly list it becomes [my info, weekly, a, b].
     * Returns null when selectedData is null.
     */
    protected List<LiveVipInfoBean.LiveSpecialExtraItemBean> buildSpecialExtraList(IResponseInfo response, LiveVipInfoBean selectedData, boolean isPullDown) {
        List<LiveVipInfoBean.LiveSpecialExtraItemBean> mLiveSpecialExtraArrayList = null;
        if (selectedData != null) {
            // The level list is copied onto the my-info object, so the header row built from it
            // carries the levels too.
            if (selectedData.getMyInfo() != null) {
                selectedData.getMyInfo().setLevelList(selectedData.getLevelList());
            }
            // The my-info row is added even when getMyInfo() is null, so index 0 always holds this
            // type-1 row.
            LiveVipInfoBean.LiveSpecialExtraItemBean headerItemBean = new LiveVipInfoBean.LiveSpecialExtraItemBean();
            headerItemBean.setMyInfo(selectedData.getMyInfo());
            headerItemBean.setItemType(1);
            selectedData.getSpecialExtraList().add(0, headerItemBean);
            if (selectedData.getLevelUpBagList() != null) {
                headerItemBean = new LiveVipInfoBean.LiveSpecialExtraItemBean();
                headerItemBean.setLevelUpBagList(selectedData.getLevelUpBagList());
                headerItemBean.setItemType(2);
                headerItemBean.setDescription(selectedData.getLevelUpRules());
                // Index 1 assumes the my-info row was just put at 0. If the level-up list is null,
                // the weekly row below goes to index 1, right after the header.
                selectedData.getSpecialExtraList().add(1, headerItemBean);
            }
            if (selectedData.getWeekNormalBagList() != null) {
                headerItemBean = new LiveVipInfoBean.LiveSpecialExtraItemBean();
                headerItemBean.setWeekNormalBagList(selectedData.getWeekNormalBagList());
                headerItemBean.setItemType(3);
                headerItemBean.setDescription(selectedData.getWeekNormalRules());
                // The weekly row also records whether the weekly bag was already taken; this is
                // false when there is no my-info.
                headerItemBean.setIsGetWeekBag(selectedData.getMyInfo() == null ? false : selectedData.getMyInfo().isGetWeekBag());
                // The weekly row goes right after the level-up row when that row was added, and
                // otherwise right after the header.
                selectedData.getSpecialExtraList().add(selectedData.getLevelUpBagList() != null ? 2 : 1, headerItemBean);
            }
            mLiveSpecialExtraArrayList = selectedData.getSpecialExtraList();
        }
        return mLiveSpecialExtraArrayList;
    }


    @Override
    protected BasePtrViewHolder createViewHolder(ViewGroup parent, int viewType) {
        Loger.i(TAG, "getViewHolder: " + viewType);
        View view;
        // Type 1 and types 2 and 3 get holders that receive this activity; every other type,
        // including 0 for a null item, uses the plain VIP item layout.
        switch (viewType) {
            case 1://我的信息
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_vip_mine_item, parent, false);
                return new LiveMineViewHolder(view, this);
            case 2://升级礼包
            case 3://周礼包
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_vip_up_item, parent, false);
                return new LiveVipUpViewHolder(view, this);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_vip_item, parent, false);
                return new LiveVipItemViewHolder(view);
        }
    }

    @Override
    protected void onOtherClick(View view) {
    }

    private static final String TAG = "VipActivity";

    protected int getBeanItemType(LiveVipInfoBean.LiveSpecialExtraItemBean item, int position) {
        return item != null ? item.getItemType() : 0;
    }

    /**
     * Holds the finger position from the last DOWN or MOVE, in view-local pixels truncated to int,
     * and is reset to 0 on UP.
     */
    private int lastTouchX;
    private int lastTouchY;
    private int touchSlop;
    private Handler handler;
    /**
     * The long-press runnable waiting on the handler, or null when none is pending; every cancel
     * path both removes it and sets it to null.
     */
    private Runnable longPressTask;
    private LiveTaskListFragment.TaskPtrLinearLayoutManager layoutManager;
    ConvertInfoPopup vipPopup;

    /**
     * Handles touches for two view ids: the gift-pack recycler and a pack icon inside it. Only
     * ACTION_DOWN on an icon returns true, which claims the gesture so the icon keeps receiving
     * its MOVE and UP events; every other case returns false, so normal scrolling and clicks go
     * on.
     */
    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        int viewId = view.getId();
        if (viewId == R.id.live_vip_up_recycler) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Loger.i(TAG, "onTouch: recycler down");
                    lastTouchX = (int) event.getX();
                    lastTouchY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Loger.i(TAG, "onTouch: recycler move");
                    // Any move on the list drops a pending long press, even a move smaller than
                    // touchSlop.
                    if (handler != null && longPressTask != null) {
                        handler.removeCallbacks(longPressTask);
                        longPressTask = null;
                    }
                    float distX = event.getX() - lastTouchX;
                    float distY = event.getY() - lastTouchY;
                    // A move counts as sideways when the X change is at least touchSlop and larger
                    // than the Y change. With a touchSlop of 16, a step of 30 px across and 10 px
                    // down turns pull-to-refresh off, while 30 across and 40 down does not. A
                    // refresh already running is left alone.
                    if (Math.abs(distX) >= touchSlop && Math.abs(distY) < Math.abs(event.getX() - lastTouchX)) {
                        if (!recyclerView.isRefreshing()) {
                            recyclerView.setPullRefreshEnabled(false);
                        }
                    }
                    // Positions are updated on every move, so the slop test measures each step,
                    // not the distance from DOWN.
                    lastTouchX = (int) event.getX();
                    lastTouchY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    Loger.i(TAG, "onTouch: recycler up");
                    if (vipPopup != null && vipPopup.isShowing()) {
                        vipPopup.hide();
                    }
                    if (layoutManager != null) {
                        layoutManager.setScrollEnabled(true);
                    }
                    recyclerView.setPullRefreshEnabled(true);
                    lastTouchX = 0;
                    lastTouchY = 0;
                    break;
            }
        } else if (viewId == R.id.live_vip_packs_icon_iv) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Loger.i(TAG, "onTouch: icon down");
                    // A new task is built for each press and posted with a 300 ms delay. Unless a
                    // MOVE past touchSlop or an UP cancels it first, it runs and shows the popup.
                    longPressTask = new Runnable() {
                        @Override
                        public void run() {
                            if (!recyclerView.isRefreshing()) {
                                // The pack data is read from the icon's tag; a null tag or a
                                // refresh in progress means the task does nothing.
                                LiveVipInfoBean.LiveLevelUpBagItemBean data = (LiveVipInfoBean.LiveLevelUpBagItemBean) view.getTag();
                                if (data != null) {
                                    // Stops the parent list from taking over the gesture, so
                                    // sliding the finger while the popup is up does not scroll it.
                                    view.getParent().requestDisallowInterceptTouchEvent(true);
                                    if (vipPopup != null) {
                                        vipPopup.setData(data);
                                        VdsAgent.showAsDropDown(vipPopup, view);
                                    }
                                    if (layoutManager != null) {
                                        layoutManager.setScrollEnabled(false);
                                    }
                                    if (recyclerView != null) {
                                        recyclerView.setPullRefreshEnabled(false);
                                    }
                                }
                            }
                        }
                    };
                    lastTouchX = (int) event.getX();
                    lastTouchY = (int) event.getY();
                    handler.postDelayed(longPressTask, 300);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    Loger.i(TAG, "onTouch: icon move:" + event.getX());
                    // A step of touchSlop or more on either axis cancels the pending press: with a
                    // touchSlop of 16, a 20 px step cancels and a 10 px step keeps waiting.
                    // Because the positions update on each move, a slow drift in small steps never
                    // cancels it.
                    if (Math.abs(event.getX() - lastTouchX) >= touchSlop
                            || Math.abs(event.getY() - lastTouchY) >= touchSlop) {
                        if (handler != null && longPressTask != null) {
                            handler.removeCallbacks(longPressTask);
                            longPressTask = null;
                        }
                    }
                    // The parent lock is requested again on every move while the popup is showing.
                    if (vipPopup != null && vipPopup.isShowing()) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    lastTouchX = (int) event.getX();
                    lastTouchY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    Loger.i(TAG, "onTouch: icon up");
                    // Finger-up releases the parent lock, closes the popup and undoes every change
                    // the long-press task could have made, whether or not the task ran.
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    if (vipPopup != null) {
                        vipPopup.dismiss();
                    }
                    if (layoutManager != null) {
                        layoutManager.setScrollEnabled(true);
                    }
                    if (handler != null && longPressTask != null) {
                        handler.removeCallbacks(longPressTask);
                        longPressTask = null;
                    }
                    if (recyclerView != null) {
                        recyclerView.setPullRefreshEnabled(true);
                    }
                    lastTouchX = 0;
                    lastTouchY = 0;
                    break;
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 is acted on only when the user is logged in; the adapter is then
        // redrawn and the list data requested again.
        switch (requestCode) {
            case 1001:
                if (LoginUtils.isLoggedIn()) {
                    adapter.notifyDataSetChanged();
                    refreshData();
                }
                break;
        }
    }
}
