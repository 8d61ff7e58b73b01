/*
 * Lets an action go ahead only when the account has a bound phone. In that case check calls the
 * callback's onPass at once; otherwise it shows a dialog naming the action, whose confirm button
 * opens the bind-phone screen. The callback hears nothing while the phone is unbound, so a caller
 * must call check again after binding.
 */
package com.veltavio.zenraren.call.utils;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.veltavio.common.route.UserRouter;
import com.veltavio.zenraren.call.callback.CheckCallback;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.DialogUtils;

/**
 * Before an action that puts the user's voice out (going on a mic seat), the account must have a
 * bound phone. Passing once is remembered.
 */
public final class ApplyCheckHelper {
    private ApplyCheckHelper() {
    }

    /**
     * activity is only needed for the dialog; callback may be null.
     */
    public static void check(Activity activity, String action, CheckCallback callback) {
        AccountHelper account = AccountHelper.getInstance();
        if (account.isBindMobile()) {
            // Cleared only on the passing branch, so an account that has not bound a phone keeps
            // its flag set.
            account.setNeedApplyCheck(false);
            if (callback != null) {
                callback.onPass();
            }
            return;
        }
        // With no activity to host the dialog, the check ends silently, with no dialog and no
        // callback.
        if (activity == null) {
            return;
        }
        DialogUtils.showConfirmDialog(activity, "根据相关规定，" + action + "前需要先绑定手机号", "去绑定",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Binding happens on its own screen; nothing here waits for its result.
                        UserRouter.openBindPhone();
                    }
                }, "取消",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
    }
}
