/*
 * Shows a list of call invitations of one type, fetched from the server and drawn by
 * CallInvitationAdapter, which also receives the limit count. When the view is built, the "near"
 * type first waits for a GPS address and then loads with city and coordinates. Every other type
 * loads at once with empty location parameters. Loaded items are appended to a list that this
 * fragment shares with the adapter. Between onCreate and onDestroy the fragment listens on the
 * event bus for invitation changes from other types and copies their selection flag onto matching
 * rows here.
 */
package com.veltavio.zenraren.call.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.call.adapter.CallInvitationAdapter;
import com.veltavio.zenraren.common.api.ApiUrls2;
import com.veltavio.common.model.addr.GpsAddrInfo;
import com.veltavio.zenraren.common.bean.call.CallInvitationInfo;
import com.veltavio.zenraren.common.event.call.EventCallInvitationChange;
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.GpsHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class CallInvitationFragment extends BaseFragment {
    @BindView(R2.id.load_bar_layout)
    LoadingLayout mLoadingBar;
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;


    /**
     * Holds the view passed to initView, which ButterKnife binds against.
     */
    private View rootView;
    private String invitationType;
    /**
     * Passed on to the adapter only; this class does not enforce it itself.
     */
    private int limitCount;
    /**
     * Non-null only while a location request is pending; both listener callbacks and onDestroy set
     * it back to null.
     */
    private GpsHelper locationHelper;
    /**
     * The same list instance is given to the adapter, so appending to it and notifying updates the
     * rows. It stays null until initView runs, which is why refreshInvitation checks it.
     */
    private List<CallInvitationInfo> invitationList;
    private CallInvitationAdapter adapter;

    /**
     * The keys "type" and "limitCount" must match the ones read in onCreate.
     */
    public static CallInvitationFragment newInstance(String invitationType, int limitCount) {
        CallInvitationFragment fragment = new CallInvitationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", invitationType);
        bundle.putInt("limitCount", limitCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires construction through newInstance; without arguments, getArguments returns null
        // and this line throws.
        invitationType = getArguments().getString("type");
        limitCount = getArguments().getInt("limitCount");
        // The registration lasts for the fragment's whole lifetime and is paired with the
        // unregister call in onDestroy.
        EventBusUtils.getInstance().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_invitation;
    }

    @Override
    protected void initView(View mRootView, Bundle savedInstanceState) {
        rootView = mRootView;
        // Binding has to happen before initRecyclerView, which uses mRecyclerView.
        ButterKnife.bind(this, rootView);

        initRecyclerView();

        // Only the "near" type waits for a location. Writing the constant first keeps a null type
        // from throwing here.
        if ("near".equals(invitationType)) {
            if (locationHelper == null) {
                locationHelper = new GpsHelper(getActivity(), new GpsHelper.GpsLocationListener() {
                    @Override
                    public void onAddressResult(GpsAddrInfo addrInfo) {
                        // A null address skips loading altogether, so the list stays empty. The
                        // helper is still stopped, so the location is requested only once.
                        if (addrInfo != null) {
                            loadInvitations(addrInfo);
                        }
                        locationHelper.stopLocation();
                        locationHelper = null;
                    }

                    @Override
                    public void onLocationResult(BDLocation bdLocationInfo) {
                        // Stops the request without loading anything; only the address callback
                        // triggers a load.
                        locationHelper.stopLocation();
                        locationHelper = null;
                    }
                });
            }
            // Starts the request; the result arrives later through the listener above.
            locationHelper.startLocation();
        } else {
            loadDefaultInvitations();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        invitationList = new ArrayList<>();
        adapter = new CallInvitationAdapter(getActivity(), invitationList, invitationType, limitCount);
        mRecyclerView.setAdapter(adapter);
    }

    private void loadDefaultInvitations() {
        loadInvitations(null);
    }

    /**
     * The ticket id and type are always sent. With a null addrInfo, city, longitude and latitude
     * are sent as empty strings, as for every type other than "near".
     */
    private void loadInvitations(GpsAddrInfo addrInfo) {
        OkHttpUtils.post(ApiUrls2.CALL_INVITATION_LIST)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("type", invitationType)
                .params("city", addrInfo == null ? "" : addrInfo.getCity())
                .params("longitude", addrInfo == null ? "" : addrInfo.getLongitude())
                .params("latitude", addrInfo == null ? "" : addrInfo.getLatitude())
                .execute(new GsonCallBack<List<CallInvitationInfo>>() {
                    @Override
                    public void onStart(boolean isFromCache) {
                        super.onStart(isFromCache);
                        // If the loading bar is a Dialog, it is shown through VdsAgent.showDialog;
                        // otherwise its own show() is called.
                        if (!((Object) mLoadingBar instanceof Dialog)) {
                            mLoadingBar.show();
                        } else {
                            VdsAgent.showDialog((Dialog) (Object) mLoadingBar);
                        }
                    }

                    @Override
                    public void onSuccess(boolean isFromCache, List<CallInvitationInfo> resultArray, IResponseInfo responseInfo) {
                        mLoadingBar.hide();
                        // A null or empty result only hides the loading bar and leaves the
                        // existing rows as they are.
                        if (resultArray == null || resultArray.isEmpty()) {
                            return;
                        }
                        // Appends rather than replaces, so a second load adds to the rows already
                        // there.
                        invitationList.addAll(resultArray);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(boolean isRespError, IResponseInfo respInfo) {
                        mLoadingBar.hide();
                        // For a server error, the response message is shown as a toast; otherwise
                        // respInfo is cast to ApiErrorInfo and its error info goes to
                        // showNetError.
                        if (isRespError) {
                            ToastUtils.showShort(respInfo.getResponseMsg());
                        } else {
                            showNetError(((ApiErrorInfo) respInfo).getErrorInfo());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.getInstance().unregister(this);
        // Releases a location request that is still pending when the fragment is destroyed before
        // any result arrives.
        if (locationHelper != null) {
            locationHelper.release();
            locationHelper = null;
        }
    }

    @Override
    protected void onRetry(View view) {

    }

    /**
     * Called by the event bus on the main thread. Events whose type equals this fragment's type
     * are ignored, so only changes made in lists of other types are applied here.
     */
    public void onEventMainThread(EventCallInvitationChange event) {
        if (event != null) {
            if (!this.invitationType.equals(event.getInvitationType())) {
                refreshInvitation(event.getInfo());
            }
        }
    }

    /**
     * The match relies on CallInvitationInfo.equals. The stored item takes the incoming selection
     * flag, and the row is redrawn, only when the flag differs between the stored and the incoming
     * item.
     */
    public void refreshInvitation(CallInvitationInfo info) {
        // Logs the fragment and the whole list at error level on every call.
        Loger.e(CallInvitationFragment.this.toString() + "mCallInvitationList=" + invitationList);
        if (invitationList != null) {
            int index = invitationList.indexOf(info);
            if (index >= 0) {
                CallInvitationInfo oldInfo = invitationList.get(index);
                if (oldInfo.isInvitationSelect() != info.isInvitationSelect()) {
                    oldInfo.setInvitationSelect(info.isInvitationSelect());
                    adapter.notifyItemChanged(index);
                }
            }
        } else {
            // A null list means initView has not run yet, so the event is only logged.
            Loger.e(CallInvitationFragment.this.toString() + "---mInvitationType=" + invitationType);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
