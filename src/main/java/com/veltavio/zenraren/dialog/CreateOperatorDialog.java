/*
 * Bottom dialog with three buttons: one opens the moment publish screen, one opens live screen
 * streaming, and one only closes the dialog; the first two also dismiss it. createAndShow builds
 * and shows the dialog, then reports the show to VdsAgent. It tries the Toast, PopupMenu, Dialog
 * and TimePickerDialog types in that order and stops at the first one isRightClass accepts.
 */
package com.veltavio.zenraren.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.base.helper.BaseApplicationHelper;
import com.veltavio.common.config.AppConstants;
import com.veltavio.common.route.LiveRouter;
import com.veltavio.common.route.MomentRouter;
import com.veltavio.common.ui.DialogWindowHelper;
import com.veltavio.zenraren.R;

public class CreateOperatorDialog extends Dialog implements View.OnClickListener {
    public static CreateOperatorDialog createAndShow(Context ctx) {
        CreateOperatorDialog t = new CreateOperatorDialog(ctx);
        t.show();
        // GrowingIO 按实际类型上报显示事件
        boolean shown = false;
        // shown blocks the later branches once one report is sent, so VdsAgent gets at most one
        // show call.
        if (VdsAgent.isRightClass("com/veltavio/zenraren/dialog/CreateOperatorDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) t);
            shown = true;
        }
        if (!shown && VdsAgent.isRightClass("com/veltavio/zenraren/dialog/CreateOperatorDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) t);
            shown = true;
        }
        if (!shown && VdsAgent.isRightClass("com/veltavio/zenraren/dialog/CreateOperatorDialog", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) t);
            shown = true;
        }
        if (!shown && VdsAgent.isRightClass("com/veltavio/zenraren/dialog/CreateOperatorDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) t);
        }
        return t;
    }

    private Context mContext;
    private CreateOperatorDialog(@NonNull Context ctx) {
        // Only the private constructor exists, so callers go through createAndShow; mContext is
        // kept for the live button.
        super(ctx, R.style.BottomDialogDim);
        mContext = ctx;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_create_operator_dialog);
        // The window is placed after setContentView so it already holds the layout.
        DialogWindowHelper.applyBottomParams(this);
        bindClickListeners();
    }

    private void bindClickListeners() {
        // btnLive gets its listener before it may be hidden below; it is hidden only when
        // AppConstants.initialized is true and the channel matches the string tested.
        findViewById(R.id.btnMoment).setOnClickListener(this);
        findViewById(R.id.btnLive).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);

        // 华为渠道下隐藏直播入口
        if (AppConstants.initialized && TextUtils.equals("huawei", BaseApplicationHelper.getInstance().getChannel()))
            findViewById(R.id.btnLive).setVisibility(View.GONE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Ids not listed fall through with no effect.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btnMoment :
                MomentRouter.openPublish();
                dismiss();
                break;
            case R.id.btnLive :
                // mContext is cast to Activity, so the dialog must be built from an Activity
                // context for this button to work.
                LiveRouter.openScreenStreaming((Activity) mContext);
                dismiss();
                break;
            case R.id.btnClose :
                dismiss();
                break;
        }
    }
}
