/*
 * Tests the app's start-up under Robolectric: the application and its router, the launcher splash,
 * the splash's permission rule, and the navigation screen with its tabs, back button and publish
 * button. Each test sets permissions on the shadow application, drives an activity through its
 * lifecycle, then polls with awaitStartedActivity for the next screen, because the splash starts
 * that screen from background work. The @Before must run before the lazily created application is
 * first used. UserAccountInfo is a singleton that outlives a test, so the publish test clears it
 * in a finally block.
 */
package com.veltavio.zenraren.module.main;

import com.veltavio.zenraren.AppTestRunner;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TabHost;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.soloader.SoLoader;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.common.CommonApplication;
import com.veltavio.peipeipro.live.activity.ScreenStreamingActivity;
import com.veltavio.zenraren.comment.activity.PublishMomentActivity;
import com.veltavio.zenraren.dialog.CreateOperatorDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the manifest's application with both stacks' chains, the router, the launcher splash and its
 * permission rule, and the navigation screen it leads to.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {TabHostAsOnDevice.class, TabHostAsOnDevice.TabSpecAsOnDevice.class})
@LazyApplication(LazyLoad.ON)
public class StartTest {

    // The splash goes on only when both permissions are granted, so a test that wants to reach the
    // navigation grants both.
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The image library loads native code at its start, which a JVM host has none of: its own test mode
     * stands in, set before the application (created at first use) starts it.
     */
    @Before
    public void nativeCodeOfTheImageLibrary() {
        // This must come before the first RuntimeEnvironment.getApplication call, because with
        // LazyLoad.ON that call is what creates the application.
        SoLoader.setInTestMode();
    }

    @After
    public void forgetRouter() throws Exception {
        // As an @After method, this runs after every test, even when the test fails.
        FreshRouter.forget();
    }

