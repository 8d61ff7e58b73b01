/*
 * Shows a dialog that lists recommended hosts for a call. onCreate reads the target's uuid, name
 * and call type from the arguments. onCreateView inflates the view once, picks which titles show
 * from callState, and starts loadHosts; its response either fills the list or dismisses the
 * dialog. The root view and the Dialog are cached, so a recreated view reuses them. show records a
 * back stack id that the close button pops, and the close button then tells closeListener.
 */
package com.veltavio.zenraren.call.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.adapter.RecommendCallHostAdapter;
import com.veltavio.zenraren.call.bean.CallRecommendHostsInfo;
import com.veltavio.zenraren.call.dao.CallApi;
import com.veltavio.zenraren.call.helper.CallHelper2;
import com.veltavio.zenraren.call.view.RecomCallHostDialogFragment;
import com.veltavio.zenraren.common.bean.call.CallHostInfo;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨打推荐主播弹框，新版
 *
 */
@Instrumented
public class RecommendCallHostDialogFragment extends DialogFragment implements DialogInterface.OnDismissListener, View.OnClickListener {
    private String callToUuid;
    private String callToName;

    private RelativeLayout mainLayout;
    private LoadingLayout loadingLayout;
    private ImageView closeButton;
    private TextView hotTitle;
    private TextView title;
    private TextView tryTip;
    private RecyclerView recyclerView;
    private RecommendCallHostAdapter adapter;
    private RecomCallHostDialogFragment.OnCallStartedListener closeListener;
    private List<CallHostInfo> hostList = new ArrayList<>();
    /**
     * Id returned by the commit in show; -1 means there is no back stack entry to pop.
     */
    private int backStackId = -1;

    private View rootView;
    private Dialog dialog;

    private String callType;// 通话类型，"video" 为视频通话
    /**
     * A value of 2 shows the hot title and the loading layout; CallHelper2's RECOMMEND_BUSY and
     * RECOMMEND_RESTING values pick status titles instead.
     */
    private int callState = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three strings stay null, and loadHosts then asks for non-video
        // hosts.
        if (getArguments() != null) {
            callToUuid = getArguments().getString("Intent_call_to_uuid");
            callToName = getArguments().getString("Intent_call_to_name");
            callType = getArguments().getString("Intent_call_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and loaded only once. Later calls detach the cached view from its
        // old parent, since a view can have only one parent, and return it without loading again.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recommend_call_host_new, container, false);
            initViews(rootView);
            loadHosts();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void loadHosts() {
        // The second argument is true only when callType is "video".
        CallApi.getRecommendHosts(callToUuid, "video".equals(callType), new GsonCallBack<CallRecommendHostsInfo>() {

            @Override
            public void onStart(boolean showLoading) {
                super.onStart(showLoading);
                if (callState == 2) {
                    loadingLayout.show();
                }
            }

            @Override
            public void onSuccess(boolean success, CallRecommendHostsInfo callRecommendHostsInfo, IResponseInfo respInfo) {
                loadingLayout.hide();
                // A null result or an empty host list closes the dialog rather than showing an
                // empty list.
                if (callRecommendHostsInfo == null) {
                    dismiss();
                    return;
                }
                mainLayout.setVisibility(View.VISIBLE);
                List<CallHostInfo> hostList = callRecommendHostsInfo.getHostList();
                if (hostList == null || hostList.isEmpty()) {
                    dismiss();
                    return;
                }
                // The local hostList hides the field, so the field is named in full here; each
                // success appends to it and builds a new adapter over it.
                RecommendCallHostDialogFragment.this.hostList.addAll(hostList);
                adapter = new RecommendCallHostAdapter(getActivity(), RecommendCallHostDialogFragment.this.hostList, callType);
                adapter.setDialog(getDialog());
                adapter.setCallback(closeListener);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(boolean showMsg, IResponseInfo respInfo) {
                loadingLayout.hide();
                // The dialog closes on any failure; a toast follows only when showMsg is set and
                // the message is not empty.
                dismiss();
                if (showMsg && StringUtils.isNotEmpty(respInfo.getResponseMsg())) {
                    ToastUtils.showLong(respInfo.getResponseMsg());
                }
            }
        });
    }

    private void initViews(View rootView) {
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.relMain);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loadBar);
        closeButton = (ImageView) rootView.findViewById(R.id.imgClose);
        closeButton.setOnClickListener(this);
        hotTitle = (TextView) rootView.findViewById(R.id.tvHotTitle);
        title = (TextView) rootView.findViewById(R.id.tvTitle);
        tryTip = (TextView) rootView.findViewById(R.id.tvTryTip);
        title.setVisibility(View.VISIBLE);
        tryTip.setVisibility(View.VISIBLE);
        hotTitle.setVisibility(View.GONE);
        // By default the title and tip show and the hot title is hidden; state 2 reverses that. In
        // the busy state the text adds the word for video only when callType is "video".
        if (callState == 2) {
            hotTitle.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            tryTip.setVisibility(View.GONE);
        } else if (callState == CallHelper2.RECOMMEND_BUSY) {
            String statusDesc = callToName + "正在" + (callType.equals("video") ? "视频" : "") + "通话中";
            title.setText(statusDesc);
        } else if (callState == CallHelper2.RECOMMEND_RESTING) {
            String statusDesc = callToName + "休息中";
            title.setText(statusDesc);
        } else {
            String statusDesc = "聊主正忙…";
            title.setText(statusDesc);
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            dialog = new Dialog(getContext(), R.style.Dialog_Recommend_Call_Host);
            // Built once and cached; a tap outside cancels the dialog, and this fragment is told
            // when it is dismissed.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(this);
            // requestFeature must come before any content is added to the window.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // 280 dp wide, for example 840 px on a screen of density 3, with height following the
            // content.
            layoutParams.width = DensityUtils.dp2px(getContext(), 280);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The 280 dp width and content height are applied again each time the dialog starts.
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                layoutParams.width = DensityUtils.dp2px(getContext(), 280);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(layoutParams);
            }
        }
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.imgClose) {
            // The manager is taken before dismiss, since a removed fragment can return null from
            // getFragmentManager.
            FragmentManager fragmentManager = getFragmentManager();
            dismiss();
            if (backStackId >= 0 && fragmentManager != null) {
                // INCLUSIVE also pops the entry with this id itself; the id is reset so it is
                // popped only once.
                fragmentManager.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                backStackId = -1;
            }
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    /**
     * 显示
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Adds this fragment with the open transition and a back stack entry.
        // commitAllowingStateLoss lets show run after state is saved, and its id is kept for the
        // close button.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(this, tag).addToBackStack(null);
        backStackId = transaction.commitAllowingStateLoss();
        return backStackId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // An adapter exists only after a successful load.
            adapter.unregisterFromBus();
        }
    }
}
