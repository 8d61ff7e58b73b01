/*
 * Shows the user's call history as a paged, pull-to-refresh list, optionally limited by the
 * onlyHasBean flag. That flag both filters the request to CallApi and hides the call icon in the
 * adapter. Paging uses one shared page counter, in the same way as the gift list. The fragment
 * listens on the event bus from onCreate until onDestroy. When a review finishes elsewhere, the
 * star count of that row is updated in place.
 */
package com.veltavio.zenraren.call.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.PtrTaquFrameLayout;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.adapter.CallHistoryAdapter;
import com.veltavio.zenraren.call.bean.CallHistoryInfo;
import com.veltavio.zenraren.call.dao.CallApi;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.event.call.EventCallReviewFinish;
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.utils.EventBusUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class CallHistoryFragment extends BaseFragment implements BaseLoadMoreRecyclerAdapter2.OnLoadMoreListener{
    private PtrTaquFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private ImageView emptyImage;
    private TextView emptyTip;

    private CallHistoryAdapter adapter;
    private List<CallHistoryInfo> calls;
    private int page = 1;
    /**
     * Read from the arguments in onCreate. It is passed to the request on every load and to the
     * adapter once, in initView.
     */
    private boolean onlyHasBean = false;

    public static CallHistoryFragment newInstance(boolean onlyHasBean) {
        CallHistoryFragment fragment = new CallHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("onlyHasBean", onlyHasBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onlyHasBean = getArguments().getBoolean("onlyHasBean");
        // Registration in onCreate is paired with unregister in onDestroy, so review events are
        // received for the fragment's whole lifetime.
        EventBusUtils.getInstance().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_history;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        emptyView = (RelativeLayout) rootView.findViewById(R.id.relEmptyView);
        emptyImage = (ImageView) emptyView.findViewById(R.id.imgEmpty);
        emptyImage.setImageResource(R.drawable.ic_call_history_empty);
        emptyTip = (TextView) emptyView.findViewById(R.id.tvTip);
        emptyTip.setText("暂无通话");

        refreshLayout = (PtrTaquFrameLayout) rootView.findViewById(R.id.ptrTaquFrameLayout);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content,header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Resetting to page 1 makes the next success clear the list before the fresh rows
                // are added.
                page = 1;
                loadHistory();
            }
        });


        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewHistory);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        calls = new ArrayList<>();
        // The adapter shares the calls list, and this fragment is its load-more listener.
        adapter = new CallHistoryAdapter(getActivity(),calls,this);
        adapter.setCallIconHidden(this.onlyHasBean);
        recyclerView.setAdapter(adapter);
        loadHistory();
    }

    @Override
    protected void onRetry(View v) {
        loadHistory();
    }

    private void loadHistory() {

        // Each load requests the current page with the current filter. The result handling here
        // matches the gift list, except for the empty case.
        CallApi.loadCalls(onlyHasBean, page, new GsonCallBack<List<CallHistoryInfo>>() {
            @Override
            public void onSuccess(boolean isFromCache, List<CallHistoryInfo> data, IResponseInfo info) {
                onHistoryLoaded(isFromCache, data, info);
            }

            public void onHistoryLoaded(boolean isFromCache, List<CallHistoryInfo> data, IResponseInfo info) {
                refreshLayout.refreshComplete();
                adapter.setStateHide();
                if(page == 1){
                    calls.clear();
                    adapter.notifyDataSetChanged();
                }
                if(data != null && !data.isEmpty()){
                    calls.addAll(data);
                    adapter.notifyDataSetChanged();
                    adapter.setStateIdle();
                }

                // When the list is still empty after a load, the base fragment's tip is shown with
                // the call-history image and text.
                if(calls != null && calls.isEmpty()){
                    showTip(R.drawable.call_ic_empty_call_history, "暂无通话记录", "");
                }

                // The page advances after every successful response, even when that response had
                // no rows.
                page++;
            }

            @Override
            public void onFailure(boolean isFromException, IResponseInfo info) {
                refreshLayout.refreshComplete();
                // An exception puts the adapter footer into its error state. Other failures show
                // the full network error screen, and the page counter is left unchanged.
                if(isFromException){
                    adapter.setStateError();
                } else {
                    ApiErrorInfo errorInfo = (ApiErrorInfo) info;
                    showNetError(errorInfo.getNetError());
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.getInstance().unregister(this);
    }

    /**
     * The position is the list index that the review dialog was given. An index outside the
     * current list is ignored, for example position 5 when a refresh left 3 rows.
     */
    public void onEventMainThread(EventCallReviewFinish eventCallReviewFinish) {
        int position = eventCallReviewFinish.getPosition();
        if(position >= 0 && position < calls.size()) {
            // The event's rate becomes the row's review star, and the whole list is redrawn.
            calls.get(position).setReview_star(eventCallReviewFinish.getRate());
            adapter.notifyDataSetChanged();
        }
    }
}
