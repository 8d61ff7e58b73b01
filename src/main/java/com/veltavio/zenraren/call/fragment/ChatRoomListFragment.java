/*
 * Shows one type of chat room list in a two-column grid, loaded page by page from CallApi; the
 * "near" type needs the device's city first. initView builds the grid, then either loads at once
 * with an empty city or goes through initLocation. initLocation reuses a city cached in
 * preferences and then asks GpsHelper for a fresh location. Every load reads the shared page
 * field: page 1 replaces roomList, later pages append, and a failed later page steps the counter
 * back. The parent's autoRefresh is called after each response, and a red-packet event updates
 * matching rooms in place.
 */
package com.veltavio.zenraren.call.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.base.utils.ObjectUtils;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.adapter.ChatRoomListAdapter;
import com.veltavio.zenraren.call.bean.ChatRoomListInfo;
import com.veltavio.zenraren.call.bean.ChatRoomModel;
import com.veltavio.zenraren.call.dao.CallApi;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.common.model.addr.GpsAddrInfo;
import com.veltavio.zenraren.common.event.call.EventChatRoomGetRedPacket;
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.helper.GpsHelper;
import com.veltavio.zenraren.common.live4chat.helper.Live4ChatHelper;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.PreferenceUtils;
import com.veltavio.zenraren.common.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomListFragment extends BaseFragment implements
        BaseLoadMoreRecyclerAdapter2.OnLoadMoreListener{

    /**
     * Value of the "type" argument: "near" loads by city, "follow" picks its own empty-state image
     * and text, and any other value loads with an empty city.
     */
    private String listType;
    private TextView emptyView;
    private RecyclerView recyclerView;
    private ChatRoomListAdapter adapter;
    /**
     * The adapter shares this list, so it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<ChatRoomListInfo> roomList = new ArrayList<>();
    private GridLayoutManager layoutManager;
    private GpsHelper gpsHelper;
    /**
     * Last known address, whose city every near load sends; it is set from the preference cache or
     * from a location result with a different city.
     */
    private GpsAddrInfo gpsAddrInfo;
    /**
     * 1-based page of the latest request; onLoadMore raises it before loading, and refresh resets
     * it to 1.
     */
    private int page = 1;
    /**
     * Stores the type under "type" for onCreate to read; onCreate dereferences getArguments, so
     * the fragment needs arguments like the ones this factory sets.
     */
    public static ChatRoomListFragment newInstance(String listType) {
        ChatRoomListFragment fragment = new ChatRoomListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getArguments().getString("type");
        // Registered here and unregistered in onDestroy, so onEventMainThread receives red-packet
        // events for the fragment's whole life.
        EventBusUtils.getInstance().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio_chat_room;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initRecyclerView(view);
        // A near list waits for a city, cached or located, before its first load.
        if ("near".equals(listType)){
            initLocation();
        }else {
            loadRoomList("");
        }
        Live4ChatHelper.init();
    }

    private void initRecyclerView(View view){
        emptyView = (TextView) view.findViewById(R.id.tvEmpty);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewCallList);
        // The item decoration is given the same span count of 2, with 16 dp of spacing.
        layoutManager = new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, SizeUtils.dp2px(16), true));

        adapter = new ChatRoomListAdapter(this,roomList);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Restarts at page 1. A near list with a known city reloads that city at once, otherwise it
     * only calls the parent's autoRefresh; either way a new location request follows, which loads
     * again when the result brings a different city.
     */
    public void refresh(){
        page = 1;
        if ("near".equals(listType)){
            if (gpsAddrInfo != null) {
                loadRoomList(gpsAddrInfo.getCity());
            } else if (getParentFragment() instanceof ChatRoomHomeFragment) {
                ((ChatRoomHomeFragment) getParentFragment()).autoRefresh();
            }

            requestLocation();
        }else {
            loadRoomList("");
        }
    }


    private void initLocation(){
        // The cached value is a serialized GpsAddrInfo; an empty or unreadable string leaves
        // gpsAddrInfo null, so nothing loads until the location result arrives.
        String address = PreferenceUtils.getInstance().getString("gps_addr_info");
        try {
            if (!TextUtils.isEmpty(address)) {
                gpsAddrInfo = (GpsAddrInfo) ObjectUtils.deSerialization(address);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With a cached city the list shows at once; the request below reloads only if the city
        // has changed.
        if (gpsAddrInfo != null) {
            loadRoomList(gpsAddrInfo.getCity());
        }

        requestLocation();
    }

    private void requestLocation() {
        // Both listener paths release and null the helper after each result, so the next call
        // builds a new one; an existing helper is reused and only started again.
        if (gpsHelper == null) {
            gpsHelper = new GpsHelper(getContext(), new GpsHelper.GpsLocationListener() {
                @Override
                public void onLocationSuccess(GpsAddrInfo info) {
                    Loger.e("GpsHelper", "info=" + info);
                    try {
                        // With no location result and no cached address, the list is cleared and
                        // the location-needed empty state is shown.
                        if (info == null && gpsAddrInfo == null) {
                            roomList.clear();
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_room_location_empty,0,0);
                            emptyView.setText("开启定位后才能看到附近的人哦");
                        }

                        // Reloads only when the city differs from the current one; for example, a
                        // cached city A with a result of A loads nothing more, while a result of B
                        // loads B.
                        if (info != null && (gpsAddrInfo == null || !gpsAddrInfo.getCity().equals(info.getCity()))) {
                            gpsAddrInfo = info;
                            Loger.e("gpsAddrInfo.getCity()=" + gpsAddrInfo.getCity());
                            loadRoomList(gpsAddrInfo.getCity());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    gpsHelper.release();
                    gpsHelper = null;
                }

                @Override
                public void onLocationFailure(BDLocation bdLocation) {
                    Loger.e("onFailureHasId");
                    // A null location shows no toast and leaves the list as it is.
                    if (bdLocation != null){
                        // A server error location type (167) adds a hint that the location
                        // permission may be turned off.
                        ToastUtils.showShort("定位失败，error="+bdLocation.getLocType() + (BDLocation.TypeServerError == bdLocation.getLocType() ? ".请您检查是否禁用获取位置信息权限，尝试重新请求定位" :""));
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_room_location_empty,0,0);
                        emptyView.setText("开启定位后才能看到附近的人哦");
                    }
                    gpsHelper.release();
                    gpsHelper = null;
                }
            });
        }
        gpsHelper.start();
    }



    private void loadRoomList(String city){

        recyclerView.setVisibility(View.VISIBLE);

        // The callbacks check the page field at response time, not the page value sent with this
        // request.
        CallApi.getChatRoomList(page, listType,city,new GsonCallBack<ChatRoomModel>() {
            @Override
            public void onSuccess(boolean success, ChatRoomModel result, IResponseInfo respInfo) {
                // The parent is notified on success and on failure alike.
                if(getParentFragment() instanceof ChatRoomHomeFragment){
                    ((ChatRoomHomeFragment)getParentFragment()).autoRefresh();
                }
                // The adapter state is first set to hidden, and only a page of more than five
                // rooms sets it back to idle; for example, 6 rooms give idle, while 5 rooms leave
                // it hidden.
                adapter.setStateHide();
                // A first page replaces the list even when the result is null, which leaves an
                // empty grid without the empty-state text.
                if (page <=1){
                    roomList.clear();
                }
                if (result != null){
                    List<ChatRoomListInfo> list = result.getList();
                    if (list != null && list.size()>0){
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        roomList.addAll(list);
                        if (list.size()>5){
                            adapter.setStateIdle();
                        }
                    }else {
                        // An empty later page only leaves the grid as it was; the empty state is
                        // shown just for page 1.
                        if (page <=1){
                            emptyView.setVisibility(View.VISIBLE);
                            if ("follow".equals(listType)){
                                emptyView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_room_list_follow_empty,0,0);
                                emptyView.setText("你还没有关注的聊天室");
                            }else {
                                emptyView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_room_list_empty,0,0);
                                emptyView.setText("当前时段暂无聊天室");
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStart(boolean showLoading) {
                super.onStart(showLoading);
            }

            @Override
            public void onFailure(boolean showMsg, IResponseInfo respInfo) {
                if(getParentFragment() instanceof ChatRoomHomeFragment){
                    ((ChatRoomHomeFragment)getParentFragment()).autoRefresh();
                }
                // A failed first page keeps the old rows and shows a toast. A failed later page
                // steps page back, for example from 3 to 2, so the next load-more asks for page 3
                // again, and it marks the adapter as error.
                if (page <=1){
                    ToastUtils.showShort(respInfo.getResponseMsg("刷新失败"));
                }else {
                    page--;
                    adapter.setStateError();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page is raised before loading, so the success path appends rather than replaces.
        page += 1;
        if ("near".equals(listType)){
            if (gpsAddrInfo != null) {
                loadRoomList(gpsAddrInfo.getCity());
            }
        }else {
            loadRoomList("");
        }
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.getInstance().unregister(this);
        // An outstanding location request is released with the fragment.
        if (gpsHelper != null) {
            gpsHelper.release();
            gpsHelper = null;
        }
    }

    @Override
    protected void onRetry(View view) {
        if ("near".equals(listType)){
            if (gpsAddrInfo != null) {
                loadRoomList(gpsAddrInfo.getCity());
            }
        }else {
            loadRoomList("");
        }
    }

    /**
     * Sets red_packet to 0 on every room whose account uuid equals the event's; more than one room
     * may match, and the grid is redrawn once at the end.
     */
    public void onEventMainThread(EventChatRoomGetRedPacket event){
        for (ChatRoomListInfo info : roomList){
            if (info.getAccount_uuid().equals(event.getAccount_uuid())){
                info.setRed_packet(0);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
