/*
 * Turns incoming message responses into user alerts: a vibration, or a ringtone plus vibration,
 * and a system notification in one of three categories when the app is not in the foreground.
 * MessageClient drives it through notifyMessage, passing whether the message belonged to the open
 * conversation. Playback reuses cached system services and a cached Ringtone, and each alert stops
 * any earlier one before starting. A Settings2 object, which may be absent, decides which
 * categories may post a notification.
 */
package com.veltavio.imbase.client;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.veltavio.imbase.ClientConfig;
import com.veltavio.imbase.db.entity.ImMessageContent;
import com.veltavio.imbase.socket.Response;

import java.util.List;

public class NotificationHelper {

    /**
     * Fixed ids per category: posting again under the same id replaces the earlier notification,
     * and the id doubles as the PendingIntent request code.
     */
    public static final int PRIVATE_MSG_ID = 101;
    public static final int REVIEW_NOTICE_ID = 102;
    public static final int SYSTEM_NOTICE_ID = 103;

    private final NotificationManager notificationManager;
    private Context context;
    private ClientConfig clientConfig;
    private Settings2 settings;
    private String appName;
    private AudioManager audioManager;
    private Vibrator vibrator;
    private Ringtone ringtone;

    public NotificationHelper(Context context, ClientConfig clientConfig) {
        // The application context is kept so this long-lived helper holds no reference to an
        // activity.
        this.context = context.getApplicationContext();
        this.clientConfig = clientConfig;
        appName = getAppName(this.context);
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, and their ids must match the channelId values chosen in
        // showNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel("private_msg", "私信消息", NotificationManager.IMPORTANCE_HIGH);
            createChannel("review_notice", "动态消息", NotificationManager.IMPORTANCE_HIGH);
            createChannel("system_notice", "系统消息", NotificationManager.IMPORTANCE_HIGH);
        }
    }

    //-------------------------------------------------------------
    //--------------------供MessageClient调用------------------

    public void notifyMessage(Response response, boolean talkMatched) {
        final boolean appInForeground = isAppInForeground(context);
        // In the foreground with the matching conversation open, the user gets only a vibration;
        // every other case tries to ring and vibrate.
        if (talkMatched && appInForeground) {

            vibrate(context);
        } else {
            alertUser(context);
        }

        // A notification is posted only when the app is in the background. In the foreground the
        // alert above is the only signal.
        if (!appInForeground) {
            showNotification(response);
        }
    }

    private void showNotification(Response response) {
        if (!TextUtils.equals("like_notice", response.getEventName())) {//点赞不通知
            // A null settings object blocks both private_msg and review_notice notifications.
            // Private messages need the sound flag and review notices need the vibrate flag.
            if (TextUtils.equals("private_msg", response.getEventName()) && (settings == null || !settings.isSound())) {//私信，处于静音模式后，不通知
                return;
            } else if (TextUtils.equals("review_notice", response.getEventName()) && (settings == null || !settings.isVibrate())) {//动态消息，处于关闭震动后，不通知
                return;
            }
            String relaction = "";
            if (response.getData() instanceof ImMessageContent) {
                relaction = ((ImMessageContent) response.getData()).getRelaction();
            }
            String channelId;
            int id;
            String content;
            if (TextUtils.equals("private_msg", response.getEventName())) {
                channelId = "private_msg";
                id = PRIVATE_MSG_ID;
                content = "你有新的私信";
            } else if (TextUtils.equals("review_notice", response.getEventName())) {
                channelId = "review_notice";
                id = REVIEW_NOTICE_ID;
                content = "你有新的评论";
            } else {
                // Every event that is neither private_msg nor review_notice lands here, including
                // anonymity_private_msg and system_notice. They share one channel and one
                // notification id.
                channelId = "system_notice";
                id = SYSTEM_NOTICE_ID;
                content = "你有新的系统消息";
            }
            Intent notifyIntent = new Intent("com.veltavio.imbese.notify.clicked");
            notifyIntent.putExtra("intent_content", response.getArgs());
            notifyIntent.putExtra("relaction", relaction);
            // The click and delete intents share the request code but differ in action, so they
            // stay separate. FLAG_UPDATE_CURRENT replaces the extras of an existing one with those
            // of the latest response.
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, id, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent cancelIntent = new Intent("com.veltavio.imbase.notify.canceled");
            cancelIntent.putExtra("intent_content", response.getArgs());
            cancelIntent.putExtra("relaction", relaction);
            PendingIntent deleteIntent = PendingIntent.getBroadcast(context, id, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Only the default lights are requested, since sound and vibration come from alertUser
            // and vibrate. The title is the app label, which is null if getAppName failed.
            Notification notification = new NotificationCompat.Builder(context, channelId).setContentTitle(appName)
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(clientConfig.getIconResId())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), clientConfig.getTitleResId()))
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(deleteIntent)
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .build();
            notificationManager.notify(id, notification);
        }
    }

    @TargetApi(26)
    private void createChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(channel);
    }

    public static synchronized String getAppName(Context context) {
        String applicationName;
        try {
            // Resolves the application label resource. Any failure, such as a label with no
            // resource id, is printed and yields null.
            int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            applicationName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            applicationName = null;
        }
        return applicationName;
    }

    public static boolean isAppInForeground(Context context) {
        // Returns true only if some running process has this package's name and foreground
        // importance; a null process list counts as background.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.processName.equals(context.getPackageName()) &&
                        processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    private void alertUser(Context context) {
        //响铃
        playRingtone(context);
        //震动
        vibrate(context);
    }

    private void vibrate(Context context) {
        // Any pattern still running is cancelled first, so this helper's vibrations never overlap.
        stopVibrate();
        try {
            int mode = getRingerMode();
            if (mode != AudioManager.RINGER_MODE_SILENT) {
                if (vibrator == null) {
                    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                }
                // Starts at once, vibrates 400 ms, pauses 200 ms, then vibrates 400 ms; repeat
                // index -1 plays it once.
                long[] pattern = new long[]{0, 400, 200, 400};
                vibrator.vibrate(pattern, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopVibrate() {
        try {
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playRingtone(Context context) {
        stopRingtone();
        try {
            int ringerModel = getRingerMode();
            // Rings only in normal ringer mode. Vibrate mode still gets the vibration from
            // vibrate().
            if (ringerModel != AudioManager.RINGER_MODE_SILENT && ringerModel != AudioManager.RINGER_MODE_VIBRATE) {
                // The default notification ringtone is resolved once and reused for later alerts.
                if (ringtone == null) {
                    Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    ringtone = RingtoneManager.getRingtone(context.getApplicationContext(), notificationUri);
                }
                ringtone.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRingtone() {
        try {
            if (ringtone != null && ringtone.isPlaying()) {
                ringtone.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getRingerMode() {
        // AudioManager is fetched lazily on first use and cached.
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager.getRingerMode();
    }

    //-------------------------------------------------------------
    //--------------------供外部调用------------------

    public void stopAlerts() {
        // Stops any vibration and ringtone this helper started.
        stopVibrate();
        stopRingtone();
    }


    public void setSettings(Settings2 settings) {
        this.settings = settings;
    }


    public void setSoundEnabled(boolean on) {
        if (settings == null) {
            // A new Settings2 has both flags false. So setSoundEnabled(true) on its own still
            // blocks review notices until setVibrateEnabled(true) is called.
            settings = new Settings2();
        }
        settings.setSound(on);
    }

    public void setVibrateEnabled(boolean on) {
        if (settings == null) {
            settings = new Settings2();
        }
        settings.setVibrate(on);
    }

    public void cancelNotification(String eventName) {
        if (notificationManager != null) {
            notificationManager.cancel(notificationIdFor(eventName));
        }
    }

    private int notificationIdFor(String eventName) {
        if (TextUtils.equals("private_msg", eventName)) {
            return PRIVATE_MSG_ID;
        } else if (TextUtils.equals("system_notice", eventName)) {
            return SYSTEM_NOTICE_ID;
        } else if (TextUtils.equals("review_notice", eventName)) {
            return REVIEW_NOTICE_ID;
        }
        // Names without a category, including like_notice and anonymity_private_msg, map to 0.
        // This helper never posts under that id, so cancelling them removes nothing it showed.
        return 0;
    }

    /**
     * Both flags start false. showNotification reads sound for private messages and vibrate for
     * review notices.
     */
    public static class Settings2 {
        private boolean sound;
        private boolean vibrate;

        public boolean isSound() {
            return sound;
        }

        public void setSound(boolean sound) {
            this.sound = sound;
        }

        public boolean isVibrate() {
            return vibrate;
        }

        public void setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
        }
    }
}
