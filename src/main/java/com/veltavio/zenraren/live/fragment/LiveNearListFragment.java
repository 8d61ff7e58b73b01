/*
 * Shows a two-column grid of hosts near the device's location, loaded from the near-host list
 * endpoint page by page, with pull-to-refresh and load-more. On start it reuses the address from
 * LiveChatHelper and resolves its city and province ids through RegionDao; with no such address it
 * asks GpsHelper for a fix instead. Address callbacks replace the shared gpsAddrInfo and reload
 * page 1 when the city changed or a pull-to-refresh is waiting. Every load reads the shared page
 * counter, and a non-empty network page advances it. Request tags are kept so that onDestroy can
 * cancel them.
 */
package com.veltavio.zenraren.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.PtrTaquFrameLayout;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.StringUtils;
import com.evmeza.widget.recyclerview.NoBlinkItemAnimator;
import com.veltavio.zenraren.common.CommonApplication;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.common.model.addr.GpsAddrInfo;
import com.veltavio.zenraren.common.bean.live.LiveHomeTabBean;
import com.veltavio.zenraren.common.db.RegionDao;
import com.veltavio.zenraren.common.listener.LoadMoreListener;
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.GpsHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.live4chat.helper.LiveChatHelper;
import com.veltavio.zenraren.common.loader.helper.LoadMoreHelper;
import com.veltavio.zenraren.common.utils.CollectionUtils;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.widget.GridSpacingItemDecoration;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.api.LiveApiParser;
import com.veltavio.zenraren.live.adapter.LiveHomeNewHostAdapter;
import com.veltavio.zenraren.live.model.LiveHotInfo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LiveNearListFragment extends BaseFragment implements LoadMoreListener{
    private PtrTaquFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private LiveHomeNewHostAdapter hostAdapter;
    private LoadMoreHelper loadMoreHelper;
    /**
     * Synchronized set of request tags; every load adds the same URL tag, so here it holds at most
     * one entry.
     */
    private Set<String> requestTags;
    private RegionDao dbHelper;

    /**
     * Next page to request, starting at 1; refreshes reset it to 1 and handleHosts advances it
     * after a non-empty network page.
     */
    private int page = 1;
    private GpsHelper locationHelper;
    /**
     * Set when a pull-to-refresh starts; the next location or address callback then ends the
     * spinner, and an address forces a reload even for the same city.
     */
    private boolean refreshOnLocate;
    /**
     * Address whose city_id and province_id go into every request; while it is null, requests
     * carry no region at all.
     */
    private GpsAddrInfo gpsAddrInfo;

    RelativeLayout noGpsView;
    /**
     * Refreshed on every scroll; onEventMainThread reads it to decide whether to jump back to the
     * top.
     */
    private int firstVisiblePosition = 0;

    public static LiveNearListFragment newInstance() {
        Bundle bundle = new Bundle();
        LiveNearListFragment mFragment = new LiveNearListFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so tab events reach onEventMainThread for
        // the fragment's whole life.
        EventBusUtils.register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_live_near_host;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initViews(view);
    }

    @Override
    protected void onRetry(View containerView) {

    }

    /**
     * Builds every field that loadHosts and the callbacks use before the first load starts; that
     * load comes later, from the posted runnable or from a location callback.
     */
    private void initViews(View view) {
        dbHelper = new RegionDao(CommonApplication.getInstance());
        page = 1;
        requestTags = Collections.synchronizedSet(new HashSet<String>());
        refreshLayout = (PtrTaquFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh does not load directly: it asks for a new location, and the
                // address callback reloads page 1 because refreshOnLocate is set.
                page = 1;
                refreshOnLocate = true;
                requestLocation();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(2, DensityUtils.dp2px(getContext(), 15.5f), false));
        hostAdapter = new LiveHomeNewHostAdapter(true);
        recyclerView.setAdapter(hostAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            }
        });
        // set no blink item animator
        recyclerView.setItemAnimator(new NoBlinkItemAnimator());
        // set the fake span size adjust for heading
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            final GridLayoutManager glm = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = glm.getSpanSizeLookup();
            // Items of view type 1 take the full row, e.g. 2 of 2 spans, so they sit alone; every
            // other item defers to the lookup that was installed before, which by default gives 1
            // span.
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
        // no gps view
        noGpsView = (RelativeLayout) view.findViewById(R.id.relNoGps);
        // Tapping the no-location banner retries location; any address callback then hides it.
        noGpsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocation();
            }
        });
        // A cached address without a city counts as no address, so the fragment locates first and
        // loads nothing until a callback arrives.
        gpsAddrInfo = LiveChatHelper.getGpsAddrInfo();
        if(gpsAddrInfo == null || StringUtils.isEmpty(gpsAddrInfo.getCity())){
            requestLocation();
        }else{
            // Posted so the region lookups and the first load run after the view is laid out.
            // findByName gives an empty row for a city or province name that RegionDao does not
            // hold, so its id is then null.
            noGpsView.post(new Runnable() {
                @Override
                public void run() {
                    RegionDao regionDao = new RegionDao(CommonApplication.getInstance());
                    String cityId = regionDao.findByName(gpsAddrInfo.getCity()).getId();
                    String provinceId = regionDao.findByName(gpsAddrInfo.getProvince()).getId();
                    gpsAddrInfo.setCityId(cityId);
                    gpsAddrInfo.setProvinceId(provinceId);

                    refreshData();
                }
            });
        }
    }

    /**
     * Creates a helper only when none exists, so calls made while a fix is pending reuse it. Both
     * callbacks release the helper and null it on every path, so the next request builds a fresh
     * one.
     */
    private void initLocationHelper() {
        if(locationHelper == null){
            locationHelper = new GpsHelper(getContext(), new GpsHelper.LocationCallback() {

                @Override
                public void onLocationResult(BDLocation bdLocation) {
                    // The fragment is detached, so the helper is freed without touching any view.
                    if(getActivity() == null){
                        locationHelper.release();
                        locationHelper = null;
                        return;
                    }
                    if(refreshOnLocate && refreshLayout != null){
                        refreshLayout.refreshComplete();
                        refreshOnLocate = false;
                    }
                    // The banner appears only when no address is known at all, so a list that is
                    // already loaded stays in use.
                    if(gpsAddrInfo == null){
                        noGpsView.setVisibility(View.VISIBLE);
                    }
                    locationHelper.release();
                    locationHelper = null;
                }

                @Override
                public void onAddressResult(GpsAddrInfo info){
                    if(getActivity() == null){
                        locationHelper.release();
                        locationHelper = null;
                        return;
                    }
                    // Every address callback hides the banner, even one with a null address.
                    noGpsView.setVisibility(View.GONE);
                    if(info == null){
                        if(refreshOnLocate && refreshLayout != null){
                            refreshLayout.refreshComplete();
                            refreshOnLocate = false;
                        }
                    }else{
                        boolean changed = true;
                        // A reload is skipped when the city name matches the one already shown.
                        // The stored info is still replaced, so later pages use the new ids.
                        // An old info with no city always counts as a change.
                        if(gpsAddrInfo != null && gpsAddrInfo.getCity() != null && gpsAddrInfo.getCity().equals(info.getCity())){
                            changed = false;
                        }
                        gpsAddrInfo = info;
                        // Example: the shown city is A and the new info is also A; with no refresh
                        // pending nothing reloads, but after a pull-to-refresh refreshOnLocate is
                        // true, so page 1 loads again.
                        if(changed || refreshOnLocate){
                            refreshOnLocate = false;
                            page = 1;
                            refreshData();
                        }
                    }
                    locationHelper.release();
                    locationHelper = null;
                }
            });
        }
    }

    public void requestLocation(){
        initLocationHelper();
        if(locationHelper != null){
            locationHelper.startLocation();
        }
    }

    /**
     * Resets paging and loads page 1 in replace mode, with no loading footer.
     */
    private void refreshData() {
        Loger.e("LiveNear", "refreshData");
        page = 1;
        loadHosts(false);
    }
    /**
     * isLoad is true only for load-more, and then only changes whether onStart shows the loading
     * footer. Each request asks for 12 hosts.
     */
    private void loadHosts(final boolean isLoad) {
        Map<String, String> param = new HashMap<>();
        param.put("ticket_id", AccountHelper.getInstance().getTicketId());
        param.put("limit", String.valueOf(12));
        param.put("page", String.valueOf(page));
        // The page at send time, compared in handleHosts with the live counter once the answer
        // arrives.
        final int reqPage = page;
        if(gpsAddrInfo != null){
            // The ids are sent as they are, null included when a RegionDao lookup found no row.
            param.put("city_id", gpsAddrInfo.getCityId());
            param.put("province_id", gpsAddrInfo.getProvinceId());
        }
        // Tagged with its URL so that onDestroy can cancel it by tag; network-only mode, while the
        // callbacks still branch on the cache flag.
        OkHttpUtils.get(ApiUrls4.LIVE_NEAR_HOST_LIST).tag(ApiUrls4.LIVE_NEAR_HOST_LIST)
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
                // The spinner is stopped for every successful answer, stale ones included.
                refreshLayout.refreshComplete();
                // A page asked for before a refresh is dropped.
                if (reqPage != page) {
                    return;
                }
                if(liveHotInfo != null){
                    // Page 1 also updates the empty infos and passes false as the second flag of
                    // updateHosts; later pages pass true.
                    if (page == 1) {
                        hostAdapter.updateEmptyInfos(liveHotInfo.getEmptyList());
                        hostAdapter.updateHosts(liveHotInfo.getHostList(), false, false);
                    } else {
                        hostAdapter.updateHosts(liveHotInfo.getHostList(), true, false);
                    }
                    // Example: page 1 arrives from the network with 12 hosts, so page becomes 2
                    // and the next load-more asks for page=2. An empty host list shows no-more
                    // instead and leaves the page as it is.
                    if (!CollectionUtils.isEmpty(liveHotInfo.getHostList())) {
                        loadMoreHelper.finishLoading();
                        if (!cache) {
                            page += 1;
                        }
                    } else {
                        // A null liveHotInfo leaves the list, the footer and the page untouched.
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
        // The tag is added after execute; being a set, it keeps a single copy however many loads
        // run.
        requestTags.add(ApiUrls4.LIVE_NEAR_HOST_LIST);
    }
    @Override
    public void onLoadMore() {
        loadHosts(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every recorded tag, so callbacks of pending requests do not run against
        // destroyed views.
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
            // The jump to the top happens only once at least five items have scrolled past the
            // top.
            if(firstVisiblePosition >= 5){
                recyclerView.scrollToPosition(0);
            }
        }
    }
}
