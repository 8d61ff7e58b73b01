/*
 * Runs as a foreground service that keeps call handling alive in the background. onCreate posts
 * notification 100. The first onStartCommand takes a partial wake lock, starts a CallOnlineDao and
 * connects CallChannelManager. Later start commands find both fields set and skip that setup.
 * onDestroy stops the dao, releases the lock and cancels notification 100 again.
 */
package com.veltavio.zenraren.call.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import cn.evterix.lib.okhttp.utils.Loger;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.activity.CancelNoticeService;
import com.veltavio.zenraren.call.dao.CallOnlineDao;
import com.veltavio.zenraren.common.channel.CallChannelManager;

public class GetCallOnlineService extends Service {

    /**
     * Non-null marks that the dao has been started and the channel connected for this instance.
     */
    private CallOnlineDao callDao;
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        super.onCreate();
        Loger.e("onCreate");
        // From API 18 the foreground notification gets an icon and a title, and
        // CancelNoticeService is started as well; older versions get an empty Notification. Id 100
        // is the same id that onDestroy cancels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentTitle("配配后台运行");
            startForeground(100, builder.build());
            Intent intent = new Intent(this, CancelNoticeService.class);
            this.startService(intent);
        } else {
            startForeground(100, new Notification());
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Loger.e("onStart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Loger.e("onStartCommand" + this);

        // The lock is taken once per instance and held until onDestroy. If creating or acquiring
        // it throws, the trace is printed and startup carries on without it.
        if (wakeLock == null) {
            try {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK, GetCallOnlineService.class.getName());
                wakeLock.acquire();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Repeated start commands reuse the running dao, so the dao start and the channel connect
        // happen once per service instance.
        if (callDao == null) {
            callDao = new CallOnlineDao();
            startCallDao();
            // the calls pushed to him over IM ring wherever he is in the app
            CallChannelManager.getInstance().connect();
        }
        // START_STICKY asks the system to recreate the service after it is killed. The intent is
        // never read here, so a null intent on restart changes nothing.
        return START_STICKY;
    }

    private void startCallDao() {
        callDao.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Loger.e("onDestroy");
        // Teardown mirrors setup: stop the dao, release and clear the lock, then on API 18+ remove
        // notification 100.
        if (callDao != null) {
            callDao.stop();
        }
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(100);
            }
        }
    }
}
