/*
 * Checks which incoming IM events raise a system notification while the app counts as background.
 * setUp lists the app's own process with background importance in the shadow ActivityManager
 * before the client starts, then connects to a FakeSocketIoServer. deliver() sends one event and
 * waits until the message listener's counter rises, which happens after the notice is handled, so
 * the notification manager can be read right afterwards.
 */
package com.veltavio.imbase;

import com.veltavio.zenraren.AppTestRunner;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.veltavio.imbase.client.NotificationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import static com.veltavio.imbase.FakeSocketIoServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notices of new messages while the app is in the background, by kind and by the user's settings.
 */
@RunWith(AppTestRunner.class)
public class NotificationHelperTest {

    private FakeSocketIoServer server;
    private NotificationManager notifications;
    /**
     * Raised by the message listener once per handled event; deliver() waits on it.
     */
    private final AtomicInteger handled = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // Background importance for the app's own process is what makes these events count as
        // arriving with the app in the background.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        server = new FakeSocketIoServer();
        ClientConfig config = new ClientConfig();
        config.setIconAndTitleResIds(android.R.drawable.sym_def_app_icon, android.R.drawable.sym_def_app_icon);
        final String me = "nh" + System.nanoTime();
        config.setTokenProvider(() -> me);
        QimClient.init(app, false, config);
        QimClient.setMessageListener(response -> handled.incrementAndGet());
        server.connect("ticket");
    }

    @After
    public void tearDown() {
        QimClient.release();
        server.shutdown();
    }

    private void deliver(String event, String msgId) throws Exception {
        final int before = handled.get();
        // The body carries only id, type, sender and direction, enough for the client to sort the
        // event by kind.
        server.send(event, msgId, "{\"msg_id\":\"" + msgId + "\",\"msg_type\":\"" + event + "\",\"sender_uuid\":\"bob\",\"direction\":\"receive\"}");
        await(() -> handled.get() > before);  // the app has handled it: its listener hears of it after the notice
    }

    @Test
    public void privateMessageIsNotifiedOnlyWithSoundOn() throws Exception {
        deliver("private_msg", "m1");
        // With sound off, a private message raises no notification.
        assertEquals(0, shadowOf(notifications).size());
        // After sound is turned on, the next private message is shown under PRIVATE_MSG_ID.
        QimClient.getNotificationHelper().setSoundEnabled(true);
        deliver("private_msg", "m2");
        assertNotNull(shadowOf(notifications).getNotification(NotificationHelper.PRIVATE_MSG_ID));
        // Cancelled by event name, which removes the private-message notification.
        QimClient.getNotificationHelper().cancelNotification("private_msg");
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void likesAreNeverNotifiedAndSystemNoticesAlways() throws Exception {
        // Likes and review notices raise nothing, while a system notice is shown under
        // SYSTEM_NOTICE_ID.
        deliver("like_notice", "l1");
        assertEquals(0, shadowOf(notifications).size());
        deliver("review_notice", "r1");
        assertEquals(0, shadowOf(notifications).size());
        deliver("system_notice", "s1");
        assertNotNull(shadowOf(notifications).getNotification(NotificationHelper.SYSTEM_NOTICE_ID));
    }
}
