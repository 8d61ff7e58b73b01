/*
 * Shows a paged, pull-to-refresh video list whose kind and category come from routing arguments,
 * which ARouter copies into the public fields in onCreate. initView hands those values to the
 * presenter, which loads pages and calls back through onPageEmpty, onPageLoaded, onPageFailed and
 * showEmptyLayout. The scroll listener, lifecycle hooks and pull refresh drive the shared
 * VideoPlayerManager singleton by resuming, pausing, or releasing when the playing row scrolls
 * away. EventBus events, registered in onCreate and removed in onDestroy, either skip one resume
 * or reload the list after login or logout while the page is visible.
 */
package com.veltavio.zenraren.video.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.evterix.lib.utils.EventBusUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.growingio.android.sdk.collection.GrowingIO;
import com.galrivex.videoplayer.VideoPlayerContainer;
import com.galrivex.videoplayer.VideoPlayerManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.veltavio.base.event.EventAccountLogin;
import com.veltavio.base.event.EventAccountLoginOut;
import com.veltavio.base.mvp.fragment.BaseLoadListFragment;
import com.veltavio.common.account.LoadingTipHelper;
import com.veltavio.common.event.TimestampEvent;
import com.veltavio.common.model.ListType;
import com.veltavio.common.model.VideoListZenraRenBean;
import com.veltavio.common.route.UserRouter;
import com.veltavio.zenraren.video.R;
import com.veltavio.zenraren.video.adapter.VideoListBinder;
import com.veltavio.zenraren.video.contract.PageContract;
import com.veltavio.zenraren.video.presenter.FollowListPresenter;
import com.veltavio.zenraren.video.presenter.TypedListPresenterImpl;
import com.veltavio.zenraren.video.presenter.VideoListPresenter;

import me.drakeet.multitype.BaseMultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: 视频列表Fragment
 */
@Route(path = "/video/videoListFragment")
public class VideoListFragment extends BaseLoadListFragment<VideoListPresenter> implements PageContract.PageView {

    @Autowired(name = "ListTypeCode")
    public int listTypeCode;

    //类别的标识
    @Autowired(name = "categoryId")
    public String categoryId;

    @Autowired(name = "categoryName")
    public String categoryName;

    private long eventId;

