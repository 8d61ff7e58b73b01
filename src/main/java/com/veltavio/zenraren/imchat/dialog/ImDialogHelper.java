package com.veltavio.zenraren.imchat.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.veltavio.zenraren.common.router.ProfileRouter;

/**
 * The chat's notices: log in first; private letters are blocked.
 */
public class ImDialogHelper {

    /**
     * Chatting needs a login; the positive button opens it.
     */
    public static void showLoginTip(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("登录后才能聊天哦")
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProfileRouter.toLogin(false);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The account may not send private letters, until blackTime when the server gives one.
     */
    public static void showBlackTip(Activity activity, String blackTime) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = TextUtils.isEmpty(blackTime)
                ? "你已被限制发送私信"
                : "你已被限制发送私信，" + blackTime + " 后恢复";
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .show();
    }
}
