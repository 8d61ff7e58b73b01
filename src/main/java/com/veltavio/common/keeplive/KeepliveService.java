/*
 * Service that ties its lifecycle to KeepLiveManager: onCreate registers the screen receiver, each
 * start command promotes it to the foreground, and onDestroy unregisters the receiver.
 */
package com.veltavio.common.keeplive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class KeepliveService extends Service {


    @Override
    public void onCreate() {
        super.onCreate();
        KeepLiveManager.getInstance().registerScreenReceiver(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //让服务变成前台服务
        KeepLiveManager.getInstance().keepServiceAlive(this);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeepLiveManager.getInstance().unregisterScreenReceiver(this);
    }
}
