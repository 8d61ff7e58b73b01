/*
 * Shows a pull-to-refresh list of hot live hosts, with a banner row fed into the same adapter.
 * refresh() resets page to 1, posts EventRefreshFollowInfo, requests banners and the first host
 * page, then resets Live4ChatHelper. Scrolling to the end calls loadHosts(true), which asks for
 * the current page, and page only moves forward after a non-cache response that has hosts. The
 * scroll listener records the first visible row, and a tab event uses it to decide whether to jump
 * back to the top. Each request's URL tag goes into requestTags, and onDestroy cancels those tags,
 * unregisters from the event bus and releases Live4ChatHelper.
 */
package com.veltavio.zenraren.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.PtrTaquFrameLayout;

import com.evmeza.widget.recyclerview.NoBlinkItemAnimator;
import com.veltavio.zenraren.common.CommonApplication;
import com.veltavio.zenraren.common.bean.live.LiveHomeTabBean;
import com.veltavio.zenraren.common.db.RegionDao;
import com.veltavio.zenraren.common.listener.LoadMoreListener;
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.live4chat.helper.Live4ChatHelper;
import com.veltavio.zenraren.common.loader.helper.LoadMoreHelper;
import com.veltavio.zenraren.common.utils.CollectionUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.LoginUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.api.LiveApiParser;
import com.veltavio.zenraren.live.adapter.LiveHotHostAdapter;
import com.veltavio.zenraren.live.model.BannerInfo;
import com.veltavio.zenraren.live.model.LiveHotInfo;
import com.veltavio.zenraren.live.model.event.EventRefreshFollowInfo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LiveHotHostFragment extends BaseFragment{

    private PtrTaquFrameLayout refreshLayout;
    private RecyclerView hostList;
    private LiveHotHostAdapter hostAdapter;
    private LoadMoreHelper loadMoreHelper;
    /**
     * 1-based page of the host list. A refresh resets it to 1, a failure keeps it, and only a
     * non-cache response with hosts advances it.
     */
    private int page = 1;
    /**
     * Written by the scroll listener and read by onEventMainThread. It starts at 0, so a tab event
     * that arrives before any scroll leaves the list where it is.
     */
    private int firstVisiblePosition = 0;
    private boolean firstLoad = true;
    /**
     * Holds the URL tags of the requests that have been started. Because it is a set, repeated
     * loads store each tag only once. It stays null until initViews runs, which is why onDestroy
     * checks it for null.
     */
    private Set<String> requestTags;
    /**
     * The first banner request uses cache-and-network. onStart clears this flag, so every later
     * banner load goes to the network only.
     */
    private boolean useCache = true;
    private RegionDao dataCache;
    private DailySignCache store;


    /** 初始方法 */
    public static LiveHotHostFragment newInstance() {
        Bundle bundle = new Bundle();
        LiveHotHostFragment fg = new LiveHotHostFragment();
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. While registered, the fragment receives
        // LiveHomeTabBean events through onEventMainThread.
        EventBusUtils.register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_live_hot_host;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initViews(view);
        // The first load starts as soon as the views exist. refresh() relies on requestTags,
        // hostAdapter and refreshLayout, and initViews has already set all three.
        refresh();
    }

    @Override
    protected void onRetry(View view) {
        refresh();
    }

    private void initViews(View v) {
        store = DailySignCache.getInstance();
        requestTags = Collections.synchronizedSet(new HashSet<>());
        refreshLayout = (PtrTaquFrameLayout) v.findViewById(R.id.ptrFrameLayout);
        // Stops horizontal drags, such as swipes between pages, from starting a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only while the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });

        hostList = (RecyclerView) v.findViewById(R.id.recyHotHostList);
        hostAdapter = new LiveHotHostAdapter();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        hostList.setLayoutManager(layoutManager);
        hostList.setAdapter(hostAdapter);
        // When the list reaches its end, LoadMoreHelper calls onLoadMore, which loads the page
        // that the last successful non-cache load left in page.
        loadMoreHelper = new LoadMoreHelper(hostList);
        loadMoreHelper.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadHosts(true);
            }
        });
        hostList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stores the first visible position. The return-to-top check compares against
                // this value.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            }
        });
        hostList.setItemAnimator(new NoBlinkItemAnimator());
        // Passed to LiveApiParser.parseHotInfo with each host response.
        dataCache = new RegionDao(CommonApplication.getInstance());
    }

    /**
     * Acts only on events with id 111. Example: if firstVisiblePosition is 3, it is below 5 and
     * the list stays put; if it is 8, the list scrolls to position 0.
     */
    public void onEventMainThread(LiveHomeTabBean event) {
        if(event != null) {
            int id = event.getId();
            if(id == 111) {
                //只有列表已滑过指定位置时才回到顶部
                int dampingParam = 5;
                if(firstVisiblePosition < dampingParam) return;
                {
                    hostList.scrollToPosition(0);
                }
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request still tagged from this fragment, so no callback touches the views
        // after destroy.
        if (requestTags != null && requestTags.size() != 0) {
            OkHttpUtils instance = OkHttpUtils.getInstance();
            for (String tag : requestTags) {
                instance.cancelTag(tag);
            }
        }
        EventBusUtils.unregister(this);
        Live4ChatHelper.release();
    }

    private void refresh() {
        // page must be reset before loadHosts, because loadHosts reads page both into its
        // parameters and into reqPage.
        page = 1;
        EventBusUtils.post(new EventRefreshFollowInfo());
        loadBanners();
        loadHosts(false);
        Live4ChatHelper.reset();
    }

    private void loadBanners() {
        // The banner URL also serves as its request tag, which ties it to the entry added to
        // requestTags below.
        OkHttpUtils.get(ApiUrls4.LIVE_BANNERS)
            .tag(ApiUrls4.LIVE_BANNERS)
            .requestMode(useCache ? cn.evterix.lib.okhttp.enums.RequestMode.REQUEST_CACHE_AND_NET
                : cn.evterix.lib.okhttp.enums.RequestMode.REQUEST_NETWORK_ONLY)
            .execute(new BaseCallback<List<BannerInfo>>() {

                @Override
                public List<BannerInfo> parseResponse(boolean isCache, IResponseInfo errorInfo)
                    throws Exception {
                    return LiveApiParser.parseBanners(errorInfo);
                }

                public void showBanners(boolean isCache, List<BannerInfo> result, IResponseInfo errorInfo) {
                    hostAdapter.updateBanners(result);
                }

                @Override
                public void onSuccess(boolean isCache, List<BannerInfo> result, IResponseInfo errorInfo) {
                    showBanners(isCache, result, errorInfo);

                }

                @Override
                public void onStart(boolean isCache) {
                    // Runs when the request starts. From then on, later refreshes request banners
                    // from the network only.
                    useCache = false;
                }

                @Override
                public void onFailure(boolean isCache, IResponseInfo errorInfo) {
                    Loger.e("获取广告页失败");
                }
            });
        requestTags.add(ApiUrls4.LIVE_BANNERS);
    }

    /**
     * isLoadMore only decides whether the load-more footer shows a loading state. Whether the
     * hosts replace the list or are appended depends on page.
     */
    private void loadHosts(boolean isLoadMore) {
        HashMap<String,String> map = new HashMap<>();
        if(LoginUtils.isLogin()) {
            // The ticket is sent only when a user is logged in. Anonymous requests carry just
            // limit and page.
            map.put("ticket_id", AccountHelper.getInstance().getTicketId());
        }
        // Each page asks for 10 hosts.
        map.put("limit", String.valueOf(10));
        map.put("page", String.valueOf(page));
        // A snapshot of the page this request asked for. Example: a load-more for page 3 is in
        // flight when the user refreshes and page becomes 1. The page-3 response then sees 3 != 1
        // and is dropped.
        final int reqPage = page;

        OkHttpUtils.get(ApiUrls4.LIVE_HOT_HOSTS)
            .tag(ApiUrls4.LIVE_HOT_HOSTS)
            .requestMode(cn.evterix.lib.okhttp.enums.RequestMode.REQUEST_NETWORK_ONLY)
            .params(map)
            .execute(new BaseCallback<LiveHotInfo>() {

                @Override
                public LiveHotInfo parseResponse(boolean isCache, IResponseInfo errorInfo) throws Exception {
                    return LiveApiParser.parseHotInfo(errorInfo, dataCache);
                }

                public void handleHosts(boolean isCache, LiveHotInfo result, IResponseInfo errorInfo) {
                    // This runs before the stale-page check, so the pull header always closes,
                    // even when the response is discarded.
                    refreshLayout.refreshComplete();
                    if(reqPage != page) return;
                    if(result != null) {
                        // Page 1 replaces the empty-state infos and the host list. Any later page
                        // appends its hosts, because the second flag is true.
                        if(page == 1) {
                            hostAdapter.updateEmptyInfos(result.getEmptyList());
                            hostAdapter.updateHosts(result.getHostList(), false, false);
                        } else {
                            hostAdapter.updateHosts(result.getHostList(), true, false);
                        }
                        // A non-empty page ends the loading state, and a non-cache one also
                        // advances page. An empty page shows the no-more footer. A null result
                        // changes nothing.
                        if(! CollectionUtils.isEmpty(result.getHostList())) {
                            loadMoreHelper.loadComplete();
                            if(!isCache) {
                                page++;
                            }
                        } else {
                            //无更多数据
                            loadMoreHelper.showNoMore();
                        }
                    }
                }

                @Override
                public void onSuccess(boolean isCache, LiveHotInfo result,
                        IResponseInfo errorInfo) {
                    handleHosts(isCache, result, errorInfo);
                }

                @Override
                public void onStart(boolean isCache) {
                    firstLoad = false;
                    // isLoadMore is an effectively final parameter captured by this callback, so
                    // it reflects how this request was started.
                    if(isLoadMore) {
                        loadMoreHelper.showLoading();
                    }
                }

                @Override
                public void onFailure(boolean isCache, IResponseInfo errorInfo) {
                    // A failure keeps the page, so the next load-more asks for the same page
                    // again.
                    refreshLayout.refreshComplete();
                    loadMoreHelper.loadComplete();
                    if(!isCache) {
                        // The error is cast to ApiErrorInfo to read the server's message. The
                        // toast appears only for non-cache failures.
                        showLoadFailed(((ApiErrorInfo)errorInfo).getResponseMsg());
                        Loger.e("网络问题，获取直播列表失败");
                    }
                }
            });
        requestTags.add(ApiUrls4.LIVE_HOT_HOSTS);
    }

    /** A failed load says why in a toast; without a word from the server, that the network failed. */
    private void showLoadFailed(String msg) {
        ToastUtils2.show(TextUtils.isEmpty(msg) ? "网络问题，获取直播列表失败" : msg);
    }
}
