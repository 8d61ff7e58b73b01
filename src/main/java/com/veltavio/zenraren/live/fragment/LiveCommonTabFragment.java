/*
 * Shows the hosts of one live tab, given by the tab id in the arguments, in a RecyclerView that
 * loads 10 hosts per page. initView builds the views and then calls resetAndRefresh. That method
 * sets page 1, posts the refresh event, requests data and notifies Live4ChatHelper;
 * pull-to-refresh and retry take the same path. The load-more helper instead calls
 * requestData(true) for the current page. handleHotInfo drops responses whose page has been
 * overtaken, fills or extends the adapter and advances page, and onDestroy cancels recorded
 * request tags before releasing Live4ChatHelper.
 */
package com.veltavio.zenraren.live.fragment;

import android.os.Bundle;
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
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.listener.LoadMoreListener;
import com.veltavio.zenraren.common.live4chat.helper.Live4ChatHelper;
import com.veltavio.zenraren.common.loader.helper.LoadMoreHelper;
import com.veltavio.zenraren.common.utils.CollectionUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.LoginUtils;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.adapter.LiveCommonHostAdapter;
import com.veltavio.zenraren.live.api.LiveApiParser;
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

public class LiveCommonTabFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private LiveCommonHostAdapter adapter;
    private LoadMoreHelper loadMoreHelper;
    /**
     * Next page to request. It is raised only after a non-cache response with a non-empty host
     * list, and reset to 1 by resetAndRefresh or a failed refresh.
     */
    private int page = 1;
    /**
     * Synchronized set of request tags. Every request uses the same URL as its tag, so the set
     * holds at most one entry.
     */
    private Set<String> requestTags;
    private PtrTaquFrameLayout refreshLayout;
    /**
     * Updated on each scroll and read by the tab event handler to decide whether to jump to the
     * top.
     */
    private int firstVisiblePosition = 0;
    private RegionDao cacheManager;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int tabId;

    public static LiveCommonTabFragment newInstance(int id) {
        Bundle args = new Bundle();
        LiveCommonTabFragment fragment = new LiveCommonTabFragment();
        args.putInt("tab_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    private void initViews(View view) {
        // Created here rather than at construction, so onDestroy checks it for null in case the
        // view was never built.
        requestTags = Collections.synchronizedSet(new HashSet<String>());
        if (getArguments() != null) {
            tabId = getArguments().getInt("tab_id");
        }
        refreshLayout = (PtrTaquFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return  PtrDefaultHandler.checkContentCanBePulledDown(frame,content,header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                resetAndRefresh();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recyHotHostList);
        adapter = new LiveCommonHostAdapter();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadMoreHelper = new LoadMoreHelper(recyclerView);
        loadMoreHelper.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Passing true makes onStart show the footer spinner, and makes a failure keep the
                // current page.
                requestData(true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stored so the tab event handler can read the position without asking the layout
                // manager.
                LiveCommonTabFragment.this.firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            }
        });
        recyclerView.setItemAnimator(new NoBlinkItemAnimator());
        cacheManager = new RegionDao(CommonApplication.getInstance());
    }

    public void onEventMainThread(LiveHomeTabBean tabBean) {
        // Reacts only to this fragment's own tab. A list whose first visible row is under 5 stays
        // put; otherwise it jumps to the top without animation.
        if (tabBean != null && tabBean.getId() == tabId) {
            if (this.firstVisiblePosition < 5) {
                return;
            }
            this.recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each recorded tag before unregistering from the event bus and releasing the chat
        // helper.
        if (requestTags != null && requestTags.size() != 0) {
            for (String t : requestTags) {
                OkHttpUtils.getInstance().cancelTag(t);
            }
        }
        EventBusUtils.unregister(this);
        Live4ChatHelper.release();
    }

    private void resetAndRefresh() {
        page = 1;
        EventBusUtils.post(new EventRefreshFollowInfo());
        requestData(false);
        // Called right after the request is issued, not when it completes.
        Live4ChatHelper.onRefresh();
    }


    /**
     * 网络请求  获取数据
     *
     * @param isLoadMore 是否加载更多
     */
    private void requestData(final boolean isLoadMore) {
        Map<String, String> parameter = new HashMap<>();
        // Signed-out requests carry only limit, page and tab_id.
        if (LoginUtils.isLogin()) {
            parameter.put("ticket_id", AccountHelper.getInstance().getTicketId());
        }
        parameter.put("limit", String.valueOf(10));
        parameter.put("page", String.valueOf(page));
        parameter.put("tab_id", String.valueOf(tabId));
        // Records the page this request is for. A load-more for page 4 that returns after a
        // pull-to-refresh has set page to 1 sees 4 != 1 and is discarded.
        final int reqPage = page;
        OkHttpUtils.get(ApiUrls4.LIVE_TAB_HOST_LIST)
                .tag(ApiUrls4.LIVE_TAB_HOST_LIST)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params(parameter)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(boolean cache, Object response, IResponseInfo responseInfo) {
                        handleHotInfo(cache, (LiveHotInfo) response, responseInfo);
                    }

                    @Override
                    public Object parseResponse(boolean cache, IResponseInfo responseInfo) throws Exception {
                        return parseHotInfo(cache, responseInfo);
                    }

                    @Override
                    public void onStart(boolean cache) {
                        if (isLoadMore) {
                            loadMoreHelper.showLoading();
                        }
                    }

                    public LiveHotInfo parseHotInfo(boolean cache, IResponseInfo responseInfo) throws Exception {
                        return LiveApiParser.parseHotInfo(responseInfo, cacheManager);
                    }

                    public void handleHotInfo(boolean cache, LiveHotInfo response, IResponseInfo responseInfo) {
                        // The header closes before the stale check, so a dropped or null response
                        // still ends the refresh animation.
                        refreshLayout.refreshComplete();
                        // A page asked for before a refresh is dropped.
                        if (reqPage != page) {
                            return;
                        }
                        if (response != null) {
                            // Page 1 also sets the adapter's empty-state entries and passes false
                            // as the first flag to appendAnchors; later pages pass true.
                            if (page == 1) {
                                adapter.setEmptyInfos(response.getEmptyList());
                                adapter.appendAnchors(response.getHostList(), false, false);
                            } else {
                                adapter.appendAnchors(response.getHostList(), true, false);
                            }
                            // An empty host list marks the end and leaves page unchanged; a
                            // non-empty one hides the footer spinner.
                            if (CollectionUtils.isEmpty(response.getHostList())) {
                                loadMoreHelper.showNoMore();
                            } else {
                                loadMoreHelper.hideLoading();
                                if (!cache) {
                                    page++;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(boolean cache, IResponseInfo responseInfo) {
                        // A failed refresh goes back to page 1; a failed load-more keeps the page,
                        // so the next load-more asks for the same page again.
                        if (!isLoadMore) {
                            page = 1;
                        }
                        refreshLayout.refreshComplete();
                        loadMoreHelper.hideLoading();
                        // The network error and log appear only for non-cache failures, and
                        // responseInfo must be an ApiErrorInfo for this cast.
                        if (!cache) {
                            showNetError(((ApiErrorInfo) responseInfo).getNetErrorInfo());
                            Loger.e("网络问题，获取直播列表失败");
                        }
                    }
                });
        // Recorded once execute has been called, so onDestroy can cancel the request by this tag.
        requestTags.add(ApiUrls4.LIVE_TAB_HOST_LIST);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_live_hot_host;
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        initViews(view);
        // Loads page 1 as soon as the view is built.
        resetAndRefresh();
    }

    @Override
    protected void onRetry(View view) {
        resetAndRefresh();
    }
}
