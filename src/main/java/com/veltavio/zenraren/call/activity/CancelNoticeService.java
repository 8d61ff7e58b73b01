package com.veltavio.zenraren.call.activity;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.veltavio.zenraren.call.R;

/**
 * Started beside GetCallOnlineService: takes over its notification (the same id 100) and drops it
 * again, so the online service keeps running in the foreground without a notification left
 * behind.
 */
public class CancelNoticeService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.drawable.ic_launcher);
        startForeground(100, builder.build());
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }
}
