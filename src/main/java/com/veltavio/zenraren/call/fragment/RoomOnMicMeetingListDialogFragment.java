/*
 * Shows a bottom-anchored dialog listing the users on mic in meeting mode and lets the manager
 * mute or unmute them. The lifecycle matches the apply list: arguments are read in onCreate,
 * onCreateView binds the views, and initView sets the adapter on onMicUsers and loads the list.
 * The adapter's MeetingActionListener sends each toggle to setMuteState. That method posts the
 * mute flag and the account uuids, then updates the local mute flag and redraws the rows without
 * reloading. Every callback checks isAdded first, because views are null after unbind.
 */
package com.veltavio.zenraren.call.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.call.adapter.RoomOnMeetingAdapter;
import com.veltavio.zenraren.call.bean.RoomApplyMicUserInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 会议模式上麦者列表
 */

public class RoomOnMicMeetingListDialogFragment extends DialogFragment {

    public static RoomOnMicMeetingListDialogFragment newInstance(String chatUuid, String manageType) {
        RoomOnMicMeetingListDialogFragment fragment = new RoomOnMicMeetingListDialogFragment();
        Bundle args = new Bundle();
        args.putString("chatUuid", chatUuid);
        args.putString("manageType", manageType);
        fragment.setArguments(args);
        return fragment;
    }

    private Dialog dialog;

    private String chatUuid;
    private String manageType;

    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R2.id.relEmpty)
    RelativeLayout relEmpty;
    @BindView(R2.id.loadBar)
    LoadingLayout loadBar;
    /**
     * Filled by loadOnMicList and read by getAllAccountUuids and by the all-muted branch of
     * setMuteState.
     */
    private List<RoomApplyMicUserInfo> onMicUsers = new ArrayList<RoomApplyMicUserInfo>();
    private RoomOnMeetingAdapter adapter;
    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.chatUuid = getArguments().getString("chatUuid");
            this.manageType = getArguments().getString("manageType");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //调整dialog背景大小
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_room_on_meeting, container);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            dialog = new Dialog(getContext(), R.style.Gift_Dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(this);
            if (dialog.getWindow() != null) {
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
        }
        return dialog;
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new RoomOnMeetingAdapter(getContext(), chatUuid, onMicUsers, manageType);
        // This listener passes false for isAllMuted, so each toggle sends a single user's uuid.
        adapter.setActionListener(new RoomOnMeetingAdapter.MeetingActionListener() {
            @Override
            public void onMeetingAction(boolean isMuted, RoomApplyMicUserInfo userInfo) {
                setMuteState(isMuted, userInfo, false);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Runs on every view creation, so a re-created view fetches the list again.
        loadOnMicList();
    }

    private void loadOnMicList() {
        OkHttpUtils.get(ApiUrls4.GET_ON_MIC_MEETING_LIST)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new GsonCallBack<List<RoomApplyMicUserInfo>>() {

                    @Override
                    public void onStart(boolean fromHttp) {
                        super.onStart(fromHttp);
                        loadBar.show();
                    }

                    @Override
                    public void onSuccess(boolean fromHttp, List<RoomApplyMicUserInfo> data, IResponseInfo info) {
                        handleList(fromHttp, data, info);
                    }

                    public void handleList(boolean fromHttp, List<RoomApplyMicUserInfo> data, IResponseInfo info) {
                        if (!isAdded()) return;
                        loadBar.hide();
                        // On a null or empty result, the rows from an earlier load stay in
                        // onMicUsers; only the empty view is shown.
                        if (data != null && !data.isEmpty()) {
                            onMicUsers.clear();
                            onMicUsers.addAll(data);
                            adapter.notifyDataSetChanged();
                            relEmpty.setVisibility(View.GONE);
                        } else {
                            relEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(boolean fromHttp, IResponseInfo info) {
                        if (!isAdded()) return;
                        loadBar.hide();
                        // A failure with fromHttp true shows the empty view; otherwise a short
                        // toast appears and the rows are kept.
                        if (fromHttp) {
                            relEmpty.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showShort("网络异常");
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which is why every callback checks isAdded before using loadBar.
        unbinder.unbind();
    }

    /**
     * 设置禁言
     */
    private void setMuteState(final boolean isMuted, final RoomApplyMicUserInfo applyMicUserInfo, final boolean isAllMuted) {
        // A null applyMicUserInfo sends nothing, even when isAllMuted is true and the uuids would
        // come from the list.
        if (applyMicUserInfo != null) {
            String accountUuids;
            // In the all-muted case every on-mic user's uuid is sent as one comma-joined string;
            // otherwise only this user's uuid is sent.
            if (isAllMuted) {
                accountUuids = getAllAccountUuids();
            } else {
                accountUuids = applyMicUserInfo.getAccountUuid();
            }
            OkHttpUtils.post(ApiUrls4.SET_MIC_MUTE)
                    .params("ticket_id", AccountHelper.getInstance().getTicketId())
                    .params("is_mute", isMuted ? "1" : "0")//禁言的状态，“1”表示禁言、“0”表示恢复
                    .params("account_uuids", accountUuids)
                    .execute(new SimpleCallback<Object>() {

                        @Override
                        public void onStart(boolean fromHttp) {
                            super.onStart(fromHttp);
                            loadBar.show();
                        }

                        @Override
                        public void onSuccess(boolean fromHttp, Object data, IResponseInfo info) {
                            if (!isAdded()) return;
                            loadBar.hide();
                            showToast(isMuted ? "禁麦成功" : "恢复成功");

                            // The local flags use the same "1" and "0" strings as the request, so
                            // the rows match what was sent.
                            if (isAllMuted) {//全体禁言
                                if (onMicUsers != null && !onMicUsers.isEmpty()) {
                                    for (int i = 0; i < onMicUsers.size(); i++) {
                                        onMicUsers.get(i).setIsMute(isMuted ? "1" : "0");
                                    }
                                }
                            } else {
                                // The entry the adapter passed is updated in place, and
                                // notifyDataSetChanged redraws it.
                                applyMicUserInfo.setIsMute(isMuted ? "1" : "0");
                            }
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(boolean fromHttp, IResponseInfo info) {
                            if (!isAdded()) return;
                            loadBar.hide();
                            if (fromHttp) {
                                showToast(info.getResponseMsg());
                            } else {
                                showToast("网络异常，请重新尝试");
                            }
                        }
                    });
        }
    }

    /**
     * 拼接所有在麦上用户的accountUuid
     */
    private String getAllAccountUuids() {
        // Appends a comma after every uuid except the last. For example, three users with uuids a,
        // b and c produce "a,b,c".
        StringBuilder acccountUuids = new StringBuilder();
        if (onMicUsers != null && !onMicUsers.isEmpty()) {
            for (int i = 0; i < onMicUsers.size(); i++) {
                acccountUuids.append(onMicUsers.get(i).getAccountUuid());
                if (i != onMicUsers.size() - 1) {
                    acccountUuids.append(",");
                }
            }
        }
        return acccountUuids.toString();
    }

    //展示toast
    private void showToast(String txt) {
        // Uses a short toast, while the apply list dialog uses long ones.
        ToastUtils.showShort(txt);
    }
}
