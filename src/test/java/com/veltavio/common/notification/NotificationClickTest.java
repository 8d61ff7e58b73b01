package com.veltavio.common.notification;

import com.veltavio.zenraren.AppTestRunner;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.soloader.SoLoader;
import com.veltavio.common.CommonApplication;

import com.veltavio.zenraren.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push shown as a notification; its click reaches the app's receiver, which opens the main navigation with the
 * push's jump.
 */
@RunWith(AppTestRunner.class)
@Config(application = CommonApplication.class)
@LazyApplication(LazyLoad.ON)
public class NotificationClickTest {

    static {
        // The app's URLs are fixed at its first start in this JVM: the server's setting comes first.
        try {
            StandInServer.start();
        } catch (Exception e) {
            // Turning the failure into an unchecked exception fails class initialisation, so no
            // test runs against unset URLs.
            throw new IllegalStateException(e);
        }
    }

    /** Host for /app/navigation where the main module is not in the build. */
    public static class NavigationHost extends Activity {
    }

    @Test
    public void clickOpensNavigationWithThePushJump() throws Exception {
        // Set before getApplication, which under LazyApplication is the call that creates
        // CommonApplication.
        SoLoader.setInTestMode();
        Application app = RuntimeEnvironment.getApplication();
        Class<?> navigation = routerUp(app);

        HashMap<String, String> push = new HashMap<>();
        push.put("t", "新消息");
        push.put("msg", "你有一条评论");
        // This relaction value is the one expected back as an extra on the opened screen.
        push.put("relaction", "m=chatim&a=system_notice");
        NotificationHelper.showFromPush(app, push);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // One push gives exactly one notification, so get(0) below is that push.
        assertEquals(1, shown.size());
        com.veltavio.imbase.QimClient.init(app);  // the app runs: its main screen has set its IM client up
        // The client is released in finally, so a failing send leaves no initialised IM client to
        // the next test.
        try {
            shown.get(0).contentIntent.send();
            // The PendingIntent is delivered on the main looper; idling runs the receiver that
            // starts the screen.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            com.veltavio.imbase.QimClient.release();
        }

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the click opens a screen", next);
        // Compared with whichever class routerUp resolved: the real navigation activity or
        // NavigationHost.
        assertEquals(navigation.getName(), next.getComponent().getClassName());
        assertEquals("m=chatim&a=system_notice", next.getStringExtra("relaction"));
    }

    /**
     * Returns the activity behind /app/navigation after making ARouter usable with this test's
     * application, initialising it only on the first call in the JVM.
     */
    private static Class<?> routerUp(Application app) throws Exception {
        Class<?> navigation;
        try {
            navigation = Class.forName("com.veltavio.zenraren.module.main.NavigationActivity");
        } catch (ClassNotFoundException e) {
            navigation = NavigationHost.class;
        }
        try {
            // A RuntimeException here means the router has not been initialised yet in this JVM.
            ARouter.getInstance();
        } catch (RuntimeException notYet) {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            // Seeds the router's cache with two route classes and the current version name and
            // code, committed synchronously so init reads this set as up to date.
            app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi")))
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
            ARouter.init(app);
        }
        // The router keeps the context of the first start in this JVM; each test has its own application.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // The field is static, so it is set with a null target; the application fetched above
        // replaces the first test's one.
        context.set(null, app);
        // Final copy so the anonymous route group can capture it.
        final Class<?> host = navigation;
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // Group "app" matches the first segment of the path, which is how the router finds
                // this group for /app/navigation.
                atlas.put("/app/navigation", RouteMeta.build(RouteType.ACTIVITY, host, "/app/navigation", "app", null, -1, Integer.MIN_VALUE));
            }
        });
        return navigation;
    }
}
