package com.veltavio.common.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veltavio.common.route.AppRouter;

/**
 * 通知的点击：打开主导航，把通知数据（notification_data）交给它，由 NavigationActivity.handleIntent 路由
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !NotificationActions.ACTION_CLICKED.equals(intent.getAction())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(NotificationActions.EXTRA_DATA, intent.getStringExtra(NotificationActions.EXTRA_DATA));
        AppRouter.openNavigationWithBundle(bundle);
    }
}
