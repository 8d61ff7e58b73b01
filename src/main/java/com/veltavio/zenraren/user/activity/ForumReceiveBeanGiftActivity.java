/*
 * Shows a paged list of received gifts for the current account, fetched from RECEIVED_BEAN_GIFTS
 * one page at a time. pageIndex is the next page to ask for: pull-to-refresh resets it to 1, the
 * adapter's load-more callback and the retry button request it, and each successful response
 * advances it. The list is shared with the adapter and changed in place before
 * notifyDataSetChanged.
 */
package com.veltavio.zenraren.user.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.PtrTaquFrameLayout;

import com.evmeza.widget.EmptyRecyclerView;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.adapter.ReceiveBeanGiftAdapter;
import com.veltavio.zenraren.user.bean.ReceiveBeanGiftInfo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ForumReceiveBeanGiftActivity extends BaseActivity implements BaseLoadMoreRecyclerAdapter2.OnLoadMoreListener {

    /**
     * Starts at 1 and only a successful response moves it on, so a failed page is asked for again
     * on the next load.
     */
    private int pageIndex = 1;

    private PtrTaquFrameLayout ptrFrameLayout;
    private EmptyRecyclerView recyclerView;
    private ReceiveBeanGiftAdapter adapter;

    private List<ReceiveBeanGiftInfo> beanGiftList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_receive_bean_gift);
        showBackButton();
        setTitle("累计收到礼物");
        initView();
        showLoading(false);
        loadBeanGifts();
    }

    private void initView() {
        ptrFrameLayout = (PtrTaquFrameLayout) findViewById(R.id.ptrTaquFrameLayout);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //为了刷新清空所有，必须从第一页开始请求
                pageIndex = 1;
                loadBeanGifts();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        beanGiftList = new ArrayList<>();
        adapter = new ReceiveBeanGiftAdapter(this, this, beanGiftList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onOtherClick(View v) {

    }

    private void loadBeanGifts() {
        // Captures the page this request is for; if a refresh resets pageIndex while, say, page 3
        // is in flight, that reply sees pageIndex 1 and is dropped, so it cannot append to the
        // refreshed list.
        final int requestPage = pageIndex;
        OkHttpUtils.get(ApiUrls4.RECEIVED_BEAN_GIFTS).
                params("page", "" + pageIndex).
                params("account_uuid", AccountHelper.getInstance().getAccountUuid()).
                execute(new GsonCallBack<List<ReceiveBeanGiftInfo>>() {
                    @Override
                    public void onSuccess(boolean isCahce, List<ReceiveBeanGiftInfo> data, IResponseInfo info) {
                        if (requestPage != pageIndex) {
                            return;
                        }
                        handleBeanGifts(isCahce, data, info);
                    }

                    @Override
                    public void onFailure(boolean isFromCache, IResponseInfo responseInfo) {
                        if (requestPage != pageIndex) {
                            return;
                        }
                        ptrFrameLayout.refreshComplete();
                        hideLoading();
                        adapter.setStateHide();
                        // Only a failed first page replaces the screen with the network error
                        // view; a failed later page just hides the footer and keeps the loaded
                        // items.
                        if (pageIndex == 1) {
                            // The cast expects the failure info to be an ApiErrorInfo, which
                            // carries the error type for the error view.
                            showNetError(((ApiErrorInfo) responseInfo).getErrorType());
                        }
                    }
                });
    }

    private void handleBeanGifts(boolean isCache, List<ReceiveBeanGiftInfo> datas, IResponseInfo info) {
        ptrFrameLayout.refreshComplete();
        hideLoading();
        adapter.setStateHide();
        // The first page replaces the list's contents, while later pages append to it.
        if (pageIndex == 1) {
            beanGiftList.clear();
        }
        // Only a non-empty page sets the footer back to idle; an empty or null page leaves it
        // hidden.
        if (datas != null && !datas.isEmpty()) {
            beanGiftList.addAll(datas);
            adapter.setStateIdle();
        }
        adapter.notifyDataSetChanged();
        // Advances even on an empty page, e.g. an empty page 4 leaves pageIndex at 5.
        pageIndex++;
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        // Asks again for the current pageIndex, which the failed request did not advance.
        onReload();
        showLoading(false);
        loadBeanGifts();
    }

    @Override
    public void onLoadMore() {
        loadBeanGifts();
    }
}
