/*
 * Turns a pushed key-value message into a system notification, and skips it when both title and
 * content are empty. A tap sends a broadcast to an explicitly named receiver class, carrying the
 * "relation" value as "notification_data".
 */
package com.veltavio.zenraren.common.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Shows a pushed message as a notification. Its "title" and "content" are shown; a tap sends the
 * message's "relation" (the action to follow) to the app's notification click receiver.
 */
public final class PushMessageHandler {

    public static final String ACTION_CLICKED = "zenraren_notification_clicked";
    static final String RECEIVER = "com.veltavio.zenraren.app.receiver.NotificationBroadcastReceiver";

    private PushMessageHandler() {
    }

    public static void handleMessage(Context context, HashMap<String, String> message) {
        String title = message.get("title");
        String content = message.get("content");
        // Either text alone is enough. A missing key reads as null and counts as empty.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) return;
        Intent click = new Intent(ACTION_CLICKED).setClassName(context, RECEIVER)
                .putExtra("notification_data", message.get("relation"));
        // The current time, masked to a non-negative int, is both the notification id and the
        // PendingIntent request code. Messages posted in different milliseconds then don't replace
        // each other, and each keeps its own relation extra instead of FLAG_UPDATE_CURRENT
        // overwriting it.
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        PendingIntent pending = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The app's own icon serves as the small icon, and the notification cancels itself when
        // tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pending);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.notify(id, builder.build());
    }
}
