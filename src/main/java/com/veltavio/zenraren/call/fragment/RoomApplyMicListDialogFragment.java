/*
 * Shows a bottom-anchored dialog that lists pending mic applicants and lets the manager approve or
 * reject each one. newInstance packs chatUuid and manageType into the fragment arguments, and
 * onCreate reads them back. onCreateView binds the views, then initView builds the adapter on the
 * applyUsers list and starts loadApplyList. The adapter reports taps through onApplyAction, which
 * routes to approve or reject. Each of these posts the applicant's account uuid with the account
 * ticket and, on success, removes that entry from applyUsers so the rows and the empty view stay
 * in step. Every network callback checks isAdded before touching views, because a reply can arrive
 * after the dialog is gone.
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
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.call.adapter.RoomApplyMicAdapter;
import com.veltavio.zenraren.call.bean.RoomApplyMicUserInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 申请上麦
 */

public class RoomApplyMicListDialogFragment extends DialogFragment implements RoomApplyMicAdapter.ApplyActionListener {

    /**
     * Values go through the argument Bundle rather than fields so they survive fragment
     * re-creation; onCreate reads them back under the same two keys.
     */
    public static RoomApplyMicListDialogFragment newInstance(String chatUuid, String manageType) {
        RoomApplyMicListDialogFragment fragment = new RoomApplyMicListDialogFragment();
        Bundle args = new Bundle();
        args.putString("chatUuid", chatUuid);
        args.putString("manageType", manageType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cached so that onCreateDialog returns the same Dialog instance if it is called again on this
     * fragment.
     */
    private Dialog dialog;

    private String chatUuid;
    private String manageType;
    /**
     * These three fields are filled by ButterKnife.bind in onCreateView and set back to null by
     * unbinder.unbind in onDestroyView.
     */
    @BindView(R2.id.recyclerViewApply)
    RecyclerView mRecyclerViewApply;
    @BindView(R2.id.relEmpty)
    RelativeLayout relEmpty;
    @BindView(R2.id.loadBar)
    LoadingLayout loadBar;
    /**
     * Passed to the adapter in initView; every change made here is followed by
     * notifyDataSetChanged so the rows match the list.
     */
    private List<RoomApplyMicUserInfo> applyUsers = new ArrayList<RoomApplyMicUserInfo>();
    private RoomApplyMicAdapter adapter;
    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, chatUuid and manageType stay null and reach the adapter as null.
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
            // Bottom gravity with full width and wrapped height turns the dialog into a sheet
            // along the lower screen edge. A dimAmount of 0 leaves the content behind it undimmed,
            // and the transparent background lets the layout's own shape show.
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
        View view = inflater.inflate(R.layout.dialog_room_apply_mic, container);
        // Binding must come before initView, which uses mRecyclerViewApply and loadBar.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            // Passing this as the dismiss listener routes touch-outside dismissal through
            // DialogFragment's own dismiss handling. requestFeature has to run before any content
            // is set, which is why it is done here while the Dialog is created.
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
        mRecyclerViewApply.setLayoutManager(layoutManager);
        adapter = new RoomApplyMicAdapter(getContext(), chatUuid, applyUsers, manageType);
        mRecyclerViewApply.setAdapter(adapter);
        // Taps on a row's approve or reject control come back to onApplyAction on this fragment.
        adapter.setActionListener(this);
        // Runs on every view creation, so a re-created view fetches the list again.
        loadApplyList();
    }

    private void loadApplyList() {
        // The request carries the account's ticket id as its only parameter; chatUuid is not sent.
        OkHttpUtils.get(ApiUrls4.GET_APPLY_MIC_LIST)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new GsonCallBack<List<RoomApplyMicUserInfo>>() {

                    @Override
                    public void onStart(boolean fromHttp) {
                        super.onStart(fromHttp);
                        // Each completion path below hides the bar again, after the isAdded check
                        // passes.
                        loadBar.show();
                    }

                    @Override
                    public void onSuccess(boolean fromHttp, List<RoomApplyMicUserInfo> data, IResponseInfo info) {
                        handleList(fromHttp, data, info);
                    }

                    public void handleList(boolean fromHttp, List<RoomApplyMicUserInfo> data, IResponseInfo info) {
                        // After unbind, loadBar and the other bound fields are null, so a reply
                        // that arrives once the fragment is detached must return here before any
                        // view is touched.
                        if (!isAdded()) return;
                        loadBar.hide();
                        // A null or empty result clears the previous rows in applyUsers and
                        // shows the empty view.
                        if (data != null && !data.isEmpty()) {
                            // Clear followed by addAll replaces the rows instead of appending
                            // them. For example, a reload that returns 3 users after an earlier
                            // load of 5 leaves exactly 3 rows.
                            applyUsers.clear();
                            applyUsers.addAll(data);
                            adapter.notifyDataSetChanged();
                            relEmpty.setVisibility(View.GONE);
                        } else {
                            applyUsers.clear();
                            adapter.notifyDataSetChanged();
                            relEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(boolean fromHttp, IResponseInfo info) {
                        if (!isAdded()) return;
                        loadBar.hide();
                        // When fromHttp is true the failure is shown as an empty list. Otherwise a
                        // toast appears and the list keeps its current rows.
                        if (fromHttp) {
                            relEmpty.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showLong("网络异常");
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and listeners. A second call would throw, so this must run
        // once per created view.
        unbinder.unbind();
    }

    @OnClick(R2.id.ivCloseDialog)
    public void onViewClicked() {
        // Wired to the close icon through the binding class.
        this.dismiss();
    }

    /**
     * 处理申请
     *
     * @param isApprove 通过和拒绝
     */
    @Override
    public void onApplyAction(boolean isApprove, final RoomApplyMicUserInfo userInfo) {
        // The adapter reports the approve or reject choice as a boolean, and the matching request
        // is chosen here.
        if (isApprove) {//通过
            approve(userInfo);
        } else {//拒绝
            reject(userInfo);
        }
    }

    /**
     * 通过
     */
    public void approve(final RoomApplyMicUserInfo userInfo) {
        // A null userInfo sends no request and gives the user no feedback.
        if (userInfo != null) {
            // Approve and reject send identical parameters and differ only in the endpoint.
            OkHttpUtils.post(ApiUrls4.AGREE_APPLY_MIC)
                    .params("ticket_id", AccountHelper.getInstance().getTicketId())
                    .params("apply_account_uuid", userInfo.getAccountUuid())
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
                            showToast("操作成功");
                            // The handled applicant is dropped locally instead of reloading the
                            // list; with none left the list says so, as a load does.
                            applyUsers.remove(userInfo);
                            adapter.notifyDataSetChanged();
                            // remove drops the first element equal to userInfo and leaves the list
                            // unchanged if none matches. For example, approving the only applicant
                            // leaves size 0, so the empty view becomes visible.
                            relEmpty.setVisibility(applyUsers.isEmpty() ? View.VISIBLE : View.GONE);
                        }

                        @Override
                        public void onFailure(boolean fromHttp, IResponseInfo info) {
                            if (!isAdded()) return;
                            loadBar.hide();
                            if (fromHttp) {
                                // A server-side failure shows the server's own message; a failure
                                // without an HTTP response shows a fixed retry text instead.
                                showToast(info.getResponseMsg());
                            } else {
                                showToast("网络异常，请重新尝试");
                            }
                        }
                    });
        }
    }

    /**
     * 拒绝
     */
    public void reject(final RoomApplyMicUserInfo userInfo) {
        if (userInfo != null) {
            // Mirrors approve, posting to the refuse endpoint instead.
            OkHttpUtils.post(ApiUrls4.REFUSE_APPLY_MIC)
                    .params("ticket_id", AccountHelper.getInstance().getTicketId())
                    .params("apply_account_uuid", userInfo.getAccountUuid())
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
                            showToast("操作成功");
                            // Same local removal as approve, so a rejected applicant disappears
                            // without a reload.
                            applyUsers.remove(userInfo);
                            adapter.notifyDataSetChanged();
                            relEmpty.setVisibility(applyUsers.isEmpty() ? View.VISIBLE : View.GONE);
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

    //展示toast
    private void showToast(String txt) {
        // Uses a long toast, while the meeting list dialog uses short ones.
        ToastUtils.showLong(txt);
    }
}
