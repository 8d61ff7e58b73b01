/*
 * Shows a paged list of followed hosts: either the signed-in user's own follows (type 1, sent with
 * the ticket id) or another account's follows (type 2, sent with that account's uuid). refreshData
 * resets to page 1 and calls loadData, which asks for 20 items per page. parseList then sets
 * hasMore and strips hosts already shown, and handleResult drops stale pages, fills attentionList
 * and advances page. The adapter is built on attentionList, so each change to that list is
 * followed by notifyDataSetChanged. Pull-to-refresh, login events and request code 1 results
 * restart from page 1, while the load-more footer fetches the current page.
 */
package com.veltavio.zenraren.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.PtrTaquFrameLayout;

import com.veltavio.zenraren.common.CommonApplication;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.bean.live.LiveHomeTabBean;
import com.veltavio.zenraren.common.db.RegionDao;
import com.veltavio.zenraren.common.event.EventAccountLogin;
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.SpmHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.LoginUtils;
import com.veltavio.zenraren.common.widget.LiveEmptyView;
import com.veltavio.zenraren.common.widget.LoadingLayout;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.adapter.LiveAttentionAdapter;
import com.veltavio.zenraren.live.api.LiveApiParser;
import com.veltavio.zenraren.live.model.AnchorInfo;
import com.veltavio.zenraren.live.model.LaModuleInfo;
import com.veltavio.zenraren.live.model.event.EventRefreshFollowInfo;
import com.veltavio.zenraren.live.utils.ListViewLoadMoreCreater;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveAttentionFragment extends BaseFragment implements View.OnClickListener, ListViewLoadMoreCreater.OnLoadMoreListener {
    private static final String TAG = LiveAttentionFragment.class.getSimpleName();
    /**
     * The adapter is built on this list. handleResult clears it on page 1 and appends to it on
     * later pages; onStart, onFailure and filterDuplicates also read it.
     */
    private List<LaModuleInfo> attentionList = new ArrayList<LaModuleInfo>();
    private LiveAttentionAdapter adapter;
    private Context context;
    /**
     * Next page to request. handleResult raises it only after a non-cache result that reported
     * more data, so a failed load leaves it unchanged for the next try.
     */
    private int page = 1;
    /**
     * Set by parseList from the size of the parsed page, then read by handleResult to decide
     * whether to re-arm the footer and advance page.
     */
    private boolean hasMore = false;
    private LoadingLayout loadingLayout;
    private LiveEmptyView emptyView;
    private PtrTaquFrameLayout refreshLayout;
    private ListViewLoadMoreCreater loadMoreCreater;
    private ListView listView;
    private View notLoginView;
    private TextView loginButton;
    private RegionDao cacheManager;
    /**
     * 1 selects the signed-in user's own follows. loadData tests only for 1, so any other value
     * takes the account list keyed by accountUuid.
     */
    private int listType = 1;
    private String accountUuid;

    /**
     * initView reads the uuid back only when the type is 2.
     */
    public static LiveAttentionFragment newInstance(int type, String uuid) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_TYPE", type);
        args.putString("EXTRA_UUID", uuid);
        LiveAttentionFragment fragment = new LiveAttentionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so both onEventMainThread handlers receive
        // events from creation until destruction.
        EventBusUtils.register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_attention;
    }

    @Override
    protected void initView(View view, Bundle state) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments the type falls back to 1. The type must be set before refreshData
            // below, because loadData picks its URL and parameters from it.
            listType = bundle.getInt("EXTRA_TYPE", 1);
            if (listType == 2) {
                accountUuid = bundle.getString("EXTRA_UUID");
            }
        } else {
            listType = 1;
        }
        context = getActivity();
        emptyView = (LiveEmptyView) view.findViewById(R.id.follow_empty);

        notLoginView = view.findViewById(R.id.follow_not_login);
        refreshLayout = (PtrTaquFrameLayout) view.findViewById(R.id.fragment_ptr_home_ptr_frame);
        refreshLayout.disableWhenHorizontalMove(true);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.load_bar_layout);
        loginButton = (TextView) view.findViewById(R.id.tvLogin);
        loginButton.setOnClickListener(this);
        setupPtrHandler();
        listView = (ListView) view.findViewById(R.id.not_live_list);
        setupItemClick();
        adapter = new LiveAttentionAdapter(context, attentionList);
        listView.setAdapter(adapter);
        loadMoreCreater = new ListViewLoadMoreCreater(context, listView, this);
        // Created before refreshData, because parseList hands it to the parser on the first
        // response.
        cacheManager = new RegionDao(CommonApplication.getInstance());
        refreshData();
    }

    @Override
    protected void onRetry(View view) {
        // Restarts at page 1 but, unlike refreshData, neither posts the refresh event nor hides
        // the not-logged-in view.
        page = 1;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    public void onEventMainThread(EventAccountLogin event) {
        // Only the own-follows list takes the new account's uuid; a type 2 list keeps the uuid it
        // was opened with. Both kinds reload from page 1.
        if (listType == 1) {
            accountUuid = AccountHelper.getInstance().getAccountUuid();
        }
        refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 clears SpmHelper's need-refresh flag and reloads from page 1; other
        // request codes are ignored.
        if (requestCode == 1){
            SpmHelper.getInstance().setNeedRefresh(false);
            refreshData();
        }
    }

    public void refreshData(){
        page = 1;
        EventBusUtils.post(new EventRefreshFollowInfo());
        if (notLoginView != null) {
            notLoginView.setVisibility(View.GONE);
        }
        loadData();
    }


    private void loadData() {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("page", String.valueOf(page));
        parameter.put("limit", String.valueOf(20));
        // Records the page this request is for. If refreshData resets page to 1 while page 3 is in
        // flight, the page 3 result finds 3 != 1 and handleResult ignores it.
        final int reqPage = page;
        if (listType == 1) {
            parameter.put("ticket_id", AccountHelper.getInstance().getTicketId());
        } else {
            parameter.put("account_uuid", accountUuid);
        }
        OkHttpUtils.get(listType == 1 ? ApiUrls4.LIVE_FOLLOW_LIST : ApiUrls4.LIVE_ACCOUNT_FOLLOW_LIST)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params(parameter)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(boolean cache, Object response, IResponseInfo responseInfo) {
                        handleResult(cache, (ArrayList<LaModuleInfo>) response, responseInfo);
                    }

                    @Override
                    public Object parseResponse(boolean cache, IResponseInfo responseInfo) throws Exception {
                        return parseList(cache, responseInfo);
                    }

                    @Override
                    public void onStart(boolean cache) {
                        // The full loading overlay appears only for an empty list that is not
                        // being pulled to refresh. showLoading(true) gives the overlay a
                        // transparent background.
                        if (attentionList.isEmpty() && !refreshLayout.isRefreshing()){
                            showLoading(true);
                        }
                    }


                    public ArrayList<LaModuleInfo> parseList(boolean cache, IResponseInfo responseInfo) throws Exception {
                        // A null or empty parse result means no more pages.
                        ArrayList<LaModuleInfo> data = (ArrayList<LaModuleInfo>) LiveApiParser.parseAttentionList((ApiErrorInfo) responseInfo, cacheManager);
                        if (data == null || data.size() == 0) {
                            hasMore = false;
                        } else {
                            // Sets hasMore for a page of 19 or more items although 20 are
                            // requested: 19 or 20 items give true, 18 gives false.
                            if (data.size() < 19) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            // From page 2 on, new items are checked against those already shown,
                            // so the same host is not listed twice. Page 1 is kept whole because
                            // handleResult clears the list first.
                            if (page != 1) {
                                data = filterDuplicates(data);
                            }
                        }
                        return data;
                    }

                    public void handleResult(boolean cache, ArrayList<LaModuleInfo> data, IResponseInfo responseInfo) {
                        // The overlay and refresh header close before the stale check, so they
                        // also stop for a dropped result.
                        hideLoading();
                        refreshLayout.refreshComplete();
                        // A page asked for before a refresh is dropped.
                        if (reqPage != page) {
                            return;
                        }
                        if (page == 1) {
                            attentionList.clear();
                        }
                        // 增加数据
                        if (data != null) {
                            attentionList.addAll(data);
                        }
                        if (attentionList.isEmpty()) {
                            emptyView.showEmpty(R.drawable.live_ic_empty_follow, R.string.live_empty_follow_text);
                        } else {
                            emptyView.hide();
                        }
                        // Pull-to-refresh is enabled only while logged in, and this is checked
                        // again on each result.
                        refreshLayout.setEnabled(LoginUtils.isLogin());
                        // Only when more data was reported is the footer set idle and page
                        // advanced; otherwise page stays where it was.
                        if (hasMore) {
                            loadMoreCreater.setIdle();
                            if (!cache) {
                                page++;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(boolean cache, IResponseInfo responseInfo) {
                        hideLoading();
                        refreshLayout.refreshComplete();
                        // The footer error shows only when items are already listed. page is not
                        // touched, so the next load-more asks for the same page again.
                        if (!attentionList.isEmpty()) {
                            loadMoreCreater.showError();
                        }
                        if (cache) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Removes from the new page each item whose host uuid matches one already in attentionList,
     * and returns the same list object. The anchor info and host uuid of each new item, and the
     * anchor info of each existing item, are dereferenced, so they must be non-null.
     */
    private ArrayList<LaModuleInfo> filterDuplicates(ArrayList<LaModuleInfo> data) {
        if (data == null) {
            return null;
        }
        if (attentionList.isEmpty()) {
            return data;
        }
        String uuid;
        String rowId;
        // Walks backwards so remove(i) shifts only items already checked. With three items where
        // index 1 matches, removing it moves the old index 2, which was already visited, down to
        // 1.
        for (int i = data.size() - 1; i >= 0; i--) {
            AnchorInfo info = data.get(i).getAnchorInfo();
            uuid = info.getHost_uuid();
            for (LaModuleInfo moduleInfo : attentionList) {
                rowId = moduleInfo.getAnchorInfo().getHost_uuid();
                if (uuid.equals(rowId)) {
                    data.remove(i);
                    break;
                }
            }
        }
        return data;
    }

    public void setupPtrHandler() {
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
    }

    private void showLoading(boolean transparent){
        // true gives background color 0 (transparent); false uses the g7 color.
        loadingLayout.setBackgroundColor(transparent ? 0 : getResources().getColor(R.color.g7));
        loadingLayout.show();
    }

    private void hideLoading(){
        loadingLayout.hide();
    }

    public void setupItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Loger.i(TAG, "position:" + position);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Fetches the current page, which handleResult advanced after the last successful load.
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvLogin){
            ProfileRouter.openProfile(false);
        }
    }

    public void onEventMainThread(LiveHomeTabBean tabBean) {
        // Only tab id 113 triggers this. A list whose first visible row is under 5 is left alone;
        // otherwise it scrolls smoothly to the top.
        if (tabBean != null && tabBean.getId() == 113) {
            if (this.listView.getFirstVisiblePosition() < 5) {
                return;
            }
            this.listView.smoothScrollToPosition(0);
        }
    }
}
