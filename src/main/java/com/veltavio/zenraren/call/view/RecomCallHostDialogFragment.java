/*
 * A bottom-sheet dialog that lists recommended call hosts when the requested host is unavailable,
 * with a heading that depends on the reason passed in. newInstance stores the hosts, a status
 * code, the callee name and the call type in the arguments, and onCreate reads them back, keeping
 * at most five hosts. onCreateDialog builds a full-width dialog anchored to the bottom, and
 * onCreateView inflates the content and hands the hosts, the dialog and the listener to a
 * RecommendCallHostAdapter. setListener must be called before the view is created, or the adapter
 * gets a null callback. The close button dismisses the dialog and then calls onClose.
 */
package com.veltavio.zenraren.call.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.adapter.RecommendCallHostAdapter;
import com.veltavio.zenraren.call.helper.CallHelper2;
import com.veltavio.zenraren.common.bean.call.CallHostInfo;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class RecomCallHostDialogFragment extends DialogFragment implements DialogInterface.OnDismissListener, View.OnClickListener {

    private View rootView;
    private Dialog dialog;
    private TextView hotTitle, title, tryTip;
    private RecyclerView recyclerView;
    private ImageView closeButton;

    private List<CallHostInfo> hosts;
    private RecommendCallHostAdapter adapter;
    private OnCallStartedListener listener;
    /**
     * The "type" argument. It is 2 for the hot-title layout, compared with the RECOMMEND_BUSY and
     * RECOMMEND_RESTING constants, and 0 when the argument is missing.
     */
    private int status;
    private String callToName;
    private String callType;

    public interface OnCallStartedListener {
        void onClose();
    }

    /**
     * Passes everything through the arguments Bundle, so the values are restored when the fragment
     * is recreated.
     */
    public static RecomCallHostDialogFragment newInstance(ArrayList<CallHostInfo> list, int type, String callToName, String callType) {
        RecomCallHostDialogFragment fragment = new RecomCallHostDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", list);
        bundle.putInt("type", type);
        bundle.putString("callToName", callToName);
        bundle.putString("callType", callType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            hosts = bundle.getParcelableArrayList("list");
            if (hosts != null) {
                int size = hosts.size();
                // Limits the list to five hosts. With 8 hosts the list becomes a view of the first
                // five; with 3 hosts it is kept as it is.
                if (size >= 5) {
                    hosts = hosts.subList(0, 5);
                }
            }
            status = bundle.getInt("type");
            callToName = bundle.getString("callToName");
            callType = bundle.getString("callType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view inflated earlier instead of inflating again. It is detached from its old
        // parent first, because a view that still has a parent cannot be added to a new one.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recommend_call_host, container, false);
            initViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.imgClose);
        closeButton.setOnClickListener(this);
        hotTitle = (TextView) view.findViewById(R.id.tvHotTitle);
        title = (TextView) view.findViewById(R.id.tvTitle);
        tryTip = (TextView) view.findViewById(R.id.tvTryTip);
        // Starts from the default state, title and tip shown and hot title hidden, so that each
        // branch below only changes what differs.
        title.setVisibility(View.VISIBLE);
        tryTip.setVisibility(View.VISIBLE);
        hotTitle.setVisibility(View.GONE);
        if (status == 2) {
            hotTitle.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            tryTip.setVisibility(View.GONE);
        } else if (status == CallHelper2.RECOMMEND_BUSY) {
            String txt;
            // callType "video" gives "正在视频通话中"; any other value gives "正在通话中".
            if (callType.equals("video")) {
                txt = "视频";
            } else {
                txt = "";
            }
            txt = "正在" + txt + "通话中";
            title.setText(txt);
        } else if (status == CallHelper2.RECOMMEND_RESTING) {
            title.setText("聊主休息中");
        } else {
            title.setText("聊主正忙…");
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // With a null or empty host list no adapter is set, so the list stays blank and onDestroy
        // has nothing to unregister.
        if (hosts != null && !hosts.isEmpty()) {
            adapter = new RecommendCallHostAdapter(getActivity(), hosts, callType);
            adapter.setDialog(getDialog());
            // The listener is read only at this point, so setting it later does not reach the
            // adapter.
            adapter.setCallback(listener);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built once and cached. requestFeature is called before any content is set,
        // which Window requires.
        if (dialog == null) {
            dialog = new Dialog(getContext(), R.style.Dialog_Recommend_Call_Host);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full width, content height, pinned to the bottom of the screen.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        return dialog;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the size again after the base class has attached the content view, so the
        // full-width, wrap-content layout still holds.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public void setListener(OnCallStartedListener listener) {
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the click is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Dismisses first and then notifies the listener. imgClose is the only id handled.
            case R.id.imgClose:
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null when there were no hosts.
        if (adapter != null) {
            adapter.unregisterFromBus();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(this, tag)
                .addToBackStack(null);
        return transaction.commitAllowingStateLoss();
    }

}
