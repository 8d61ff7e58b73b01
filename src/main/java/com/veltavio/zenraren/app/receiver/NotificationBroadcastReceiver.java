/*
 * Handles notification broadcasts by action. A click with non-empty data is handled in place when
 * the app is in the foreground. Otherwise it posts a finish event for the navigation route and
 * relaunches through SplashActivity in a new task with the same data. Either way, a statistics
 * event is sent.
 */
package com.veltavio.zenraren.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.evterix.lib.okhttp.utils.StringUtils;

import com.blankj.utilcode.util.AppUtils;
import com.veltavio.common.event.EventFinishActivity;
import com.veltavio.common.route.AppRoutes;
import com.veltavio.zenraren.module.main.SplashActivity;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.StatReporter;
import com.veltavio.zenraren.common.utils.ActionRouter;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String jsonData = intent.getStringExtra("notification_data");
        // Only the clicked action does any work; the cancelled action and unmatched actions do
        // nothing.
        switch (action) {
            case "zenraren_notification_clicked":
                if (!TextUtils.isEmpty(jsonData)) {
                    if (AppUtils.isAppForeground()) {
                        //当前为前台运行时，直接处理
                        ActionRouter.handleAction(jsonData);
                    } else {
                        //如果当前app不在前台运行，重启整个APP并传递数据
                        EventBusUtils.post(new EventFinishActivity(AppRoutes.navigation));
                        Intent mainIntent = new Intent(context, SplashActivity.class);
                        mainIntent.putExtra("notification_data", jsonData);
                        // A new-task flag is needed to start an activity from a receiver's
                        // context.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                    }
                    // Sent in both branches, built from StringUtils.url2Map of the same string.
                    StatReporter.build(StringUtils.url2Map(jsonData)).send();
                }
                break;
            case "zenraren_notification_cancelled":
                break;
        }
    }
}
