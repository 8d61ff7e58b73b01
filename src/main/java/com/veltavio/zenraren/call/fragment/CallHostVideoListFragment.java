/*
 * Shows a two-column grid of call hosts for one tab type, with pull-to-refresh and load-more, in
 * which items can play video. ListVideoHelper is given the same hostList and RecyclerView as the
 * adapter. It receives every scroll event and is paused or resumed as the fragment's visibility
 * hint changes. Each page request ends in VideoListCallback, which rebuilds the list on page 1,
 * appends unseen hosts and advances the page. It then asks the helper to autoplay 200 ms later.
 */
package com.veltavio.zenraren.call.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.PtrTaquFrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.adapter.CallHostVideoListAdapter;
import com.veltavio.zenraren.call.bean.CallHostListInfo;
import com.veltavio.zenraren.call.dao.CallApi;
import com.veltavio.zenraren.call.helper.listvideo.ListVideoHelper;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.bean.call.CallHostInfo;
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.widget.GridSpacingItemDecoration;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class CallHostVideoListFragment extends BaseFragment implements BaseLoadMoreRecyclerAdapter2.OnLoadMoreListener {
    private String type;
    private TextView emptyView;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private PtrTaquFrameLayout refreshLayout;
    /**
     * Reads hostList directly, so hosts the callback adds are visible to it without a copy.
     */
    private ListVideoHelper<CallHostInfo> videoHelper;
    private CallHostVideoListAdapter adapter;
    private List<CallHostInfo> hostList;
    /**
     * Next page to request. It is reset to 1 on refresh.
     */
    private int page = 1;

    public static CallHostVideoListFragment newInstance(String type) {
        CallHostVideoListFragment fragment = new CallHostVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_host_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Unlike the list tab, there is no fallback here, so a missing argument is passed to the
        // request as null.
        type = getArguments().getString("type");

        initViews(view);
        loadPage();
        // Makes the helper the adapter's source for the playing position.
        adapter.setPlayingPositionProvider(videoHelper);
    }

    @Override
    protected void onRetry(View v) {
        loadPage();
    }

    private void initViews(View view) {
        emptyView = (TextView) view.findViewById(R.id.tvEmpty);

        refreshLayout = (PtrTaquFrameLayout) view.findViewById(R.id.ptrTaquFrameLayoutCall);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                // Clears the helper's playing state before page 1 replaces the list it reads.
                videoHelper.reset();
                loadPage();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewCallList);
        // Two columns with 16dp spacing, edges included.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, SizeUtils.dp2px(16), true));

        hostList = new ArrayList<>();
        adapter = new CallHostVideoListAdapter(getActivity(), hostList, this);
        recyclerView.setAdapter(adapter);

        // Built after hostList and the adapter exist, so it shares the list instance the callback
        // fills.
        videoHelper = new ListVideoHelper<>(getContext(), hostList, recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Created with the fragment, so it exists before initViews registers it. It forwards each
     * scroll state change and offset to videoHelper unchanged.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            videoHelper.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            videoHelper.onScrolled(recyclerView, dx, dy);
        }
    };

    private void loadPage() {
        // Every tab here uses the plain host list, with no location.
        CallApi.getHostList(page, type, new VideoListCallback());
    }

    @Override
    public void onLoadMore() {
        loadPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the helper is released here.
        if (videoHelper != null)
            videoHelper.release();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (videoHelper != null)
                videoHelper.resume();
        } else {
            if (videoHelper != null)
                videoHelper.pause();
        }
    }

    /**********************************
     * 加载分页数据
     ***********************************/
    private class VideoListCallback extends GsonCallBack<CallHostListInfo> {
        /**
         * Counts only this request's additions, since each request gets a new callback.
         */
        private int addedCount;

        @Override
        public void onSuccess(boolean isFromCache, CallHostListInfo callHostListInfo, IResponseInfo response) {
            refreshLayout.refreshComplete();
            adapter.setStateHide();

            // Page 1 starts from an empty list; this tab has no preview rows.
            if (page == 1) {
                hostList.clear();
            }

            if (callHostListInfo != null) {
                if (callHostListInfo.getCallHostList() != null && !callHostListInfo.getCallHostList().isEmpty()) {
                    emptyView.setVisibility(View.GONE);

                    for (int i = 0; i < callHostListInfo.getCallHostList().size(); i++) {
                        CallHostInfo item = callHostListInfo.getCallHostList().get(i);
                        // Uses CallHostInfo equality to skip hosts already shown.
                        if (!hostList.contains(item)) {
                            addedCount++;
                            hostList.add(item);
                        }
                    }

                    if (addedCount > 0)
                        adapter.setStateIdle();

                    // Autoplay is posted 200 ms after the new items are added. It is dropped if
                    // the activity is gone or finishing by then.
                    if (videoHelper != null && getView() != null) {
                        getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    videoHelper.autoPlay();
                                }
                            }
                        }, 200);
                    }

                } else {
                    if (page <= 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // Page advances whenever a body arrives, even an empty one. Example: an empty
                // reply for page 2 sets page to 3.
                page = callHostListInfo.getPage() + 1;
            }
            // Redraws the whole grid after every success, including a null body.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(boolean isFromCache, IResponseInfo errorInfo) {
            refreshLayout.refreshComplete();

            // A failure with cached data empties page 1 and redraws. A network failure shows the
            // error view with the ApiErrorInfo status.
            if (isFromCache) {
                if (page == 1) {
                    hostList.clear();
                }
                adapter.notifyDataSetChanged();
            } else {
                ApiErrorInfo apiErrorInfo = (ApiErrorInfo) errorInfo;
                showNetError(apiErrorInfo.getErrorStatus());
            }
        }
    }

}