    @Test
    public void launcherLeadsToNavigationWithItsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CommonApplication);
        // Both BaseApplication classes, in two packages, must hand back the very instance the
        // runtime created.
        assertSame(app, com.veltavio.zenraren.base.BaseApplication.getInstance());
        assertSame(app, com.zenraren.base.BaseApplication.getInstance());
        // A non-null result shows the router resolves its own service path, which it can only do
        // once it has been set up during application start.
        assertNotNull(ARouter.getInstance().build("/arouter/service/autowired").navigation());
        shadowOf(app).grantPermissions(PHONE, STORAGE);

        // The splash must be the activity that the manifest marks as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();

        // The splash waits at least 800 ms before starting the next screen; 15 s bounds a slow
        // host.
        Intent next = awaitStartedActivity(app, 15000);
        assertNotNull("the splash opens the next screen", next);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());

        // The intent the splash sent is passed in, so the navigation is started as the splash
        // started it.
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        // Runs the work the activity posted during setup, which builds the tabs.
        shadowOf(Looper.getMainLooper()).idle();
        TabHost tabHost = (TabHost) navigation.findViewById(android.R.id.tabhost);
        // This count and the click below rely on TabHostAsOnDevice, which puts the tab views in
        // the TabWidget.
        assertEquals(5, tabHost.getTabWidget().getTabCount());
        assertEquals("TAG_CP", tabHost.getCurrentTabTag());
        tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TAG_INDEX", tabHost.getCurrentTabTag());
        // The splash is checked only here, after the navigation has been built and idled.
        assertTrue("the splash closes once the navigation is up", splash.get().isFinishing());

        // The IM tab is behind login: logged out, the tab bar stays where it was.
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        // Idling first means any tab switch the click posted has run before the tag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TAG_INDEX", tabHost.getCurrentTabTag());

        // Back leaves the app only when pressed twice in a row (within the app's 500 ms, so no wait between).
        navigation.onBackPressed();
        // The first press only shows the toast, so the activity keeps running.
        assertFalse(navigation.isFinishing());
        navigation.onBackPressed();
        assertTrue(navigation.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is read after idling the looper, so a toast posted from the back handler is
        // counted.
        assertNotNull("he was told to press again", ShadowToast.getLatestToast());
    }

    @Test
    public void splashGoesOnOnlyWhenBothPermissionsAreGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting one permission and denying the other makes the splash ask for the missing one.
        shadowOf(app).grantPermissions(PHONE);
        shadowOf(app).denyPermissions(STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertNotNull("the missing permission is asked for", asked);
        // Feeds back the requestCode the splash used, so its own result handler sees the denial.
        splash.onRequestPermissionsResult(asked.requestCode, new String[]{STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A null result is expected here, so the call waits out the full 1500 ms, which is about
        // thirty 50 ms polls.
        assertNull("one permission is not enough", awaitStartedActivity(app, 1500));
        assertFalse(splash.isFinishing());

        // The splash leads to the app's settings page; the user grants there and comes back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the dialog button's click handler before the started activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings;
        // Skips earlier for-result starts until the settings intent; settings ends up null if no
        // such intent was started.
        do {  // the system's own permission request comes first
            settings = shadowOf(splash).getNextStartedActivityForResult();
        } while (settings != null && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.intent.getAction()));
        assertNotNull("the app's settings page is opened", settings);
        // Granted before the result comes back, so the splash's recheck on return sees both
        // permissions.
        shadowOf(app).grantPermissions(STORAGE);
        // RESULT_CANCELED is what the settings page hands back, so the splash has to recheck the
        // permissions itself instead of trusting the result code.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Intent next = awaitStartedActivity(app, 15000);
        assertNotNull("both granted: the splash goes on", next);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashShownAgainDoesNotStartTheAppASecondTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PHONE, STORAGE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = awaitStartedActivity(app, 15000);
        assertNotNull("the splash opens the next screen", next);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());

        // The user leaves the splash and comes back to it before the navigation screen is up.
        splash.pause().stop().restart().resume();
        // Expects null: the 3 s wait sees no second start of the navigation after the splash
        // resumes.
        assertNull("the navigation screen is opened once", awaitStartedActivity(app, 3000));
    }

    @Test
    public void publishOffersHostsTheCreateMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The navigation is built before the account fields are set; the fields are read when the
        // button is clicked.
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        UserAccountInfo user = UserAccountInfo.getInstance();
        // These four fields make the user count as logged in.
        user.setAccountId("u1");
        user.setTicketId("t1");
        user.setBinded(true);
        user.setAccountType(1);
        try {
            user.setHostStatus("0");
            navigation.findViewById(R.id.ivPublish).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("no create menu for a user who is no host",
                    ShadowDialog.getLatestDialog() instanceof CreateOperatorDialog);
            assertEquals("he writes a moment", PublishMomentActivity.class.getName(), awaitStartedActivity(app, 15000).getComponent().getClassName());

            user.setHostStatus("1");
            navigation.findViewById(R.id.ivPublish).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue("a host chooses between a moment and a live show", menu instanceof CreateOperatorDialog);
            assertTrue(menu.isShowing());
            assertNotNull(menu.findViewById(R.id.btnMoment));
            // Camera and microphone are granted before the tap, so the live path does not stop to
            // ask for them.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            menu.findViewById(R.id.btnLive).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(menu.isShowing());
            assertEquals("the host streams his screen", ScreenStreamingActivity.class.getName(), awaitStartedActivity(app, 15000).getComponent().getClassName());
        } finally {
            // Running in finally, this clears the account even when an assertion above fails.
            user.clearAccount();  // the account store outlives the test's application
        }
    }

    /**
     * The splash's start-up work runs on a background thread for at least 800 ms, then opens the next screen
     * on the main thread.
     */
    private static Intent awaitStartedActivity(Application app, long millis) throws InterruptedException {
        // The deadline is wall-clock time, because the splash's work runs on a real thread.
        long deadline = System.currentTimeMillis() + millis;
        do {
            // Idling first lets a startActivity posted to the main thread run before the queue is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only intents that name a component are returned; the others are dropped from the
            // queue.
            while (next != null && next.getComponent() == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            // Sleeping hands time to the background thread between polls.
            Thread.sleep(50);
        } while (System.currentTimeMillis() < deadline);
        // Reached only after the deadline; the do-while still polls once even when millis is 0.
        return null;
    }
}
