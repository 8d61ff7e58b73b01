/*
 * Shows a pull-to-refresh, paged list of call hosts for the tab type passed in the fragment
 * arguments. On the "hot" tab, a banner row and a recommended-group row are kept at the top of the
 * list as placeholder rows, and each is filled in place when its own request returns. On the
 * "near" tab, loadPage picks the request from the held location. A chosen consignee whose province
 * id is not "addr_same_city_id" sends its city name. Otherwise the GPS city and coordinates are
 * used, taken from the parent CallHomeFragment or from a new GpsHelper fix. Every page request
 * ends in CallHostListCallback, which rebuilds the list on page 1, appends hosts not yet shown and
 * advances the page counter.
 */
package com.veltavio.zenraren.call.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.PtrTaquFrameLayout;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.SizeUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.base.utils.ObjectUtils;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.adapter.CallHostListAdapter;
import com.veltavio.zenraren.call.bean.CallHostListInfo;
import com.veltavio.zenraren.call.dao.CallApi;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.bean.ConsigneeInfo;
import com.veltavio.common.model.addr.GpsAddrInfo;
import com.veltavio.zenraren.common.bean.call.CallHostBannerInfo;
import com.veltavio.zenraren.common.bean.call.CallHostInfo;
import com.veltavio.zenraren.common.bean.call.CallerGroupInfo;
import com.veltavio.zenraren.common.api.ApiUrls2;
import com.veltavio.zenraren.common.dialog.AddrDialog;
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.helper.GpsHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.utils.PreferenceUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class CallHostListFragment extends BaseFragment implements BaseLoadMoreRecyclerAdapter2.OnLoadMoreListener {
    /**
     * "hot" and "near" switch on extra behaviour. Any other value, including the empty string used
     * when the argument is missing, just loads the plain host list.
     */
    private String type;
    private TextView emptyView;
    /**
     * Placeholder rows exist only on the "hot" tab. They stay null elsewhere, so the page-1
     * rebuild adds them only there.
     */
    private CallHostInfo bannerPreview;
    private CallHostInfo groupPreview;
    private RecyclerView recyclerView;
    private PtrTaquFrameLayout refreshLayout;
    private CallHostListAdapter adapter;
    /**
     * Shared with the adapter as the same instance. The callbacks change it in place and then
     * refresh the adapter.
     */
    private List<CallHostInfo> hostList;
    /**
     * Next page to request. It is reset to 1 before a fresh load and set to the server's page plus
     * one after a non-empty result.
     */
    private int page = 1;

    private AddrDialog addrDialog;
    private GpsHelper gpsHelper;
    /**
     * Last GPS address held here. Each new GPS fix is compared with it to skip a reload when the
     * city has not changed.
     */
    private GpsAddrInfo gpsAddr;
    /**
     * Address the user picked, first copied from the parent on the "near" tab. A province id of
     * "addr_same_city_id" means the GPS address is used instead.
     */
    private ConsigneeInfo consignee;

    /**
     * Stores the tab type in the arguments so initView can read it back, including after the
     * system recreates the fragment.
     */
    public static CallHostListFragment newInstance(String type) {
        CallHostListFragment fragment = new CallHostListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates the two preview rows only on the "hot" tab, or resets them when they already exist.
     * Reusing the objects keeps the same instances that hostList may already hold. It also moves
     * emptyView 250dp down, so it must run after initViews has found that view.
     */
    private void setupPreviewItems() {
        if ("hot".equals(type)) {
            if (bannerPreview == null) {
                bannerPreview = new CallHostInfo();
            }
            bannerPreview.setPreview(true);
            bannerPreview.setItemType(CallHostInfo.ITEM_TYPE_BANNER);

            if (groupPreview == null) {
                groupPreview = new CallHostInfo();
            }
            groupPreview.setPreview(true);
            groupPreview.setItemType(CallHostInfo.ITEM_TYPE_RECOMMEND);

            ((FrameLayout.LayoutParams) emptyView.getLayoutParams()).setMargins(0, SizeUtils.dp2px(250), 0, 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_host_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Falls back to an empty string when the argument is missing, so type is never null
        // afterwards.
        type = getArguments().getString("type");
        if (StringUtils.isEmpty(type))
            type = "";

        initViews(view);
        // Runs before the fetches below because their callbacks write into bannerPreview and
        // groupPreview.
        setupPreviewItems();
        if ("hot".equals(type)) {
            fetchBanners();
            fetchCallerGroups();
        }
        // The consignee is copied only when the parent is CallHomeFragment. Otherwise it stays
        // null and the GPS path decides.
        if ("near".equals(type) && getParentFragment() instanceof CallHomeFragment) {
            consignee = ((CallHomeFragment) getParentFragment()).getConsignee();
        }
        // A null TextView means there is no city label to update on this first load.
        loadByLocation(null);
    }

    @Override
    protected void onRetry(View v) {
        loadPage();
    }

    /**
     * Starts a page-1 load and resolves the location first on the "near" tab. With a real
     * consignee, it loads at once if the parent already has a city name; otherwise it asks the
     * parent to load regions and sends no request itself. Without a real consignee, it reuses the
     * parent's GPS address and labels textView when one is given. It asks for a new fix only when
     * the parent has none. Example: province id "addr_same_city_id" and a null parent GPS address
     * lead to requestGpsLocation.
     */
    private void loadByLocation(TextView textView) {
        this.page = 1;

        if ("near".equals(type)) {
            if (consignee != null && !"addr_same_city_id".equals(consignee.getProvinceId())) {

                if (StringUtils.isNotEmpty(getParentCityName())) {
                    Loger.e("getAddrCity");
                    loadPage();
                } else if (getParentFragment() instanceof CallHomeFragment) {
                    Loger.e("startGetCityTask");
                    ((CallHomeFragment) getParentFragment()).loadRegions();
                }

            } else {

                if (getParentFragment() instanceof CallHomeFragment) {
                    gpsAddr = ((CallHomeFragment) getParentFragment()).getGpsAddr();
                    if (gpsAddr != null) {
                        if (textView != null) {
                            setCityText(textView, gpsAddr.getCity());
                        }
                        loadPage();
                        // Returning here skips the GPS request once an address is known.
                        return;
                    }
                }

                requestGpsLocation();
            }
        } else {
            loadPage();
        }
    }

    /**
     * Gives an empty string outside CallHomeFragment, which loadByLocation reads as no city yet.
     */
    private String getParentCityName() {
        return (getParentFragment() instanceof CallHomeFragment) ? ((CallHomeFragment) getParentFragment()).getCityName() : "";
    }

    /**
     * Only one GpsHelper exists at a time. Both listener methods stop it and clear the field, so
     * the next call builds a new one, and onDestroy stops one still running.
     */
    private void requestGpsLocation() {
        if (gpsHelper == null) {
            gpsHelper = new GpsHelper(getActivity(), new GpsHelper.GpsLocationListener() {
                @Override
                public void onGpsAddrReceived(GpsAddrInfo gpsAddrInfo) {
                    Loger.e("GpsHelper", "info=" + gpsAddrInfo);
                    if (gpsAddrInfo != null) {
                        boolean isSameCity = false;
                        if (gpsAddr != null) {
                            // Example: a second fix in the same city updates gpsAddr and the
                            // parent's title but sends no request. A first fix, with gpsAddr still
                            // null, always loads.
                            isSameCity = gpsAddr.getCity().equals(gpsAddrInfo.getCity());
                        }
                        gpsAddr = gpsAddrInfo;

                        if (getParentFragment() instanceof CallHomeFragment) {
                            ((CallHomeFragment) getParentFragment()).setCityTitle(gpsAddrInfo.getCity());
                        }

                        if (!isSameCity)
                            loadPage();
                    }

                    // Reached even when the address is null, so the helper is stopped after any
                    // address callback.
                    gpsHelper.stop();
                    gpsHelper = null;
                }

                @Override
                public void onLocationReceived(BDLocation bdLocation) {
                    // A bare location without an address still loads a page, using whatever
                    // gpsAddr or consignee is already held.
                    loadPage();

                    gpsHelper.stop();
                    gpsHelper = null;
                }
            });
        }
        gpsHelper.start();
    }

    private void initViews(View view) {
        emptyView = (TextView) view.findViewById(R.id.tvEmpty);

        refreshLayout = (PtrTaquFrameLayout) view.findViewById(R.id.ptrTaquFrameLayoutCall);
        // Keeps horizontal drags from starting a pull.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts at page 1 and refetches the hot rows. The "near" tab goes
                // through loadByLocation so the location choice is made again.
                page = 1;
                if ("hot".equals(type)) {
                    fetchBanners();
                    fetchCallerGroups();
                }
                if ("near".equals(type)) {
                    loadByLocation(null);
                } else {
                    loadPage();
                }
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewCallList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        hostList = new ArrayList<>();
        adapter = new CallHostListAdapter(getActivity(), hostList, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reloads from page 1 with the current consignee and gpsAddr, without resolving the location
     * again.
     */
    public void reload() {
        this.page = 1;
        loadPage();
    }

    /**
     * Clears the banner row's preview flag on both success and failure, so the row leaves preview
     * either way, then clearHolders redraws. This relies on bannerPreview, which setupPreviewItems
     * creates on the "hot" tab, the only tab that calls this.
     */
    private void fetchBanners() {
        OkHttpUtils.get(ApiUrls2.CALL_HOST_BANNERS)
                .execute(new GsonCallBack<List<CallHostBannerInfo>>() {
                    @Override
                    public void onSuccess(boolean isFromCache, List<CallHostBannerInfo> bannerInfoList, IResponseInfo response) {
                        bannerPreview.setPreview(false);
                        bannerPreview.setBannerList(bannerInfoList);
                        adapter.clearHolders();
                    }

                    @Override
                    public void onFailure(boolean isFromCache, IResponseInfo errorInfo) {
                        bannerPreview.setPreview(false);
                        adapter.clearHolders();
                    }
                });
    }

    /**
     * Same pattern for the recommended-group row. It writes into groupPreview, which
     * setupPreviewItems creates only on the "hot" tab.
     */
    public void fetchCallerGroups() {
        OkHttpUtils.get(ApiUrls2.CALLER_GROUPS)
                .execute(new GsonCallBack<ArrayList<CallerGroupInfo>>() {
                    @Override
                    public void onSuccess(boolean isFromCache, ArrayList<CallerGroupInfo> callerGroupInfos, IResponseInfo response) {
                        groupPreview.setPreview(false);
                        groupPreview.setCallerGroupList(callerGroupInfos);
                        adapter.clearHolders();
                    }

                    @Override
                    public void onFailure(boolean isFromCache, IResponseInfo errorInfo) {
                        groupPreview.setPreview(false);
                        adapter.clearHolders();
                    }
                });
    }

    /**
     * On the "near" tab with a real consignee, sends its city name with "0","0" coordinates. With
     * only a GPS address, sends the GPS city, longitude and latitude. Otherwise it uses the plain
     * host list. Each request gets its own callback.
     */
    private void loadPage() {
        if ("near".equals(type) && (gpsAddr != null || consignee != null)) {
            if (consignee != null && !"addr_same_city_id".equals(consignee.getProvinceId())) {

                String cityName = consignee.getCityName();
                CallApi.getNearHostList(page, type, cityName, "0", "0", new CallHostListCallback());

            } else if (gpsAddr != null) {

                String city = gpsAddr.getCity();
                String lng = gpsAddr.getLongitude();
                String lat = gpsAddr.getLatitude();
                CallApi.getNearHostList(page, type, city, lng, lat, new CallHostListCallback());
            } else {
                // Reached when the consignee is the same-city marker and no GPS address is known
                // yet.
                CallApi.getHostList(page, type, new CallHostListCallback());
            }
        } else {
            CallApi.getHostList(page, type, new CallHostListCallback());
        }
    }

    @Override
    public void onLoadMore() {
        // Uses the page value the last successful callback advanced.
        loadPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null)
            adapter.release();
        if (gpsHelper != null)
            gpsHelper.stop();
    }

    /**********************************
     * 加载分页数据
     ***********************************/
    private class CallHostListCallback extends GsonCallBack<CallHostListInfo> {
        /**
         * A new callback is made per request, so this counts only the hosts this request added.
         */
        private int addedCount;

        @Override
        public void onSuccess(boolean isFromCache, CallHostListInfo callHostListInfo, IResponseInfo response) {
            refreshLayout.refreshComplete();
            adapter.setStateHide();

            // Page 1 rebuilds the list with the preview rows in front, so fresh results never
            // follow old hosts.
            if (page == 1) {
                hostList.clear();
                if (bannerPreview != null)
                    hostList.add(bannerPreview);
                if (groupPreview != null)
                    hostList.add(groupPreview);
            }

            if (callHostListInfo != null) {
                if (callHostListInfo.getCallHostList() != null && !callHostListInfo.getCallHostList().isEmpty()) {
                    emptyView.setVisibility(View.GONE);

                    for (int i = 0; i < callHostListInfo.getCallHostList().size(); i++) {
                        CallHostInfo item = callHostListInfo.getCallHostList().get(i);
                        // Relies on CallHostInfo equality to drop hosts already shown, for example
                        // when entries shift between pages.
                        if (!hostList.contains(item)) {
                            addedCount++;
                            hostList.add(item);
                        }
                    }

                    // The adapter goes back to idle only when something new arrived. A page of
                    // duplicates leaves the hidden state set above.
                    if (addedCount > 0)
                        adapter.setStateIdle();

                    // Example: the server answers page 3, so the next load-more asks for page 4.
                    // An empty result leaves page unchanged.
                    page = callHostListInfo.getPage() + 1;
                } else {
                    // The empty hint appears only when the first page comes back empty.
                    if (page <= 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
            adapter.clearHolders();
        }

        @Override
        public void onFailure(boolean isFromCache, IResponseInfo errorInfo) {
            refreshLayout.refreshComplete();

            // A failure that comes with cached data still rebuilds page 1 with the preview rows. A
            // network failure casts errorInfo to ApiErrorInfo and shows the error view with its
            // status.
            if (isFromCache) {
                if (page == 1) {
                    hostList.clear();
                    if (bannerPreview != null)
                        hostList.add(bannerPreview);
                    if (groupPreview != null)
                        hostList.add(groupPreview);
                }
                adapter.clearHolders();
            } else {
                ApiErrorInfo apiErrorInfo = (ApiErrorInfo) errorInfo;
                showNetError(apiErrorInfo.getErrorStatus());
            }
        }
    }

    /**
     * Builds the address dialog once, with the consignee held at that moment, and reuses it later.
     * Picking a consignee stores it and labels addrView with the province name for the same-city
     * marker, or the city name otherwise. It then saves the consignee serialized under "call_addr"
     * and reloads from page 1 through loadByLocation.
     */
    public void showAddrDialog(final TextView addrView) {
        if (addrDialog == null) {
            addrDialog = new AddrDialog(getActivity(), true, consignee, new AddrDialog.AddressSelectListener() {
                @Override
                public void onRegionChosen(String addrStr, String province, String city) {
                    // nothing
                }

                @Override
                public void onConsigneeChosen(ConsigneeInfo consigneeInfo) {
                    consignee = consigneeInfo;

                    if ("addr_same_city_id".equals(consigneeInfo.getProvinceId())) {
                        setCityText(addrView, consignee.getProvinceName());
                    } else {
                        setCityText(addrView, consignee.getCityName());
                    }

                    PreferenceUtils.getInstance().put("call_addr", ObjectUtils.serialize(consigneeInfo));

                    loadByLocation(addrView);
                }
            });
            addrDialog.setHideArea(true);
        }

        // Dialog instances are shown through VdsAgent.showDialog; anything else uses its own
        // show().
        if (addrDialog instanceof Dialog) {
            VdsAgent.showDialog((Dialog) addrDialog);
        } else {
            addrDialog.show();
        }
    }

    /**
     * Shows at most the first two characters. Example: a five-character city name becomes its
     * first two, while null, empty or one-character names pass through unchanged.
     */
    public void setCityText(TextView addrView, String addrCityName) {
        if (addrView != null) {
            addrView.setText(StringUtils.isNotEmpty(addrCityName) && addrCityName.length() >= 2 ? addrCityName.substring(0, 2) : addrCityName);
        }
    }

}
