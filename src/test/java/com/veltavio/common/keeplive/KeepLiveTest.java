/*
 * Drives the keep-alive service through one screen-off and unlock cycle under Robolectric. The
 * service is created and started, then screen broadcasts are sent to the application and the main
 * looper is idled so the registered receivers run. The page the screen-off starts is built from
 * the very intent that was recorded, so its window and its finishing can be checked on one
 * instance.
 */
package com.veltavio.common.keeplive;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.veltavio.peipeipro.live.service.PPKeepLiveService;
import com.veltavio.zenraren.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Keep-alive, as the game live's screen streaming starts it (PPKeepLiveService): the service goes to the front,
 * a screen off opens the 1-px page and the unlock closes it.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class KeepLiveTest {

    @Test
    public void theServiceKeepsAOnePixelPageWhileTheScreenIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        // startCommand(0, 1) passes flags 0 and start id 1; the foreground notification is only
        // read after onStartCommand has run.
        ServiceController<PPKeepLiveService> service = Robolectric.buildService(PPKeepLiveService.class,
                new Intent(app, PPKeepLiveService.class)).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are queued on the main looper; without idling it, no receiver has run and
        // getNextStartedActivity would have nothing to return.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PixelActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric only records started activities, so the page is built from the recorded
        // intent to run its creation and give a window whose width can be read.
        PixelActivity pixel = Robolectric.buildActivity(PixelActivity.class, opened).setup().get();
        assertEquals(1, pixel.getWindow().getAttributes().width);

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        // Checked on the same instance built above, which the unlock broadcast is expected to
        // finish.
        assertTrue(pixel.isFinishing());
        service.destroy();
    }
}
