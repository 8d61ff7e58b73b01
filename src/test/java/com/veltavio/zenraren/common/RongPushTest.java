package com.veltavio.zenraren.common;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.veltavio.common.account.ImHelper;
import com.veltavio.common.account.ServerUrlConfig;
import com.veltavio.imbase.QimClient;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.app.service.TaquIntentService;
import com.veltavio.zenraren.imchat.core.BlacklistCache;
import com.veltavio.zenraren.module.main.NavigationActivity;
import com.veltavio.zenraren.module.main.SplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import static com.veltavio.zenraren.ScreenWaits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A RongCloud push that reaches the app in the background (the push service's broadcast to the manifest's
 * receiver): the receiver hands it to the intent service, which reconnects the IM while it is off, and once on
 * (and the push settings read, as the app's start reads them) shows the message as a notice that opens the app, none
 * inside the account's quiet hours.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RongPushTest {

    private Application app;

    @After
    public void tearDown() {
        RongIMClient.getInstance().disconnect();
        QimClient.release();  // the navigation set it up with this test's application
    }

    @Test
    public void backgroundPushReconnectsTheImThenShowsItsNoticeOutsideQuietHours() throws Exception {
        app = RuntimeEnvironment.getApplication();
        JSONObject bob = StandInServer.newAccount("Bob");
        JSONObject amy = StandInServer.newAccount("Amy");
        StandInServer.useInApp(amy);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent navigation = await(() -> started(NavigationActivity.class));
        await(() -> TextUtils.isEmpty(ServerUrlConfig.getSocketUrl()) ? null : true);
        Robolectric.buildActivity(NavigationActivity.class, navigation).setup();  // starts the app's IM
        RongIMClient.getInstance().disconnect();  // the IM is off, as after a drop (an earlier test's may still be on)
        assertFalse(BlacklistCache.isConnected());

        handlePush(bob.getString("account_uuid"));
        await(() -> BlacklistCache.isConnected() ? true : null);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("no notice while the IM was off", 0, shadowOf(notifications).size());

        // the push settings, as the app reads them at its IM's start (not only once 消息设置 has been opened)
        await(() -> ImHelper.getPushSettings());
        handlePush(bob.getString("account_uuid"));
        assertEquals(1, shadowOf(notifications).size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Bob: hi", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // inside the account's quiet hours (kept by the server: from the hour before now, for two hours) none is shown
        StandInServer.call("/Rong/quietHours", "ticket_id", amy.getString("ticket_id"),
                "startTime", String.format("%02d:00:00", (java.time.LocalTime.now().getHour() + 23) % 24), "period", "120");
        notifications.cancelAll();
        handlePush(bob.getString("account_uuid"));
        assertEquals(0, shadowOf(notifications).size());
    }

    /** The push service's broadcast of a private message; the receiver starts the intent service, run here. */
    private void handlePush(String from) {
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_ARRIVED).setPackage(app.getPackageName()).putExtra(
                PushMessageReceiver.EXTRA_MESSAGE, new PushNotificationMessage(RongPushClient.ConversationType.PRIVATE, from, "Bob: hi")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (service != null && !TaquIntentService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildIntentService(TaquIntentService.class, service).create().handleIntent();
    }

    private Intent started(Class<?> type) {
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }
}
