/*
 * Shows the current room managers in a horizontal list, loaded with a network-only request that
 * carries the account ticket. The managers field is shared by the load callback, the event handler
 * and the click handler. An EventLiveManage "set" event reloads from the server, while a "cancel"
 * event removes the matching entry locally without a request. Tapping an avatar opens
 * LiveManagerDialog with this fragment's uuid and the tapped manager's uuid. The fragment
 * registers with the event bus in onCreate and unregisters in onDestroy.
 */
package com.veltavio.zenraren.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.api.LiveApiParser;
import com.veltavio.zenraren.live.adapter.LiveManagerRecylerAdapter;
import com.veltavio.zenraren.live.model.LiveRoomManageInfo;
import com.veltavio.zenraren.live.model.event.EventLiveManage;
import com.veltavio.zenraren.live.view.LiveManagerDialog;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class LiveManagerListFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Replaced by each load. The cancel handler removes entries from this list and then notifies
     * the adapter.
     */
    private List<LiveRoomManageInfo> managers;
    private LiveManagerRecylerAdapter adapter;
    private String uuid;
    private TextView emptyView;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null) {
            // Without arguments uuid stays null and is passed to the dialog as null.
            uuid = args.getString("KEY_UUID");
        }
        EventBusUtils.register(this);
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveManagerRecylerAdapter(this);
        recyclerView.setAdapter(adapter);
        // The first load starts once the adapter is attached.
        reload();
    }

    public void reload() {
        loadManagers();
    }

    private void loadManagers() {
        // The request carries no tag and the fragment never cancels it.
        OkHttpUtils.get(ApiUrls4.LIVE_MANAGERS)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new BaseCallback<ArrayList<LiveRoomManageInfo>>() {

                    @Override
                    public ArrayList<LiveRoomManageInfo> parseResponse(boolean isCache,
                            IResponseInfo errorInfo) throws Exception {
                        return LiveApiParser.parseManagers((ApiErrorInfo) errorInfo);
                    }

                    public void handleManagers(boolean isCache,
                            ArrayList<LiveRoomManageInfo> result, IResponseInfo errorInfo) {
                        // A null result leaves managers null, which updateEmptyView shows as
                        // empty.
                        managers = result;
                        adapter.setInfos(managers);
                        updateEmptyView();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSuccess(boolean isCache, ArrayList<LiveRoomManageInfo> result,
                            IResponseInfo errorInfo) {
                        handleManagers(isCache, result, errorInfo);
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo errorInfo) {}
                });
    }

    private void updateEmptyView() {
        // Shows the empty text for a null or empty list. Otherwise it uses INVISIBLE, so its space
        // is kept.
        if(managers == null || managers.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    public void onEventMainThread(EventLiveManage event) {
        if(event != null) {
            String action = event.getAction();
            if("set".equals(action)) {
                loadManagers();
            } else if("cancel".equals(action)) {
                // Nothing changes when no managers are loaded.
                if(managers != null && managers.size() != 0) {
                    final String uuid = event.getUuid();
                    // Scans from the end and removes one entry only. Example: for [a, b, a] with
                    // uuid a, the entry at index 2 is removed and [a, b] is left.
                    for(int i = managers.size() - 1; i >= 0; i--) {
                        if(managers.get(i).getAccountUuid().equals(uuid)) {
                            managers.remove(i);
                            break;
                        }
                    }
                    updateEmptyView();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_manage_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerviewManagers);
        emptyView = (TextView) view.findViewById(R.id.tv_live_manager_empty);
        setupRecycler();
    }

    @Override
    protected void onRetry(View view) {
        reload();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, v);
        if(v.getId() == R.id.ivLiveManagerAvatar) {
            // Reads the clicked item's position from the view's tag. Positions past the end of
            // managers are ignored, which covers a list that shrank after a cancel.
            final int position = (int) v.getTag();
            if(position < managers.size()) {
                final LiveRoomManageInfo manager = managers.get(position);
                LiveManagerDialog.show(getContext(), uuid, manager.getAccountUuid());
            }
        }
    }
}
