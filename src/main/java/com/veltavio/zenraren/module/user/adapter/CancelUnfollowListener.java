/*
 * Handles the negative button of the unfollow confirmation dialog built in UnfollowCheckCallback.
 * It only dismisses the dialog, so no request is sent and the row's follow state stays unchanged.
 */
package com.veltavio.zenraren.module.user.adapter;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class CancelUnfollowListener implements MaterialDialog.SingleButtonCallback {
    final UnfollowCheckCallback callback;

    CancelUnfollowListener(UnfollowCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction which) {
        materialDialog.dismiss();
    }
}
