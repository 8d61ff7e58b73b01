/*
 * A Gson-parsing request callback that can show a modal loading dialog and closes it when the
 * request finishes or fails. showLoading is optional and returns this, so it can be chained onto
 * the callback's creation. If it is never called, the dialog stays null, which is why both dismiss
 * calls are guarded. On failure with isCacheData true, the server message is toasted unless the
 * ticket expired, an error dialog is flagged, or the message is empty. Otherwise a generic network
 * error toast is shown.
 */
package com.veltavio.common.callback2;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.PopupMenu;
import android.widget.Toast;

import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.StringUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.zenraren.base.util.DialogHelper;

public abstract class GsonLoadingCallback<T> extends GsonCallBack<T> {
    /**
     * Set only by showLoading and null until then. Subclasses in the same package can reach it.
     */
    MaterialDialog dialog;

    public GsonLoadingCallback<T> showLoading(Context context) {
        dialog = DialogHelper.createLoadingDialog(context, "请稍等...");
        MaterialDialog loadingDialog = dialog;
        loadingDialog.show();
        // GrowingIO tracking hooks for the shown window
        boolean tracked = false;
        // Each later check needs tracked to still be false, so at most one of the first three
        // hooks runs. For example, if the Toast check matches, the PopupMenu and Dialog checks are
        // skipped.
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
    public void onFinish(boolean isCacheData, @Nullable T t, @NonNull IResponseInfo response) {
        // The dialog closes before the parent's onFinish runs.
        if (dialog != null) dialog.dismiss();
        super.onFinish(isCacheData, t, response);

    }

    @Override
    public void onFailure(boolean isCacheData, @NonNull IResponseInfo response) {
        // The dialog is dismissed first, and super.onFailure is never called, so the parent's
        // failure handling does not run here.
        if (dialog != null) dialog.dismiss();
        if (isCacheData) {
            if (!response.isResponseTicketExpire() && !response.isShowErrorDialog() && !StringUtils.isEmpty(response.getResponseMsg())) {
                ToastUtils.showShort(response.getResponseMsg());
            }
        } else {
            ToastUtils.showShort("网络异常，请重新尝试");
        }
    }
}
