/*
 * Shows one tab of live-room tasks as a list whose first row is a header built from the tab's
 * bean, followed by the server's task rows. After each load, filterList drops client-side tasks
 * with unsupported behaviors, counts rows ready to claim, and records the positions of client-side
 * share and watch tasks that are still in progress. updateSharedInfo and updateDurationInfo later
 * recompute only those recorded rows, moving finished ones to claimable and raising awardCount.
 * The status button either opens the task or claims the award over HTTP. Every change to
 * awardCount is reported to the listener together with tabPosition, so the tab's dot can follow
 * it.
 */
package com.veltavio.zenraren.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.StrokeTextView;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.bean.live.LivePropDetailInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.listactivity.BaseHttpListFragment;
import com.veltavio.zenraren.common.listactivity.ListPageConfig;
import com.veltavio.zenraren.common.utils.ActionRouter;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.BasePtrViewHolder;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.layoutmanager.LayoutManagerProvider;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.layoutmanager.PtrLinearLayoutManager;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.helper.LiveTaskHelper;
import com.veltavio.zenraren.live.model.LiveTaskAwardInfoBean;
import com.veltavio.zenraren.live.model.LiveTaskDurationBean;
import com.veltavio.zenraren.live.model.LiveTaskItemBean;
import com.veltavio.zenraren.live.model.LiveTaskShareCountBean;
import com.veltavio.zenraren.live.model.LiveTaskTabItemBean;
import com.veltavio.zenraren.live.view.AwardDialog;
import com.veltavio.zenraren.live.view.ConvertInfoPopup;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @moduleName: 直播间 直播间任务列表Tab对应的Fragment
 */
@Instrumented
public class LiveTaskListFragment extends BaseHttpListFragment<List<LiveTaskItemBean>, LiveTaskItemBean> implements View.OnClickListener, View.OnTouchListener {

    /**
     * Starts generic; getListParams appends the tab id once the arguments are read, so logs from
     * different tabs can be told apart.
     */
    private String logTag = "LiveTaskListFrag";
    private LiveTaskTabItemBean tabBean;
    /**
     * Synthetic header row created by filterList; it carries only the tab bean and no task data.
     */
    private LiveTaskItemBean tabItem;
    /**
     * Number of rows in status "2" in the current list. filterList and updateItemBean raise it,
     * each claim lowers it, and it is mirrored to tabBean.setReward and the listener.
     */
    private int awardCount;
    // 标识当前有需要Reward的Items
    private List<Integer> watchPosiList;
    /**
     * Works like watchPosiList but for share tasks. Both hold list positions in ascending order,
     * counting the header row. Both are created in setupAdapter and are null before it runs.
     */
    private List<Integer> sharePosiList;
    /**
     * Receives onHasAward after count changes and onTaskAwarded after a claim; it may stay null,
     * and every call to it is guarded.
     */
    private LiveTaskHelper.TaskActionListener awardListener;
    /**
     * Index of this tab among its siblings, passed back unchanged in every listener call.
     */
    private int tabPosition;

    /**
     * Popup that shows the first award prop of a task while its icon is held down.
     */
    ConvertInfoPopup awardPopup;
    /**
     * Read from the fragment arguments in getListParams. It is sent as menu_id both with the list
     * request and with award claims.
     */
    private String tabId;
    /**
     * Kept in a field so the touch handlers can switch scrolling off while the prop popup is open.
     */
    private TaskPtrLinearLayoutManager layoutManager;

    // 分享用户次数统计
    private LiveTaskShareCountBean shareCountBean;
    // 观看时间统计
    private LiveTaskDurationBean durationBean;
    // 记录是否需要刷新
    private boolean needRefresh = false;

    /**
     * 创建任务内容列表
     */
    public static LiveTaskListFragment newInstance(String tabId) {
        Log.i("LiveTaskListFrag_", "newInstance: tabId:" + tabId);

        // The tab id travels in the arguments bundle under EXTRA_TAB_ID, so it survives
        // re-creation; getListParams reads it back.
        Bundle bundle = new Bundle();
        LiveTaskListFragment liveTaskListFragment = new LiveTaskListFragment();
        bundle.putString("EXTRA_TAB_ID", tabId);
        liveTaskListFragment.setArguments(bundle);

        return liveTaskListFragment;
    }

