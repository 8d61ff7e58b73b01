/*
 * Shows a two-button confirm dialog warning that entering the given target ends the current call.
 * Only the confirm button reaches the listener, after the dialog is dismissed; cancel just closes
 * it.
 */
package com.veltavio.zenraren.call.util;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.veltavio.zenraren.call.callback.OnConfirmListener;
import com.veltavio.zenraren.common.utils.DialogUtils;

/**
 * Asks whether to leave what this user is in (a call, a room) for the named new thing.
 */
public final class CallConflictDialog {
    /**
     * Private constructor: the class only holds the static show method.
     */
    private CallConflictDialog() {
    }

    /**
     * target is joined into the message text as given. listener may be null, in which case confirm
     * only closes the dialog.
     */
    public static void show(Activity activity, String target, final OnConfirmListener listener) {
        DialogUtils.showConfirmDialog(activity, "你正在通话中，进入" + target + "将结束当前通话，确定进入吗？", "确定",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Dismissed before the listener runs, so the dialog is already closing
                        // when the listener acts.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onConfirm();
                        }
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
