/*
 * A request callback that can show a loading dialog, with a tiered failure message. parseResponse
 * always returns null and onSuccess does nothing, so a caller wanting a parsed result overrides
 * them. On failure with isCacheData true, it toasts the response message; if that is empty, the
 * message looked up by the tag from setTag; if there is no tag, it only logs the status.
 * showLoading chains and may be skipped, leaving the dialog null. The dialog closes after the
 * failure toast and after the parent's onFinish, the reverse order from the Gson variant.
 */
package com.veltavio.common.callback2;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.PopupMenu;
import android.widget.Toast;

import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.StringUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.zenraren.base.util.DialogHelper;

public class LoadingCallback<T> extends BaseCallback<T> {
    MaterialDialog dialog;
    /**
     * Null until setTag is called. It is read only on failure when the plain response message is
     * empty.
     */
    private String tag;

    public LoadingCallback<T> showLoading(Context context) {
        dialog = DialogHelper.createLoadingDialog(context, "请稍等...");
        MaterialDialog loadingDialog = dialog;
        loadingDialog.show();
        // GrowingIO tracking hooks for the shown window
        boolean tracked = false;
        if (VdsAgent.isRightClass("com/afollestad/materialdialogs/MaterialDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) loadingDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/afollestad/materialdialogs/MaterialDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) loadingDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/afollestad/materialdialogs/MaterialDialog", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) loadingDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/afollestad/materialdialogs/MaterialDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) loadingDialog);
        }
        return this;
    }

    @Override
    public T parseResponse(boolean isCacheData, @NonNull IResponseInfo response) throws Exception {
        return null;
    }

    @Override
    public void onSuccess(boolean isCacheData, @Nullable T t, @NonNull IResponseInfo response) {

    }

    @Override
    public void onFailure(boolean isCacheData, @NonNull IResponseInfo response) {
        // Example: the message is empty and setTag("x") was called, so the toast shows
        // getResponseMsg("x"). With no tag and a non-empty status, nothing is toasted and the
        // status goes only to the error log.
        if (isCacheData) {
            if (!StringUtils.isEmpty(response.getResponseMsg())) {
                ToastUtils.showShort(response.getResponseMsg());
            } else if (!StringUtils.isEmpty(tag)) {
                ToastUtils.showShort(response.getResponseMsg(tag));
            } else if (!StringUtils.isEmpty(response.getResponseStatus())) {
                LogUtils.e("系统错误" + response.getResponseStatus());
            }
        } else {
            ToastUtils.showShort("网络异常，请重新尝试");
        }
        // The dismiss comes after the toast, and is skipped if showLoading was never called.
        if (dialog != null) dialog.dismiss();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void onFinish(boolean isCacheData, @Nullable T t, @NonNull IResponseInfo response) {
        super.onFinish(isCacheData, t, response);
        // The dialog stays open while the parent's onFinish runs and is dismissed afterwards.
        if (dialog != null) dialog.dismiss();
    }
}
