/*
 * Handles the positive button of the unfollow confirmation dialog. It reaches the row's
 * FollowClickListener through the stored callback and sends the request with follow set to false.
 */
package com.veltavio.zenraren.module.user.adapter;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class UnfollowConfirmListener implements MaterialDialog.SingleButtonCallback {
    final UnfollowCheckCallback callback;

    UnfollowConfirmListener(UnfollowCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction which) {
        callback.followListener.requestFollow(false);
    }
}
