/*
 * Posts system notifications whose click and swipe-away actions are broadcasts carrying a data
 * string, addressed to this app's own package. show takes a data string and text under a fixed
 * default title. showFromPush serializes a push map to JSON, takes its text and title from the
 * "msg" and "t" keys, and skips pushes whose "nt" value is "2". Both derive a notification id from
 * the current time, build two PendingIntents keyed by that id and pass them to buildNotification,
 * which on Android O and later registers a high-importance channel and uses buildOreoBuilder, and
 * otherwise configures a legacy builder.
 */
package com.veltavio.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import cn.evterix.lib.utils.StringUtils;

import com.veltavio.common.R;

import java.util.HashMap;

public class NotificationHelper {

    /**
     * Filled on the first getManager call and reused by every later call, whichever Context is
     * passed then.
     */
    private static NotificationManager manager;

    /**
     * Used as the title by show, and by showFromPush whenever the push has no "t" value.
     */
    private static String defaultTitle = "配配Pro";

    public static NotificationManager getManager(Context context) {
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context
                    .NOTIFICATION_SERVICE);
        }
        return manager;
    }

    public static void show(Context context, String data, String content) {
        // The millisecond clock is truncated to int, giving a new id per call in practice, so
        // notifications stack instead of replacing each other; two calls in the same millisecond
        // would share an id and the second would replace the first.
        final int notificationId = (int) System.currentTimeMillis();

        // intent action - will be fired on clicking the notification
        final PendingIntent clickIntent = createClickIntent(context, data, notificationId);

        // intent action - will be fired on notification swiped out
        final PendingIntent cancelIntent = createCancelIntent(context, data, notificationId);

        final Notification notification = buildNotification(
                context,
                defaultTitle,
                content,
                clickIntent,
                cancelIntent
        );
        getManager(context).notify(notificationId, notification);
    }

    public static void showFromPush(Context context, HashMap<String, String> data) {
        // nt为"2"的推送不展示通知
        if ("2".equals(data.get("nt"))) {
            return;
        }

        // The whole map, including msg and t, is serialized and becomes the extra delivered to the
        // click and cancel broadcasts.
        String jsonData = StringUtils.toJson(data);
        String msg = data.get("msg");
        String title = data.get("t");

        // A null or empty title falls back to the default title.
        if (TextUtils.isEmpty(title)) {
            title = defaultTitle;
        }

        final int notificationId = (int) System.currentTimeMillis();

        // intent action - will be fired on clicking the notification
        final PendingIntent clickIntent = createClickIntent(context, jsonData, notificationId);

        // intent action - will be fired on notification swiped out
        final PendingIntent cancelIntent = createCancelIntent(context, jsonData, notificationId);

        final Notification notification = buildNotification(
                context, title, msg, clickIntent, cancelIntent);

        getManager(context).notify(notificationId, notification);
    }

    private static PendingIntent createClickIntent(Context context, String data, int notificationId) {
        Intent clickIntent = new Intent(NotificationActions.ACTION_CLICKED);
        clickIntent.putExtra(NotificationActions.EXTRA_DATA, data);
        // setPackage limits delivery of the broadcast to receivers inside this app.
        clickIntent.setPackage(context.getPackageName());
        // The notification id doubles as the request code, so each notification gets its own
        // PendingIntent; FLAG_UPDATE_CURRENT replaces the extra if a matching intent already
        // exists.
        return PendingIntent.getBroadcast(context, notificationId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent createCancelIntent(Context context, String data, int notificationId) {
        Intent cancelIntent = new Intent(NotificationActions.ACTION_CANCELLED);
        cancelIntent.putExtra(NotificationActions.EXTRA_DATA, data);
        cancelIntent.setPackage(context.getPackageName());
        // Same request code as the click intent, but the different action keeps the two
        // PendingIntents distinct.
        return PendingIntent.getBroadcast(context, notificationId, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static Notification buildNotification(
            Context context, String title, String msg,
            PendingIntent clickIntent, PendingIntent cancelIntent
    ) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String notificationChannelId = "channel_1";
            String notificationChannelName = "channel_name_1";
            NotificationChannel channel = new NotificationChannel(
                    notificationChannelId,
                    notificationChannelName,
                    NotificationManager.IMPORTANCE_HIGH
            );

            // Registering a channel id that already exists only updates it, so this call can
            // repeat for every notification.
            getManager(context).createNotificationChannel(channel);

            notification = buildOreoBuilder(
                    context,
                    notificationChannelId,
                    title,
                    msg,
                    clickIntent,
                    cancelIntent
            ).build();

        } else {

            final Notification.Builder builder = new Notification.Builder(context);

            // This value is overridden when flags is assigned after build below.
            builder.setAutoCancel(false);
            builder.setContentTitle(title);
            builder.setContentText(msg);

            // From Lollipop on, the accent color from R.color.c1 is also set; older versions get
            // the icon alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setColor(context.getResources().getColor(R.color.c1));
            } else {
                builder.setSmallIcon(R.mipmap.ic_launcher);
            }

            builder.setContentIntent(clickIntent);
            builder.setDeleteIntent(cancelIntent);
            // Only the default sound is requested; vibration and lights are not.
            builder.setDefaults(Notification.DEFAULT_SOUND);

            notification = builder.build();
            // Assigning flags replaces whatever the builder set and leaves only FLAG_AUTO_CANCEL,
            // so the notification disappears when tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }

        return notification;
    }

    /**
     * Needs API 26 for the channel-aware Builder constructor; the channel id must already be
     * registered, which buildNotification does before calling this.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Notification.Builder buildOreoBuilder(Context context, String notificationChannelId, String title, String msg, PendingIntent clickIntent, PendingIntent cancelIntent) {

        // Uses the application context for the builder but the given context for the color
        // resource.
        return new Notification.Builder(context.getApplicationContext(), notificationChannelId)
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(context.getResources().getColor(R.color.c1))
                .setContentIntent(clickIntent)
                .setDeleteIntent(cancelIntent)
                .setAutoCancel(true);
    }
}
