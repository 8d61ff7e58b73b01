/*
 * Shows a paged, pull-to-refresh list of call hosts for one group id taken from the arguments.
 * Each request uses the current pageIndex and is answered by a new HostListCallBack that remembers
 * that page, so an answer for a page that is no longer current is dropped. Refresh resets to page
 * 1, and a successful answer for page 1 clears hostList; load-more increments the page and appends
 * hosts not already listed. The list given to the adapter is the same instance the callbacks
 * change.
 */
package com.veltavio.zenraren.call.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.PtrTaquFrameLayout;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.adapter.CallHostListAdapter;
import com.veltavio.zenraren.call.bean.CallHostListInfo;
import com.veltavio.zenraren.call.dao.CallApi;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.bean.call.CallHostInfo;
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.http.ApiErrorInfo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class CallerCategoryFragment extends BaseFragment implements BaseLoadMoreRecyclerAdapter2.OnLoadMoreListener{
    private String groupId;
    private TextView emptyView;
    private CallHostListAdapter adapter;
    private PtrTaquFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private List<CallHostInfo> hostList;
    private int pageIndex = 1;

    /**
     * The argument key is spelled "gorupId" in both put and get, so the two must stay identical.
     */
    public static CallerCategoryFragment newInstance(String groupId){
        CallerCategoryFragment fragment = new CallerCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gorupId",groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.groupId = getArguments().getString("gorupId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_host_list;
    }

    @Override
    protected void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }

    @Override
    protected void onRetry(View view) {
        loadHostList();
    }

    private void initViews(@NonNull View view) {
        this.emptyView = (TextView) view.findViewById(R.id.tvEmpty);
        this.refreshLayout = (PtrTaquFrameLayout) view.findViewById(R.id.ptrTaquFrameLayoutCall);
        this.refreshLayout.disableWhenHorizontalMove(true);
        // Pull is allowed only when the content is at its top. Starting a refresh resets to page 1
        // before loading.
        this.refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                loadHostList();
            }
        });

        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewCallList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.hostList = new ArrayList<>();
        this.adapter = new CallHostListAdapter(getActivity(), hostList, this);
        this.recyclerView.setAdapter(adapter);
        loadHostList();
    }

    private void loadHostList() {
        CallApi.getHostList(pageIndex,groupId,new HostListCallBack());
    }

    /**
     * The page is advanced before the request so that the new callback captures it. A service
     * failure on that page rolls it back.
     */
    @Override
    public void onLoadMore() {
        pageIndex++;
        loadHostList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * requestPage is captured when loadHostList builds the callback, which is when the request is
     * sent. addedCount counts only this answer's new hosts.
     */
    private class HostListCallBack extends GsonCallBack<CallHostListInfo> {
        private int addedCount;
        private final int requestPage = pageIndex;
        
        @Override
        public void onSuccess(boolean handleCache, CallHostListInfo data, IResponseInfo responseInfo) {
            // Drops stale answers. If page 3 is loading and the user refreshes, pageIndex becomes
            // 1; when page 3 arrives, requestPage 3 differs from 1, so it neither clears nor
            // appends.
            if (requestPage != pageIndex) {
                return;
            }
            refreshLayout.refreshComplete();
            adapter.setStateHide();
            // The list is cleared only here, on a successful page-1 answer, so old items stay on
            // screen during a refresh. A null body for page 1 leaves the list empty.
            if (requestPage == 1) {
                hostList.clear();
            }
            if (data == null) {
                return;
            }
            if (data.getCallHostList() != null && !data.getCallHostList().isEmpty()) {
                emptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < data.getCallHostList().size(); i++) {
                    CallHostInfo callHostInfo = data.getCallHostList().get(i);
                    // Hosts already present by equals are skipped, so overlapping pages don't
                    // repeat a host. If every host is already present, addedCount stays 0 and the
                    // adapter is not set back to idle.
                    if (!hostList.contains(callHostInfo)) {
                        addedCount++;
                        hostList.add(callHostInfo);
                    }
                }
                
                if(addedCount > 0){
                    adapter.setStateIdle();
                }
                adapter.clearHolders();
            } else if (pageIndex <= 1) {
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
        }
        
        @Override
        public void onFailure(boolean isServiceFailure, IResponseInfo info) {
            if (requestPage != pageIndex) {
                return;
            }
            refreshLayout.refreshComplete();
            if (isServiceFailure) {
                // A service failure on page 1 clears the list. On a later page the page number
                // is rolled back so that page is requested again.
                if (pageIndex <= 1) {
                    hostList.clear();
                } else {
                    pageIndex--;
                }
                adapter.clearHolders();
            } else {
                // Non-service failures must carry an ApiErrorInfo for this cast. The error view's
                // retry goes to onRetry, which reloads the current pageIndex.
                ApiErrorInfo apiErrorInfo = (ApiErrorInfo) info;
                showLoadError(apiErrorInfo.getErrorType());
            }
        }
    }
}