    /**
     * Set by onPageEmpty while the page is hidden; refreshIfNeeded consumes it by rebinding once
     * and clearing it.
     */
    private boolean needRefresh;
    /**
     * One-shot flag from a TimestampEvent: when true, the next onResume does not resume the
     * player, and the flag is then cleared.
     */
    private boolean skipNextResume;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the routed fields from the arguments; initView and trackChannelList read them
        // afterwards.
        ARouter.getInstance().inject(this);
        EventBusUtils.register(this);
    }

    @Override
    protected void initPresenter() {
        // Passes this fragment as the PageView that the presenter calls back.
        mPresenter = new TypedListPresenterImpl(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 横屏时不释放播放器
                if (getActivity() != null && ActivityInfo.SCREEN_ORIENTATION_PORTRAIT != getActivity().getRequestedOrientation()) {
                    return;
                }
                if (!(mLayoutManager instanceof LinearLayoutManager)) return;

                // Adapter positions of the first and last rows that are at least partly on screen.
                int first = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
                int last = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();

                // With two or fewer rows visible nothing is released, for example first=4 and
                // last=5.
                if (last - first <= 1) {
                    return;
                }

                VideoPlayerContainer playerContainer = VideoPlayerManager.getInstance().getContainer();

                if (VideoPlayerManager.getInstance().getPlayer() == null ||
                        playerContainer == null ||
                        playerContainer.getController() == null) {
                    return;
                }
                // Row index whose video owns the player; a negative value stops the check.
                int pos = playerContainer.getController().getPlayPosition();
                if (pos < 0) {
                    return;
                }
                // 正在播放的条目滑出可见范围时释放播放器
                if (pos < first || pos > last) {
                    // Example: with first=3, last=6, a playing pos of 2 and dy=15, the player is
                    // released; a scroll with dy=0 keeps it.
                    if (Math.abs(dy) > 0) {
                        VideoPlayerManager.getInstance().release();
                    }
                }
            }
        });

        LoadingTipHelper.showRandomTip();

        // Both presenter kinds get this fragment's toString() as filter id, the same string
        // registerItem gives VideoListBinder as its source, which ties the binder and the
        // presenter to this fragment instance.
        if (mPresenter instanceof FollowListPresenter) {
            ((FollowListPresenter) mPresenter).setTabId(categoryId);
            ((FollowListPresenter) mPresenter).setFilterUuid(this.toString());
        } else if (mPresenter instanceof TypedListPresenterImpl) {
            ((TypedListPresenterImpl) mPresenter).setListType(listTypeCode);
            ((TypedListPresenterImpl) mPresenter).setTabId(categoryId);
            ((TypedListPresenterImpl) mPresenter).setFilterUuid(this.toString());
        }

        // Sends the channel event once per view setup; onRefresh sends it again on every
        // pull-down.
        trackChannelList();
    }

    @Override
    protected void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        trackChannelList();
        // Runs after the base refresh starts, so no video keeps playing for rows that are being
        // reloaded.
        VideoPlayerManager.getInstance().release();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        LoadingTipHelper.showRandomTip();
    }

    /**
     * Only the HOME list type sends a channel_list event, with categoryName as channel_name; if
     * put throws, the event is still sent with an empty object.
     */
    private void trackChannelList() {
        if (listTypeCode == ListType.ListTypeCode.HOME) {
            JSONObject eventJsonObject = new JSONObject();
            try {
                eventJsonObject.put("channel_name", categoryName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GrowingIO.getInstance().track("channel_list", eventJsonObject);
        }
    }

    @Override
    protected void registerItem(BaseMultiTypeAdapter adapter) {
        VideoListBinder videoListBinder = new VideoListBinder(getContext());
        videoListBinder.setSource(this.toString());
        adapter.registerType(VideoListZenraRenBean.class, videoListBinder);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A flagged TimestampEvent suppresses exactly one resume; later resumes behave normally.
        if (!skipNextResume) {
            VideoPlayerManager.getInstance().resume();
        } else {
            skipNextResume = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing on every onPause stops video while the fragment is not in the foreground.
        VideoPlayerManager.getInstance().pause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible the list reloads; a false hint does nothing extra.
        if (isVisibleToUser) {
            refreshData();
        }
    }

    /**
     * Rebinds only when onPageEmpty deferred a rebind while the page was hidden.
     */
    public void refreshIfNeeded() {
        if (needRefresh) {
            notifyDataSetChanged();
            needRefresh = false;
        }
    }

    public void refreshData() {
        // Guards calls that arrive before initPresenter has set mPresenter.
        if (mPresenter != null) {
            mPresenter.refresh();
        }
    }

    @Override
    public void onClickReset(View v) {
        mPresenter.initData();
    }


    @Override
    public void showEmptyLayout() {
        // FOLLOW gets an empty view whose action opens UserRouter's recommend-attention page for a
        // result with request code 1, and LIKE gets a plain message. Every other type also keeps
        // the list container visible and makes the empty view unclickable.
        if (listTypeCode == ListType.ListTypeCode.FOLLOW) {
            showEmptyView(R.string.no_follower_go_see, R.drawable.home_attention_empty_ic, R.string.no_follower_maybe_interested, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserRouter.openRecommendAttentionForResult(getActivity(), 1);
                }
            });
        } else if (listTypeCode == ListType.ListTypeCode.LIKE) {
            showEmptyView(R.string.no_like_video, R.drawable.user_like_empty_ic, 0, null);
        } else {
            showEmptyView(R.string.no_video, R.drawable.video_list_empty_ic, 0, null);
            // 取消空布局的点击事件
            mContainerView.setVisibility(View.VISIBLE);
            // mEmptyView can be null, so the click is disabled only when it exists.
            if (mCommonViewDelegate.mEmptyView != null) {
                mCommonViewDelegate.mEmptyView.getView().setClickable(false);
            }
        }
    }

    @Override
    public void onPageEmpty() {
        boolean isShow = getUserVisibleHint();
        // Rebinds immediately when the visible page is playing inline rather than fullscreen, or
        // when the fragment is not resumed. A hidden page that is resumed defers the rebind
        // through needRefresh. A visible, resumed page that is fullscreen or not playing gets
        // neither.
        if ((isShow && !VideoPlayerManager.getInstance().isFullScreen() && VideoPlayerManager.getInstance().isPlaying()) || !isResumed()) {
            // 当前页rebind
            notifyDataSetChanged();
        } else if (!isShow) {
            needRefresh = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPageLoaded(int pos) {
        // Refreshes only the row that the presenter reports as loaded.
        mAdapter.notifyItemChanged(pos);
    }

    @Override
    public void onPageFailed(int pos) {
        // Brings the failed row into view instead of rebinding it.
        mRecyclerView.scrollToPosition(pos);
    }

    /**
     * Called on the main thread by EventBus through the onEventMainThread name; onResume reads the
     * stored flag.
     */
    public void onEventMainThread(TimestampEvent event) {
        eventId = event.getTimestamp();
        skipNextResume = event.isFlag();
    }

    public void onEventMainThread(EventAccountLogin event) {
        // Login and logout reload only the visible page; a hidden page reloads when
        // setUserVisibleHint(true) arrives.
        if (getUserVisibleHint()) {
            refreshData();
        }
    }

    public void onEventMainThread(EventAccountLoginOut event) {
        if (getUserVisibleHint()) {
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed fragment receives no further
        // events.
        EventBusUtils.unregister(this);
    }
}
