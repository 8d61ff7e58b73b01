/*
 * Keeps a service in the foreground and covers screen-off periods, with one shared instance
 * holding the state. A service calls keepServiceAlive to go foreground, and registerScreenReceiver
 * and unregisterScreenReceiver bracket a receiver for screen-off and user-present broadcasts.
 * Screen-off starts PixelActivity, and user-present finishes the PixelActivity last passed to
 * setPixelActivity, so that activity must hand itself in for the finish to reach it. On middle SDK
 * levels GrayInnerService is started and goes foreground, then back out, under the same
 * notification ID.
 */
package com.veltavio.common.keeplive;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;

// 保活解决方案
public class KeepLiveManager {

    /**
     * Null until registerScreenReceiver runs, which is the case unregisterScreenReceiver checks.
     */
    private ScreenReceiver screenReceiver;
    /**
     * While this is null, a user-present broadcast finishes nothing.
     */
    private PixelActivity pixelActivity;
    /**
     * Shared with GrayInnerService so both foreground calls use one notification ID.
     */
    private final static int NOTIFICATION_ID = 1001;

    private static KeepLiveManager instance = new KeepLiveManager();

    public static KeepLiveManager getInstance() {
        return instance;
    }

    public void setPixelActivity(PixelActivity pixelActivity) {
        this.pixelActivity = pixelActivity;
    }

    /**
     * 注册屏幕广播接收者
     */
    public void registerScreenReceiver(Context context) {
        // Each call makes a new receiver and overwrites the field, so only the latest one can be
        // unregistered.
        screenReceiver = new ScreenReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(screenReceiver, intentFilter);
    }

    /**
     * 注销屏幕广播接收者
     */
    public void unregisterScreenReceiver(Context context) {
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
        }
    }

    /**
     * Branches by SDK level. Below 18, and at exactly 18 or 25, it uses a bare Notification. From
     * 19 to 24 it starts GrayInnerService first. From 26 up it needs a channel, here "keeplive".
     */
    public void keepServiceAlive(Service service) {
        //Android 4.3以下的手机可以装在前台服务上
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            service.startForeground(NOTIFICATION_ID, new Notification());
            // Android4.4 - Android7.0，启动一个灰色服务，前台启动后再将其移除
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            //start gray service
            service.startService(new Intent(service, GrayInnerService.class));
            service.startForeground(NOTIFICATION_ID, new Notification());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("keeplive", "直播", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(service.getApplicationContext(), "keeplive").build();
            service.startForeground(NOTIFICATION_ID, notification);
        } else {
            service.startForeground(NOTIFICATION_ID, new Notification());
        }
    }

    class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()){
                case Intent.ACTION_SCREEN_OFF:
                    startPixelActivity(context);
                    break;
                case Intent.ACTION_USER_PRESENT:
                    finishPixelActivity();
                    break;
                default:break;
            }
        }
    }

    /**
     * 启动一像素
     */
    private void startPixelActivity(Context context) {
        Intent intent = new Intent(context, PixelActivity.class);
        // NEW_TASK is required because the context handed to a receiver is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void finishPixelActivity() {
        if (null != pixelActivity) {
            pixelActivity.finish();
        }
    }

    // 以同一通知ID前台启动后立即移除的灰色服务
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Uses the outer service's ID, then removes that notification with
            // stopForeground(true) and stops itself.
            startForeground(NOTIFICATION_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * 创建新版本升级的通知渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationChannel createNewVersionChannel() {
        return new NotificationChannel("newversion", "升级星河新版本", NotificationManager.IMPORTANCE_DEFAULT);
    }
}
