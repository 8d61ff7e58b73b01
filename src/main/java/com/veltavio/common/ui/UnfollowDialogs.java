/*
 * Shows a confirm dialog titled with the quoted nickname. The caller's callback goes to the 确认
 * button, and 取消 gets a callback that only dismisses the dialog. A null nickname shows as the text
 * null in the title.
 */
package com.veltavio.common.ui;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenraren.base.util.DialogHelper;

public class UnfollowDialogs {

    public static void showUnfollowConfirm(Context context, String nickname , com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback onCallback) {
        DialogHelper.showConfirmDialog(context, "取消关注 \"" + nickname +"\"?", "确认", onCallback, "取消", new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
    }

}
