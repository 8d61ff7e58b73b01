package com.veltavio.zenraren.components;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's own push service that the push SDK runs in (PushManager.initialize); it stays up to keep
 * the push connection and binds nothing.
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
