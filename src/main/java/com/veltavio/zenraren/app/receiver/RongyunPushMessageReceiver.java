/*
 * Push receiver that forwards an arriving notification to TaquIntentService, under the task name
 * below, only while the app is not in the foreground. It reports true for every arrival, forwarded
 * or not. Clicks return false without other work, and the connect-event handler only logs.
 */
package com.veltavio.zenraren.app.receiver;

import android.content.Context;
import android.content.Intent;

import cn.evterix.lib.okhttp.utils.Loger;

import com.veltavio.zenraren.app.service.TaquIntentService;
import com.veltavio.zenraren.base.AppForegroundStateManager;
import com.veltavio.zenraren.imchat.event.EventRYConnect;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongyunPushMessageReceiver extends PushMessageReceiver {
    /**
     * Value written to key_task_name so the service receives this message as the push task.
     */
    public static final String TASK_NAME = "RongYunPush";

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
        message.getTargetId();
        boolean isApp = AppForegroundStateManager.getInstance().isAppInForeground();
        if (!isApp) {
            Intent intent = new Intent(context, TaquIntentService.class);
            intent.putExtra("key_task_name", TASK_NAME);
            // The whole notification message travels as the extra object for the service to read.
            intent.putExtra("key_extra_object", message);
            context.startService(intent);
        }
        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
        return false;
    }

    public void onEventMainThread(EventRYConnect event) {
        Loger.e("showPushContentNotification");
    }

}
