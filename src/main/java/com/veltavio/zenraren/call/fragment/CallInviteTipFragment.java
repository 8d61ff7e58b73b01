/*
 * Shows a small centered dialog with two click targets. The close view only dismisses it. The
 * invite button dismisses it and then opens the call invite screen through CallRouter, passing the
 * remaining count and the price taken from the CallHostSettingInfo given as a serialized argument.
 * The dialog and root view are cached in fields, so the same instance reuses them when Android
 * asks for them again.
 */
package com.veltavio.zenraren.call.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.bean.CallHostSettingInfo;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.utils.DensityUtils;

@Instrumented
public class CallInviteTipFragment extends DialogFragment implements View.OnClickListener {
    private CallHostSettingInfo hostSetting;

    private Dialog dialog;
    private View rootView;

    public static CallInviteTipFragment newInstance(CallHostSettingInfo hostSettingInfo) {
        CallInviteTipFragment fragment = new CallInviteTipFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", hostSettingInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostSetting = (CallHostSettingInfo) getArguments().getSerializable("info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the cached view is reused, it is first detached from its previous parent, because
        // Android throws if a view that already has a parent is added again.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_call_invite_tip, container, false);
            bindClickListeners(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override // 设置dialog宽高
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (this.dialog == null) {
            this.dialog = new Dialog(getContext(), R.style.Dialog_Recommend_Call_Host);
            this.dialog.setCanceledOnTouchOutside(true);
            // DialogFragment is itself an OnDismissListener, so dismissing the dialog reaches the
            // fragment's dismiss handling.
            this.dialog.setOnDismissListener(this);
            // requestFeature must run before the dialog gets any content, so it comes before
            // anything else uses the window.
            this.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            Window dialogWindow = this.dialog.getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // 240 dp is converted to pixels for the current screen density.
            layoutParams.width = DensityUtils.dp2px(getContext(), 240F);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(layoutParams);
        }
        return this.dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            Window window =  getDialog().getWindow();
            if (window != null) {
                // Applies the same 240 dp width again once the dialog window exists in the
                // fragment's lifecycle.
                window.setLayout(DensityUtils.dp2px(getContext(), 240F), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.tvCloseCallInvite).setOnClickListener(this);
        view.findViewById(R.id.btnCallInvite).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to VdsAgent before it is handled.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.tvCloseCallInvite) {
            dismiss();
        } else if (v.getId() == R.id.btnCallInvite) {
            dismiss();

            // A missing setting or count info gives count 0, and a missing setting gives price "".
            // With a null hostSetting, for example, the screen opens with (0, "").
            int count = hostSetting != null && hostSetting.getInvitationCountInfo() != null ? hostSetting.getInvitationCountInfo().getRemain_count() : 0;
            String price = hostSetting != null ? hostSetting.getPrice() : "";
            CallRouter.openCallInvite(count, price);
        }
    }
}
