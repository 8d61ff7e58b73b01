/*
 * Shows a two-column grid of new hosts from the new-host list endpoint, page by page, with
 * pull-to-refresh and load-more, and no location filter. initView builds the views and loads page
 * 1 at once. Every refresh also posts EventRefreshFollowInfo. Each request snapshots the shared
 * page counter, and a non-empty network page advances it, so a successful answer for a page that a
 * refresh has since reset is dropped. Request tags let onDestroy cancel what is still pending, and
 * a tab event scrolls back to the top.
 */
package com.veltavio.zenraren.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.PtrTaquFrameLayout;

import com.evmeza.widget.recyclerview.NoBlinkItemAnimator;
import com.veltavio.zenraren.common.CommonApplication;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.bean.live.LiveHomeTabBean;
import com.veltavio.zenraren.common.db.RegionDao;
import com.veltavio.zenraren.common.listener.LoadMoreListener;
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.loader.helper.LoadMoreHelper;
import com.veltavio.zenraren.common.utils.CollectionUtils;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.LoginUtils;
import com.veltavio.zenraren.common.widget.GridSpacingItemDecoration;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.api.LiveApiParser;
import com.veltavio.zenraren.live.adapter.LiveHomeNewHostAdapter;
import com.veltavio.zenraren.live.model.LiveHotInfo;
import com.veltavio.zenraren.live.model.event.EventRefreshFollowInfo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LiveNewHostFragment extends BaseFragment implements LoadMoreListener {

    private PtrTaquFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private LiveHomeNewHostAdapter hostAdapter;
    private LoadMoreHelper loadMoreHelper;
    private DailySignCache cacheManager;
    /**
     * Synchronized set of request tags; only the new-host URL is ever added, so it holds at most
     * one entry.
     */
    private Set<String> requestTags;
    private RegionDao dbHelper;

    /**
     * Next page to request, starting at 1; refreshHosts resets it and handleHosts advances it.
     */
    private int page = 1;
    /**
     * First visible item position, refreshed on every scroll and read by onEventMainThread.
     */
    private int scrollPosition = 0;

    public static LiveNewHostFragment newInstance() {
        Bundle bundle = new Bundle();
        LiveNewHostFragment mFragment = new LiveNewHostFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's life, so tab events reach onEventMainThread; onDestroy
        // unregisters it.
        EventBusUtils.register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_live_new_host;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initViews(view);
        // Runs after initViews because loadHosts and its callbacks use the adapter, the load-more
        // helper and the tag set that it creates.
        refreshHosts();
    }

    @Override
    protected void onRetry(View containerView) {

    }

    private void initViews(View view) {
        dbHelper =  new RegionDao(CommonApplication.getInstance());
        page = 1;
        cacheManager = DailySignCache.getInstance();
        requestTags = Collections.synchronizedSet(new HashSet<String>());
        refreshLayout = (PtrTaquFrameLayout) view.findViewById(R.id.ptrLiveNewHost);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Here pull-to-refresh reloads page 1 directly, with no location step before it.
                refreshHosts();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recyLiveNewHostList);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(2, DensityUtils.dp2px(getContext(), 15f), false));
        hostAdapter = new LiveHomeNewHostAdapter();
        recyclerView.setAdapter(hostAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                scrollPosition = layoutManager.findFirstVisibleItemPosition();
            }
        });
        // set no blink item animator
        recyclerView.setItemAnimator(new NoBlinkItemAnimator());
        // set the fake span size adjust for heading
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            final GridLayoutManager glm = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = glm.getSpanSizeLookup();
            // Items of view type 1 span the whole row, e.g. 2 of 2 columns; every other item keeps
            // the span from the earlier lookup, 1 by default.
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
                @Override
                public int getSpanSize(int position) {
                    return hostAdapter.getItemViewType(position) == 1 ? glm.getSpanCount() : spanSizeLookup.getSpanSize(position);
                }
            });
        }

        // load more
        loadMoreHelper = new LoadMoreHelper(recyclerView);
        loadMoreHelper.setOnLoadMoreListener(this);
    }

    /**
     * Resets paging, tells subscribers that the follow info should be refreshed, then loads page 1
     * in replace mode.
     */
    private void refreshHosts() {
        page = 1;
        EventBusUtils.post(new EventRefreshFollowInfo());
        loadHosts(false);
    }

    private void loadHosts(final boolean isLoad) {
        Map<String, String> param = new HashMap<>();
        // The ticket is sent only for a logged-in user; guests get the list without it.
        if (LoginUtils.isLogin()) {
            param.put("ticket_id", AccountHelper.getInstance().getTicketId());
        }
        param.put("limit", String.valueOf(12));
        param.put("page", String.valueOf(page));
        // The page at send time; handleHosts drops a successful answer when the live counter no
        // longer matches it.
        final int reqPage = page;
        // Tagged with its URL so that onDestroy can cancel it; requested in network-only mode.
        OkHttpUtils.get(ApiUrls4.LIVE_NEW_HOST_LIST).tag(ApiUrls4.LIVE_NEW_HOST_LIST)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params(param).execute(new BaseCallback(){
            @Override
            public void onSuccess(boolean cache, Object data, IResponseInfo responseInfo) {
                handleHosts(cache, (LiveHotInfo) data, responseInfo);
            }

            @Override
            public Object parseResponse(boolean cache, IResponseInfo responseInfo) throws Exception {
                return parseHosts(cache, responseInfo);
            }

            @Override
            public void onStart(boolean cache) {
                if (isLoad) {
                    loadMoreHelper.showLoading();
                }
            }

            public LiveHotInfo parseHosts(boolean cache, IResponseInfo responseInfo) throws Exception {
                return LiveApiParser.parseLiveHotInfo(responseInfo, dbHelper);
            }

            public void handleHosts(boolean cache, LiveHotInfo liveHotInfo, IResponseInfo responseInfo) {
                // The spinner stops for every successful answer, stale ones included.
                refreshLayout.refreshComplete();
                // A page asked for before a refresh is dropped.
                if (reqPage != page) {
                    return;
                }
                if(liveHotInfo != null){
                    // Page 1 also updates the empty infos and calls updateHosts with false as its
                    // second flag; later pages pass true.
                    if (page == 1) {
                        hostAdapter.updateEmptyInfos(liveHotInfo.getEmptyList());
                        hostAdapter.updateHosts(liveHotInfo.getHostList(), false, false);
                    } else {
                        hostAdapter.updateHosts(liveHotInfo.getHostList(), true, false);
                    }
                    // Example: page 2 arrives from the network with hosts, so page becomes 3; an
                    // empty list shows no-more and keeps page 2.
                    if (!CollectionUtils.isEmpty(liveHotInfo.getHostList())) {
                        loadMoreHelper.finishLoading();
                        if (!cache) {
                            page += 1;
                        }
                    } else {
                        loadMoreHelper.showNoMore();
                    }
                }
            }

            @Override
            public void onFailure(boolean cache, IResponseInfo responseInfo) {
                refreshLayout.refreshComplete();
                if (cache) {
                    loadMoreHelper.finishLoading();
                } else {
                    // A network failure keeps the page, so the next load-more asks for the same
                    // page again. The cast assumes non-cache failures carry an ApiErrorInfo.
                    loadMoreHelper.showNoMore();
                    loadMoreHelper.finishLoading();
                    showNetError(((ApiErrorInfo) responseInfo).getErrorMsg());
                    Loger.e("网络问题，获取新人主播列表失败");
                }
            }

        });
        // Added after execute; the set keeps one copy however many times the tag is added.
        requestTags.add(ApiUrls4.LIVE_NEW_HOST_LIST);
    }

    @Override
    public void onLoadMore() {
        loadHosts(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every recorded tag, which stops pending callbacks from reaching views after
        // destroy.
        if (requestTags != null && requestTags.size() != 0) {
            for (String t : requestTags) {
                OkHttpUtils.getInstance().cancelTag(t);
            }
        }
        EventBusUtils.unregister(this);
    }

    public void onEventMainThread(LiveHomeTabBean tabBean){
        //收到id为114的tab事件时回到顶部
        if(tabBean != null && tabBean.getId() == 114){
            // Jumps to the top only once at least five items have scrolled out of view.
            if(scrollPosition >= 5){
                recyclerView.scrollToPosition(0);
            }
        }
    }
}