    @Override
    public ListPageConfig getListParams() {
        // The request sends menu_id and disables load-more, so each tab's tasks are fetched in one
        // request without paging.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabId = bundle.getString("EXTRA_TAB_ID");
            logTag = "LiveTaskListFrag_" + tabId;
        }
        return new ListPageConfig.ListConfigBuilder().setUrl(ApiUrls4.LIVE_TASK_LIST_URL).setShowLoading(true).addParam("menu_id", tabId).setLoadMoreEnabled(false).build();
    }

    @Override
    protected BasePtrViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BasePtrViewHolder viewHolder;
        // View type 1 is the header chosen by getItemType. Every other type gets a task row wired
        // to this fragment's click and touch handlers.
        switch (viewType) {
            case 1:
                viewHolder = new TaskHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_task_list_header, parent, false));
                break;

            default:
                viewHolder = new LiveTaskItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_task_list_item, parent, false), this, this);
                break;
        }

        return viewHolder;
    }

    @Override
    protected int getItemType(LiveTaskItemBean itemBean, int position) {
        // Only the synthetic header row from filterList has a tab bean, so it alone maps to type
        // 1.
        if (itemBean != null) {
            LiveTaskTabItemBean tabBean = itemBean.getTabBean();
            if (tabBean != null) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    protected LayoutManagerProvider createLayoutManager() {
        // Stored as well as returned, so onTouch and the recycler's touch listener can toggle its
        // scrollEnabled flag.
        layoutManager = new TaskPtrLinearLayoutManager(getContext());
        return layoutManager;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Adds a transparent 10dp gap between rows and after the last one.
        return new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(R.color.transparent).size(DensityUtils.dp2px(getContext(), 10.0F)).showLastDivider().build();
    }

    @Override
    public void initViews() {
        super.initViews();

        awardPopup = new ConvertInfoPopup(getContext());

        // Without an item animator, the notifyItemChanged calls made after progress updates and
        // claims redraw rows without the default change animation.
        recyclerView.setItemAnimator(null);
        // Any finger lift that the list sees closes the prop popup and turns scrolling and
        // pull-to-refresh back on, undoing what onTouch does on ACTION_DOWN over an icon.
        // Returning false leaves the event to the normal handlers.
        recyclerView.setOnPrtTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (awardPopup != null) {
                            awardPopup.dismissIfShowing();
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

        // The lists start empty here; filterList fills them on each load.
        watchPosiList = new ArrayList<>();
        sharePosiList = new ArrayList<>();

        // The tab bean is restored from saved state so the header and reward count keep working
        // after re-creation without a new setTabInfo call.
        if (savedInstanceState != null) {
            tabBean = (LiveTaskTabItemBean) savedInstanceState.getSerializable("State_TAB_BEAN");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in setupAdapter; the bean is written as a Serializable.
        outState.putSerializable("State_TAB_BEAN", tabBean);
    }

    /**
     * filterList reads tabBean when a load arrives. If it is still null then, the header row
     * carries no tab bean and getItemType renders it as an ordinary task row.
     */
    public void setTabInfo(LiveTaskTabItemBean tabBean, int tabPosition) {
        this.tabBean = tabBean;
        this.tabPosition = tabPosition;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A refresh deferred by setNeedRefresh runs once the tab becomes visible to the user.
        super.setUserVisibleHint(isVisibleToUser);
        Loger.i(logTag, "setUserVisibleHint: ");
        if (getUserVisibleHint()) {
            // 处理需要刷新
            if (needRefresh) {
                onRefresh();
            }
        }
    }

    /**
     * Performs a pending refresh, if one is waiting.
     */
    public void refreshIfNeeded() {
        // Same deferred-refresh check as in setUserVisibleHint, for callers that already know the
        // tab is showing.
        if (needRefresh) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the flag before the base refresh stops a visibility change during loading from
        // starting a second refresh.
        needRefresh = false;
        super.onRefresh();
    }

    public void setNeedRefresh(boolean needRefresh) {
        // Only records the request; the refresh happens on the next visibility change or
        // refreshIfNeeded call.
        Loger.i(logTag, "setNeedRefresh: ");
        this.needRefresh = needRefresh;
    }

    @Override
    protected List<LiveTaskItemBean> filterList(List<LiveTaskItemBean> list) {
        // Receives each loaded list before display and returns the same list, changed in place.
        Log.i(logTag, "doExtraToList: mTabItemBean == null:" + (tabBean == null));
        if (list != null) {
            // 添加当前Tab信息
            tabItem = new LiveTaskItemBean();
            tabItem.setTabBean(tabBean);
            // The header row always takes position 0, even when the server list is empty. Every
            // stored task position is offset by one because of it, and getItemType gives this
            // row view type 1 because it carries a tab bean.
            list.add(0, tabItem);

            if (!list.isEmpty()) {
                // awardCount and both position lists are rebuilt from scratch on every load.
                awardCount = 0;

                if (watchPosiList != null) {
                    watchPosiList.clear();
                }
                if (sharePosiList != null) {
                    sharePosiList.clear();
                }

                // Walks from the end down to index 1. This skips the header at 0, and
                // list.remove(i) only shifts rows that were already visited. Status "1" means to
                // do, "2" ready to claim and "3" claimed, matching the button labels in
                // LiveTaskItemViewHolder.
                for (int i = list.size() - 1; i > 0; i--) {
                    LiveTaskItemBean itemBean = list.get(i);
                    if (itemBean != null) {
                        if (itemBean.isClient() && !LiveTaskHelper.isSupportedBehavior(itemBean.getBehavior())) {
                            // 客户端统计
                            // 对其他任务不展示
                            Loger.i(logTag, "doExtraToList: remove");
                            // A client task whose behavior LiveTaskHelper does not support cannot
                            // be tracked locally, so it is hidden.
                            list.remove(i);
                        } else if ("2".equals(itemBean.getStatus())) {
                            // 统计可领取数量
                            awardCount++;
                        } else if ("1".equals(itemBean.getStatus()) && itemBean.isClient()) {
                            // 客户端统计真实进度
                            updateLocalItemBean(itemBean, i);

                            // updateLocalItemBean may already have moved the row to "2" and raised
                            // awardCount. Only rows still in status "1" are tracked for live
                            // updates.
                            if ("1".equals(itemBean.getStatus()) && "share".equals(itemBean.getBehavior())) {
                                // 分享类型
                                if (sharePosiList != null) {
                                    if (!sharePosiList.contains(i)) {
                                        // Inserting at the front keeps the list ascending during
                                        // the backward walk: rows 5 then 2 give [2, 5]. The
                                        // contains check prevents duplicates.
                                        sharePosiList.add(0, i);
                                    }
                                }
                            } else if ("1".equals(itemBean.getStatus()) && "watch".equals(itemBean.getBehavior())) {
                                // 观看任务
                                if (watchPosiList != null) {
                                    if (!watchPosiList.contains(i)) {
                                        // Same front insertion as for share rows.
                                        watchPosiList.add(0, i);
                                    }
                                }
                            }
                        } else if ("3".equals(itemBean.getStatus()) && itemBean.isClient()) {
                            // 已完成
                            itemBean.setProgress(itemBean.getComplete());
                        }
                    }
                }

                Loger.i(logTag, "doExtraToList: hasAwardCount:" + awardCount);
                // The header's tab bean and the listener both get the final count. When there are
                // no status "2" rows, the listener hears false.
                if (tabBean != null) {
                    tabBean.setReward(awardCount);
                }
                if (awardListener != null) {
                    awardListener.onHasAward(awardCount > 0, tabPosition);
                }
            }
        }

        // Cleared here as well as in onRefresh, so any completed load satisfies a pending refresh
        // request.
        needRefresh = false;
        return list;
    }

    /**
     * Stores the counters without touching the list. They take effect when filterList next runs
     * updateLocalItemBean, or through the two update methods below.
     */
    public void setLocalInfo(LiveTaskShareCountBean shareCount, LiveTaskDurationBean duration) {
        Loger.i(logTag, "setLocalInfo: ");
        shareCountBean = shareCount;
        durationBean = duration;
    }

    /**
     * 更新已观看的时长
     */
    public void updateDurationInfo(LiveTaskDurationBean durationBean) {
        Loger.i(logTag, "updateDurationInfo: ");
        this.durationBean = durationBean;
        if (this.durationBean != null) {
            // Rechecks only the rows recorded in watchPosiList, inside items, the list held by the
            // base fragment.
            updateList(items, "watch");
        }
    }

    /**
     * 分享成功
     */
    public void updateSharedInfo(LiveTaskShareCountBean shareCountBean) {
        Loger.i(logTag, "updateSharedInfo: ");
        this.shareCountBean = shareCountBean;
        if (this.shareCountBean != null) {
            // Rechecks only the rows recorded in sharePosiList.
            updateList(items, "share");
        }
    }

    private void updateList(List<LiveTaskItemBean> list, String behavior) {
        Loger.i(logTag, "updateList: type: " + behavior);
        if (list != null && !list.isEmpty()) {
            // 获取任务进度原始保存列表
            List<Integer> posiList = null;
            if ("share".equals(behavior)) {
                posiList = sharePosiList;
            } else if ("watch".equals(behavior)) {
                posiList = watchPosiList;
            }
            // There is nothing to do when no row with this behavior is still in progress.
            if (posiList != null && !posiList.isEmpty()) {
                Loger.i(logTag, "updateList: posiList:" + posiList);
                // 记录变化前数据
                int beforeCount = awardCount;
                Loger.i(logTag, "onHasAward: beforeCount:" + beforeCount);
                // Walks backward so that posiList.remove(i) does not skip the next entry. A row
                // stops being tracked once it leaves status "1", usually because updateItemBean
                // has just made it claimable.
                for (int i = posiList.size() - 1; i >= 0; i--) {
                    int position = posiList.get(i);
                    // The stored position indexes the whole list, header included, and is also the
                    // adapter position passed to notifyItemChanged.
                    LiveTaskItemBean itemBean = list.get(position);
                    if (itemBean != null && TextUtils.equals(behavior, itemBean.getBehavior())) {
                        if ("1".equals(itemBean.getStatus())) {
                            // 更新数据
                            updateItemBean(true, position, itemBean);
                        }
                        // 更新列表
                        if (!"1".equals(itemBean.getStatus())) {
                            posiList.remove(i);
                        }
                    }
                }
                // 更新Tab小圆点显示状态
                if (tabBean != null) {
                    tabBean.setReward(awardCount);
                }
                // The listener only hears about a changed count, for example 1 before and 2 after
                // one share task becomes claimable.
                if (awardListener != null && beforeCount != awardCount) {
                    // 修改所有Tab数量
                    Loger.i(logTag, "onHasAward: hasAwardCount:" + awardCount);
                    awardListener.onHasAward(awardCount > 0, tabPosition);// 刷新所有小圆点
                }
            }
        }
    }

    /**
     * Used by filterList before the list is shown, so no change notification is sent.
     */
    private void updateLocalItemBean(LiveTaskItemBean itemBean, int position) {
        Loger.i(logTag, "updateLocalItemBean: ");
        updateItemBean(false, position, itemBean);
    }

    /**
     * hasDatasetChanged requests notifyItemChanged for the row, which is needed only when the row
     * is already displayed. Each branch either completes the task or stores the partial progress.
     * Completing sets status "2", caps progress at complete and raises awardCount. Nothing happens
     * when the matching counter bean is null.
     */
    private void updateItemBean(boolean hasDatasetChanged, int position, LiveTaskItemBean itemBean) {
        Loger.i(logTag, "updateItemBean: " + itemBean.getBehavior());
        if ("share".equals(itemBean.getBehavior())) {
            // 分享类型
            if (shareCountBean != null) {
                shareCountBean.resetIfDiffToday();
                // 最高的规定次数
                int maxCount = 0;
                // The share target depends on the tab type. Type "1" uses getMaxCount, type "2"
                // uses getDailyCount, and any other type or a null tabBean leaves 0.
                if (tabBean != null && "1".equals(tabBean.getType())) {
                    // 找到任务中共享最大值
                    maxCount = shareCountBean.getMaxCount();
                } else if (tabBean != null && "2".equals(tabBean.getType())) {
                    // 固定每日变化值
                    maxCount = shareCountBean.getDailyCount();
                }
                Loger.i(logTag, "updateItemBean: share count: " + maxCount);

                // Example: complete 3 with maxCount 1 stores progress 1, shown as 1/3; with
                // maxCount 3 or more the row becomes claimable. A task with complete 0 becomes
                // claimable even when maxCount stays 0.
                if (itemBean.getComplete() <= maxCount) {
                    itemBean.setStatus("2");
                    itemBean.setProgress(itemBean.getComplete());
                    awardCount++;
                } else {
                    itemBean.setProgress(maxCount);
                }

                if (hasDatasetChanged && adapter != null) {
                    // 更新数据源完成
                    adapter.notifyItemChanged(position);
                }
            }
        } else if ("watch".equals(itemBean.getBehavior())) {
            // 观看任务
            if (durationBean != null) {
                durationBean.resetIfDiffToday();
                // 判断任务进度
                Loger.i(logTag, "updateItemBean: watch duration: " + durationBean.getDuration() + "s");
                // The duration is logged in seconds and turned into whole minutes by integer
                // division, so 150 s gives 2.
                long progress = durationBean.getDuration() / 60;

                // Example: complete 5 with 2 minutes stores progress 2, shown as 2/5分钟. At 300 s
                // or more the row becomes claimable.
                if (itemBean.getComplete() <= progress) {
                    itemBean.setStatus("2");
                    itemBean.setProgress(itemBean.getComplete());
                    awardCount++;
                } else {
                    itemBean.setProgress(progress);
                }

                if (hasDatasetChanged && adapter != null) {
                    // 更新数据源完成
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to VdsAgent before handling it.
        VdsAgent.onClick(this, v);

        if (v.getId() == R.id.live_task_item_status_btn) {
            // bindData stores the adapter position under R.id.position and the bean as the plain
            // tag.
            Object position = v.getTag(R.id.position);

            LiveTaskItemBean itemBean = (LiveTaskItemBean) v.getTag();
            if (itemBean != null) {
                switch (itemBean.getStatus()) {
                    case "1":
                        // 1：待完成
                        if ("share".equals(itemBean.getBehavior()) || StringUtils.isEmpty(itemBean.getRelaction())) {
                            // 分享类型或者无跳转链接
                            if ("share".equals(itemBean.getBehavior())) {
                                // 当前为分享任务
                                // 开启该直播间的分享功能
                                FragmentActivity activity = getActivity();
                                // Only a BaseLiveActivity host can open the share dialog;
                                // otherwise a share task click does nothing. A status "1" task
                                // with no relaction and no share behavior also does nothing.
                                if (activity != null && activity instanceof BaseLiveActivity) {
                                    ((BaseLiveActivity) activity).showShareDialog();
                                }
                            }
                        } else {
                            // Tasks that have a relaction and are not share tasks navigate through
                            // ActionRouter.
                            ActionRouter.route(itemBean.getRelaction());
                        }
                        break;

                    // A claim needs the position so the row can be redrawn and removed from its
                    // tracking list; without the tag no request is made.
                    case "2":
                        // 2：高亮显示待领取
                        if (position != null && position instanceof Integer) {
                            // 领取奖励
                            requestAward(itemBean, (int) position);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Claims the award with the account ticket, tab id and task id, always from the network. Both
     * a success and an already-claimed failure mark the row "3", lower awardCount and notify the
     * listener.
     */
    private void requestAward(final LiveTaskItemBean itemBean, final int position) {
        OkHttpUtils.get(ApiUrls4.LIVE_TASK_AWARD_URL).requestMode(RequestMode.REQUEST_NETWORK_ONLY).params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("menu_id", tabId).params("task_id", itemBean.getId()).execute(new GsonCallBack<LiveTaskAwardInfoBean>() {
            @Override
            public void onSuccess(boolean fromCache, LiveTaskAwardInfoBean result, IResponseInfo responseInfo) {
                List<Integer> posiList = null;
                if ("share".equals(itemBean.getBehavior())) {
                    posiList = sharePosiList;
                } else if ("watch".equals(itemBean.getBehavior())) {
                    posiList = watchPosiList;
                }
                // Boxing to Integer makes remove drop the matching value, whereas an int would
                // remove by index. With [2, 5], removing Integer 5 leaves [2]; remove(5) as an int
                // would be out of range.
                Integer index = position;
                if (posiList != null && posiList.contains(index)) {
                    posiList.remove(index);
                    Loger.i(logTag, "requestAward posiList: " + posiList);
                }
                // 已领取
                itemBean.setStatus("3");
                // The row is marked claimed even when result is null, but awardCount, the dialog
                // and the listener change only when a result arrives.
                adapter.notifyItemChanged(position);

                if (result != null) {
                    // 弹出显示领取信息
                    AwardDialog.with(getActivity()).show(result.getAwardInfo());
                    awardCount--;
                    if (tabBean != null) {
                        tabBean.setReward(awardCount);
                    }
                    if (awardListener != null) {
                        // 修改所有Tab数量
                        Loger.i(logTag, "onHasAward: hasAwardCount:" + awardCount);
                        awardListener.onHasAward(awardCount > 0, tabPosition);// 刷新所有小圆点
                        awardListener.onTaskAwarded(itemBean, tabPosition);// 通知该任务已领取
                    }
                }
            }

            @Override
            public void onFailure(boolean isUseCache, IResponseInfo info) {
                // Shows the server message for every failure.
                ToastUtils2.show(info.getResponseMsg());
                // Only an already_received_award status reported with isUseCache set counts as
                // claimed; no award dialog is shown on this path.
                if (isUseCache && "already_received_award".equals(info.getResponseStatus())) {
                    // 已领取
                    itemBean.setStatus("3");
                    adapter.notifyItemChanged(position);

                    awardCount--;
                    if (tabBean != null) {
                        tabBean.setReward(awardCount);
                    }
                    if (awardListener != null) {
                        // 修改所有Tab数量
                        Loger.i(logTag, "onHasAward: hasAwardCount:" + awardCount);
                        awardListener.onHasAward(awardCount > 0, tabPosition);// 刷新所有小圆点
                        awardListener.onTaskAwarded(itemBean, tabPosition);// 通知该任务已领取
                    }
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the task icon reacts; touches on other views fall through to false.
        if (v.getId() == R.id.live_task_item_icon_iv) {
            switch (event.getAction()) {
                // ACTION_DOWN returns true even without award info, so the icon keeps receiving
                // the rest of the gesture, including ACTION_UP.
                case MotionEvent.ACTION_DOWN:
                    LiveTaskItemBean itemBean = (LiveTaskItemBean) v.getTag();
                    if (itemBean != null && itemBean.getAwardInfos() != null && !itemBean.getAwardInfos().isEmpty()) {
                        // 弹出道具信息
                        if (awardPopup != null) {
                            awardPopup.setPropInfo(itemBean.getAwardInfos().get(0));
                            // The popup goes through VdsAgent.showAsDropDown when it is a
                            // PopupWindow, and through its own showAsDropDown otherwise.
                            if (!(awardPopup instanceof PopupWindow)) {
                                awardPopup.showAsDropDown(v);
                            } else {
                                VdsAgent.showAsDropDown((PopupWindow) awardPopup, v);
                            }
                        }
                        // Freezing scroll and pull-to-refresh keeps the list still under the popup
                        // while the finger is down.
                        if (layoutManager != null) {
                            // 禁止滑动
                            layoutManager.setScrollEnabled(false);
                        }
                        if (recyclerView != null) {
                            recyclerView.setPullRefreshEnabled(false);
                        }
                    }

                    return true;

                case MotionEvent.ACTION_UP:
                    // Undoes the ACTION_DOWN changes; the recycler listener from initViews does
                    // the same for any ACTION_UP the list sees.
                    if (awardPopup != null) {
                        awardPopup.dismiss();
                    }
                    if (layoutManager != null) {
                        layoutManager.setScrollEnabled(true);
                    }
                    if (recyclerView != null) {
                        recyclerView.setPullRefreshEnabled(true);
                    }

                    break;
            }
        }

        return false;
    }

    public void setAwardListener(LiveTaskHelper.TaskActionListener awardListener) {
        this.awardListener = awardListener;
    }

    /**
     * Row for one task, showing the title with progress, the first award prop's icon and count,
     * and a status button. The fragment's handlers are attached once per holder.
     */
    private static class LiveTaskItemViewHolder extends BasePtrViewHolder<LiveTaskItemBean> {
        TextView titleTv;
        StrokeTextView countTv;
        BaseDraweeView iconView;
        TextView statusBtn;
        ImageView statusIcon;

        public LiveTaskItemViewHolder(View itemView, View.OnClickListener listener, View.OnTouchListener touchListener) {
            super(itemView);

            titleTv = (TextView) itemView.findViewById(R.id.live_task_item_title_tv);
            countTv = (StrokeTextView) itemView.findViewById(R.id.live_task_item_count_tv);
            // Draws a stroke of width 2 in color g1 around the award count text.
            countTv.setStroke(2, countTv.getResources().getColor(R.color.g1));

            iconView = (BaseDraweeView) itemView.findViewById(R.id.live_task_item_icon_iv);

            statusBtn = (TextView) itemView.findViewById(R.id.live_task_item_status_btn);
            statusBtn.setOnClickListener(listener);
            statusIcon = (ImageView) itemView.findViewById(R.id.live_task_item_status_iv);

            // The touch listener on the icon drives the prop popup in onTouch.
            iconView.setOnTouchListener(touchListener);
        }

        @Override
        public void bindData(LiveTaskItemBean itemBean, int position) {
            // The tags are set before the null check, so a null bean clears them and the click and
            // touch handlers then show nothing.
            iconView.setTag(itemBean);

            // onClick reads this position to claim the award and redraw the row.
            statusBtn.setTag(R.id.position, position);
            statusBtn.setTag(itemBean);

            if (itemBean != null) {
                if (itemBean.isClient()) {
                    // Client tasks show local progress. A watch task titled Watch with progress 2
                    // and complete 5 reads "Watch 2/5分钟"; share tasks end in 次.
                    String titleFormatStr = itemBean.getTitle() + " %s/%s";
                    if ("watch".equals(itemBean.getBehavior())) {
                        titleFormatStr = titleFormatStr + "分钟";
                    } else if ("share".equals(itemBean.getBehavior())) {
                        titleFormatStr = titleFormatStr + "次";
                    }
                    titleTv.setText(String.format(titleFormatStr, itemBean.getProgress(), itemBean.getComplete()));
                } else {
                    titleTv.setText(itemBean.getTitle());
                }

                // Only the first award info is displayed. When there is none, the icon and count
                // are left unchanged.
                LivePropDetailInfo detailInfo = null;
                if (itemBean.getAwardInfos() != null && !itemBean.getAwardInfos().isEmpty()) {
                    detailInfo = itemBean.getAwardInfos().get(0);
                }
                if (detailInfo != null) {
                    iconView.setImageFromUrl(detailInfo.getIcon());
                    countTv.setText(String.valueOf(detailInfo.getNum()));
                }

                // Visibility and text color are reset on every bind because holders are reused
                // across rows with different statuses.
                statusIcon.setVisibility(View.INVISIBLE);
                statusBtn.setVisibility(View.VISIBLE);
                statusBtn.setTextColor(statusBtn.getResources().getColor(R.color.c3));

                if ("1".equals(itemBean.getStatus())) {
                    // A status "1" task that has no relaction and is not a share task has nothing
                    // to open, so it shows 待完成 as plain text. The others get the 去完成 button
                    // background, matching the branches in onClick.
                    if (StringUtils.isEmpty(itemBean.getRelaction()) && !"share".equals(itemBean.getBehavior())) {
                        statusBtn.setText("待完成");
                        statusBtn.setTextColor(statusBtn.getResources().getColor(R.color.c1_1));
                        statusBtn.setBackgroundResource(0);
                    } else {
                        statusBtn.setText("去完成");
                        statusBtn.setTextColor(statusBtn.getResources().getColor(R.color.c1_1));
                        statusBtn.setBackgroundResource(R.drawable.live_task_todo_btn_bg);
                    }
                } else if ("2".equals(itemBean.getStatus())) {
                    statusBtn.setText("领取");
                    statusBtn.setTextColor(statusBtn.getResources().getColor(R.color.white));
                    statusBtn.setBackgroundResource(R.drawable.live_task_unaward_btn_bg);
                } else if ("3".equals(itemBean.getStatus())) {
                    statusBtn.setText("已领取");
                    statusBtn.setTextColor(statusBtn.getResources().getColor(R.color.c3_1));
                    statusBtn.setBackgroundResource(0);
                } else {
                    // Unknown statuses get an empty button with no background.
                    statusBtn.setBackgroundResource(0);
                    statusBtn.setText("");
                }
            }
        }

        @Override
        public void onItemClick(View view, int position) {

        }
    }

    /**
     * Header row that shows the tab's valid time and description, hiding each view whose text is
     * empty.
     */
    public static class TaskHeaderViewHolder extends BasePtrViewHolder<LiveTaskItemBean> {
        TextView timeTv;
        TextView descTv;

        public TaskHeaderViewHolder(View itemView) {
            super(itemView);
            timeTv = (TextView) itemView.findViewById(R.id.live_task_header_time_tv);
            descTv = (TextView) itemView.findViewById(R.id.live_task_header_desc_tv);
        }

        @Override
        public void bindData(LiveTaskItemBean bean, int position) {
            if (bean != null) {
                LiveTaskTabItemBean tabItemBean = bean.getTabBean();
                if (tabItemBean != null) {
                    if (!StringUtils.isEmpty(tabItemBean.getValidTime())) {
                        timeTv.setVisibility(View.VISIBLE);
                        timeTv.setText(tabItemBean.getValidTime());
                    } else {
                        timeTv.setVisibility(View.GONE);
                    }

                    if (!StringUtils.isEmpty(tabItemBean.getDescription())) {
                        descTv.setVisibility(View.VISIBLE);
                        descTv.setText(tabItemBean.getDescription());
                    } else {
                        descTv.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onItemClick(View view, int position) {

        }
    }

    /**
     * Linear layout manager whose scrolling can be switched off; the fragment uses it to hold the
     * list still while the prop popup is open.
     */
    public static class TaskPtrLinearLayoutManager extends PtrLinearLayoutManager {
        private boolean scrollEnabled = true;

        public TaskPtrLinearLayoutManager(Context context) {
            super(context);
        }

        public void setScrollEnabled(boolean flag) {
            scrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            // Scrolling needs both the flag and the base class's own permission; the same rule
            // applies horizontally.
            return scrollEnabled && super.canScrollVertically();
        }

        @Override
        public boolean canScrollHorizontally() {
            return scrollEnabled && super.canScrollHorizontally();
        }
    }


}
