/*
 * Shows a bottom-anchored dialog listing a room's members, loading them page by page. setupList
 * gives the adapter the onlineMembers list and the fragment as its load-more listener, then
 * requests page 1. Each request sends pageIndex, which goes up after every successful response. On
 * page 1, members holding a mic seat are flagged and added first. Entries already in the list are
 * skipped. onStart makes the window full-width, transparent and undimmed, and the close icon
 * dismisses it.
 */
package com.veltavio.zenraren.call.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.adapter.RoomAllOnlineAdapter;
import com.veltavio.zenraren.call.bean.AllOnlineInfo;
import com.veltavio.zenraren.call.bean.RoomAllOnlineInfo;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class RoomAllOnlineDialogFragment extends DialogFragment implements BaseLoadMoreRecyclerAdapter2.OnLoadMoreListener {
    @BindView(R.id.recyclerViewOnline)
    RecyclerView mRecyclerViewOnline;
    @BindView(R.id.loadBar)
    LoadingLayout loadBar;
    Unbinder binder;
    private RoomAllOnlineAdapter adapter;
    private String chatUuid;
    /**
     * Next page to request, starting at 1. A failed request leaves it unchanged, so the next
     * load-more asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Passed unchanged to the adapter.
     */
    private String manageType;
    /**
     * Handed to the adapter at setup. Each page's members are appended here, and then
     * notifyDataSetChanged is called.
     */
    private List<RoomAllOnlineInfo> onlineMembers = new ArrayList<>();
    private Dialog dialog;

    public static RoomAllOnlineDialogFragment newInstance(String chatUuid, String manageType) {
        RoomAllOnlineDialogFragment fragment = new RoomAllOnlineDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("chatUuid", chatUuid);
        bundle.putString("manageType", manageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, chatUuid and manageType stay null and the request goes out without
        // those values.
        if (getArguments() != null) {
            chatUuid = getArguments().getString("chatUuid");
            manageType = getArguments().getString("manageType");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, once the dialog exists, and reapplies the bottom gravity, full
        // width and transparent background.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0;//设置背景不变灰
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_room_all_online, container);
        binder = ButterKnife.bind(this, root);
        // Must follow binding, because setupList uses mRecyclerViewOnline.
        setupList();
        return root;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built once and cached, so later calls return the same dialog.
        if (dialog == null) {
            dialog = new Dialog(getContext(), R.style.Gift_Dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(this);
            if (dialog.getWindow() != null) {
                // The feature is requested here, before DialogFragment sets the content view.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
        }
        return dialog;
    }

    private void setupList() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewOnline.setLayoutManager(manager);
        adapter = new RoomAllOnlineAdapter(this, getActivity(), chatUuid, onlineMembers, manageType);
        mRecyclerViewOnline.setAdapter(adapter);
        // Loads page 1; later pages come only through onLoadMore.
        loadPage();
    }

    private void loadPage() {
        OkHttpUtils.get(ApiUrls4.ROOM_ALL_ONLINE_LIST)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("chat_uuid", chatUuid)
                .params("page", String.valueOf(pageIndex))
                .execute(new GsonCallBack<AllOnlineInfo>() {

                    @Override
                    public void onStart(boolean fromCache) {
                        super.onStart(fromCache);
                        // The full-screen loader is shown only for the first page; later pages
                        // show their state through the adapter.
                        if (pageIndex == 1) {
                            loadBar.show();
                        }
                    }

                    @Override
                    public void onSuccess(boolean fromCache, AllOnlineInfo responseObject, IResponseInfo responseInfo) {
                        onPageLoaded(fromCache, responseObject, responseInfo);
                    }

                    @Override
                    public void onFailure(boolean fromCache, IResponseInfo responseInfo) {
                        if (loadBar != null) {
                            loadBar.hide();
                        }
                        // The adapter shows an error state. pageIndex is kept, so a retry asks for
                        // the same page.
                        adapter.setStateError();
                    }

                    public void onPageLoaded(boolean fromCache, AllOnlineInfo allOnlineInfo, IResponseInfo responseInfo) {
                        if (loadBar != null) {
                            loadBar.hide();
                        }
                        // The state is reset to hidden first, and becomes idle again only if this
                        // page brought online members. An empty or missing online list leaves it
                        // hidden.
                        adapter.setStateHide();
                        if (allOnlineInfo != null) {
                            if (pageIndex == 1) {
                                List<RoomAllOnlineInfo> roomMeetInfoList = allOnlineInfo.getMeetList();
                                if (roomMeetInfoList != null && !roomMeetInfoList.isEmpty()) {
                                    for (int i = 0; i < roomMeetInfoList.size(); i++) {
                                        RoomAllOnlineInfo roomMember = roomMeetInfoList.get(i);
                                        // First-page mic holders are flagged and appended before
                                        // the online list, so they appear at the top.
                                        roomMember.setHaveMic(true);
                                        // contains relies on RoomAllOnlineInfo.equals, so a member
                                        // who is already listed, such as a mic holder who also
                                        // appears online, is added only once.
                                        if (!onlineMembers.contains(roomMember)) {
                                            onlineMembers.add(roomMember);
                                        }
                                    }
                                }
                            }
                            List<RoomAllOnlineInfo> allOnlineList = allOnlineInfo.getOnlineList();
                            if (allOnlineList != null && !allOnlineList.isEmpty()) {
                                for (int i = 0; i < allOnlineList.size(); i++) {
                                    RoomAllOnlineInfo roomAllOnlineInfo = allOnlineList.get(i);
                                    if (!onlineMembers.contains(roomAllOnlineInfo)) {
                                        onlineMembers.add(roomAllOnlineInfo);
                                    }
                                }
                                adapter.setStateIdle();
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Runs even when the response body is null. For example, after page 1
                        // arrives, the next onLoadMore sends page "2".
                        pageIndex++;
                    }

                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets mRecyclerViewOnline and loadBar to null, which is why the callbacks check
        // loadBar.
        binder.unbind();
    }

    @Override
    public void onLoadMore() {
        loadPage();
    }

    @OnClick(R.id.ivCloseDialog)
    public void onViewClicked() {
        dismiss();
    }

}
