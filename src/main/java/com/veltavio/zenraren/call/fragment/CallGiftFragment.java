/*
 * Shows a paged, pull-to-refresh list of gift income records. The reward type from the arguments
 * chooses between two endpoints. A single page counter is shared by pull-to-refresh, load-more and
 * retry. Page 1 replaces the rows, and later pages append to the same list the adapter reads from.
 * An empty view appears when no rows are held.
 */
package com.veltavio.zenraren.call.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.GetRequest;
import cn.evterix.library.widget.PtrTaquFrameLayout;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.adapter.CallGiftListAdapter;
import com.veltavio.zenraren.call.bean.CallGiftInComeInfo;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class CallGiftFragment extends BaseFragment implements BaseLoadMoreRecyclerAdapter2.OnLoadMoreListener{
    private PtrTaquFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private ImageView emptyImage;
    private TextView emptyTip;

    private CallGiftListAdapter adapter;
    private List<CallGiftInComeInfo> gifts;
    /**
     * The next page to request. Pull-to-refresh resets it to 1, and it is advanced after each
     * successful response.
     */
    private int page = 1;
    private int rewardType;

    public static CallGiftFragment newInstance(int rewardType) {
        CallGiftFragment fragment = new CallGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_reward_type", rewardType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance(2), so the list uses the type-2 endpoint.
     */
    public static CallGiftFragment newInstance() {
        CallGiftFragment fragment = new CallGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_reward_type", 2);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_gift;
    }

    @Override
    protected void onRetry(View v) {
        loadGifts();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // getInt gives 0 when the key is absent, and 0 selects the non-type-2 endpoint.
        rewardType = getArguments().getInt("intent_reward_type");
        emptyView = (RelativeLayout) rootView.findViewById(R.id.relEmptyView);
        emptyImage = (ImageView) emptyView.findViewById(R.id.imgEmpty);
        emptyImage.setImageResource(R.drawable.ic_call_history_empty);
        emptyTip = (TextView) emptyView.findViewById(R.id.tvTip);
        emptyTip.setText("暂无礼物");

        refreshLayout = (PtrTaquFrameLayout) rootView.findViewById(R.id.ptrTaquFrameLayout);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A refresh may start only when the list content can be pulled down, that is, when
                // it is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content,header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                page = 1;
                loadGifts();
            }
        });


        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewCallGift);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        gifts = new ArrayList<>();
        // The adapter reads the same list object that the callback clears and fills, so each
        // change must be followed by a notify call. Passing this makes onLoadMore drive the next
        // page.
        adapter = new CallGiftListAdapter(getActivity(),gifts,this);
        recyclerView.setAdapter(adapter);
        loadGifts();
    }

    private void loadGifts() {
        // Type 2 uses its own endpoint, and every other value shares the second one.
        String url = rewardType == 2 ? ApiUrls4.CALL_GIFT_LIST_TYPE_2 : ApiUrls4.CALL_GIFT_LIST_OTHER_TYPE;
        GetRequest request = OkHttpUtils.get(url)
                .params("page", String.valueOf(page))
                .params("ticket_id",AccountHelper.getInstance().getTicketId());

        request.execute(new GsonCallBack<List<CallGiftInComeInfo>>() {
            @Override
            public void onSuccess(boolean isFromCache, List<CallGiftInComeInfo> data, IResponseInfo info) {
                onGiftsLoaded(isFromCache, data, info);
            }

            // Example: page 1 returns 20 rows, so the list holds 20 and page becomes 2. A later
            // page that returns nothing leaves the 20 rows, keeps the footer hidden and still
            // moves page to 3.
            public void onGiftsLoaded(boolean isFromCache, List<CallGiftInComeInfo> data, IResponseInfo info) {
                refreshLayout.refreshComplete();
                // The footer is hidden first, and the idle state is restored only when this
                // response brought rows.
                adapter.setStateHide();
                if(page == 1){
                    gifts.clear();
                    adapter.notifyDataSetChanged();
                }
                if(data != null && !data.isEmpty()){
                    gifts.addAll(data);
                    adapter.notifyDataSetChanged();
                    adapter.setStateIdle();
                }

                // The empty view is shown while there are no rows and hidden once a load brings
                // rows.
                if(gifts != null && gifts.isEmpty()){
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }


                // The counter advances even when the response held no rows.
                page++;
            }

            @Override
            public void onFailure(boolean isFromException, IResponseInfo info) {
                refreshLayout.refreshComplete();
                if(isFromException){
                    adapter.setStateError();
                } else {
                    // Failures that are not exceptions are cast to ApiErrorInfo, and the base
                    // fragment's network error screen is shown.
                    ApiErrorInfo errorInfo = (ApiErrorInfo) info;
                    showNetError(errorInfo.getNetError());
                }
            }

        });
    }

    @Override
    public void onLoadMore() {
        loadGifts();
    }
}
