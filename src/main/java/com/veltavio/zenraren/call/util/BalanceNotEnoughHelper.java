/*
 * Shows a confirm dialog when the balance is too low: the first button dismisses the dialog and
 * opens the bean recharge page through AppRouter, and the second only dismisses it.
 */
package com.veltavio.zenraren.call.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.veltavio.zenraren.common.router.AppRouter;
import com.veltavio.zenraren.common.utils.DialogUtils;

/**
 * Told when a call can't start or go on because the caller has too few beans: offers the recharge
 * page.
 */
public final class BalanceNotEnoughHelper {
    private BalanceNotEnoughHelper() {
    }

    public static void show(final Context context) {
        DialogUtils.showConfirmDialog(context, "你的趣豆余额不足，充值后才能继续聊天", "去充值",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The dialog is dismissed before navigating, so it is not left open behind
                        // the recharge page.
                        dialog.dismiss();
                        AppRouter.openTqBeanPage();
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
