package com.veltavio.zenraren.call.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.call.dao.CallPresenter;

/**
 * Checks before a host switches the online status: not while in a call, and going online needs
 * notifications, or calls would ring unseen.
 */
public final class CallStatusChecker {
    private CallStatusChecker() {
    }

    public static boolean canSwitchStatus() {
        if (CallPresenter.getCurrent() != null) {
            ToastUtils.showShort("通话中不能切换在线状态");
            return false;
        }
        return true;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
