/*
 * Checks LoginChecker's three outcomes through ARouter: logged out opens the login route, logged
 * in without a bound phone opens the bind-phone route, and logged in with a mobile runs the
 * listener. setUp resolves each route's target class, brings the router up with those two routes,
 * logs out, clears the bound flag and empties the record of started activities. nextScreen then
 * pops the screens the check opened, and the listener records whether the action ran in ran.
 */
package com.veltavio.common.callback2;

import com.veltavio.zenraren.AppTestRunner;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.soloader.SoLoader;
import com.veltavio.base.Await;
import com.veltavio.base.constants.BaseConstants;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.CommonApplication;
import com.veltavio.common.account.UserAccountInfo;

import com.veltavio.zenraren.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login gate: logged out goes to /user/login, logged in without a bound phone to /user/bindPhone, else the
 * action runs.
 */
@RunWith(AppTestRunner.class)
@Config(application = CommonApplication.class)
@LazyApplication(LazyLoad.ON)
public class LoginCheckerTest {

    static {
        // The app's URLs are fixed at its first start in this JVM: the server's setting comes first.
        try {
            StandInServer.start();
        } catch (Exception e) {
            // A checked exception can't leave a static initializer, so it is wrapped and class
            // initialization fails.
            throw new IllegalStateException(e);
        }
    }

    /** Hosts for the two routes where the user part's screens are not in the build. */
    public static class LoginHost extends Activity {
    }

    /**
     * Used as the bind-phone target when the real screen class isn't on the classpath.
     */
    public static class BindPhoneHost extends Activity {
    }

    private Application app;
    /**
     * Whichever class classOr found. The route table and the assertions both use it, so they
     * always agree.
     */
    private Class<?> login;
    private Class<?> bindPhone;
    /**
     * Set by the listener. JUnit makes a new instance per test, so it starts false in each one.
     */
    private boolean ran;

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        app = RuntimeEnvironment.getApplication();
        login = classOr("com.veltavio.zenraren.user.activity.LoginActivity", LoginHost.class);
        bindPhone = classOr("com.veltavio.zenraren.user.activity.BindPhoneActivity", BindPhoneHost.class);
        routerUp();
        BaseAccountHelper.logout();
        UserAccountInfo.getInstance().setBinded(false);
        Robolectric.buildActivity(Activity.class).setup();
        // Empty body: each call pops one recorded intent until none is left, so later checks see
        // only what the test opened.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what earlier steps opened
        }
    }

    @Test
    public void loggedOutGoesToLogin() {
        // Logged out: the check fails, the action doesn't run, and the next screen is the login
        // target.
        assertFalse(checker().checkLoginStatus());
        assertFalse(ran);
        assertEquals(login.getName(), nextScreen());
    }

    @Test
    public void unboundGoesToBindPhone() throws Exception {
        // A login ticket and type but no mobile, which makes the account logged in but unbound.
        loginAs("t-2");
        assertTrue(checker().checkLoginStatus());
        // Cleared so the next assertion reflects only checkLogined.
        ran = false;
        assertFalse(checker().checkLogined());
        assertFalse(ran);
        // This route goes through the router's interceptors, which run off the main thread.
        AtomicReference<String> opened = new AtomicReference<>();
        // Polls until some activity is started, keeping the first one seen.
        assertTrue(Await.until(15000, () -> {
            opened.set(nextScreen());
            return opened.get() != null;
        }));
        assertEquals(bindPhone.getName(), opened.get());
    }

    @Test
    public void loggedInAndBoundRunsTheAction() {
        loginAs("t-3");
        // With a mobile set, the logged-in account counts as bound and the action runs in place.
        UserAccountInfo.getInstance().setMobile("13900000001");
        assertTrue(checker().checkLogined());
        assertTrue(ran);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * A new checker for each call, with a listener that only sets ran.
     */
    private LoginChecker checker() {
        return new LoginChecker().setListener(new LoginChecker.LoginListener() {
            @Override
            public void onLogin() {
                ran = true;
            }
        });
    }

    /**
     * Sets only the ticket and account type; binding is left to each test.
     */
    private static void loginAs(String ticket) {
        UserAccountInfo account = UserAccountInfo.getInstance();
        account.setTicketId(ticket);
        account.setAccountType(BaseConstants.ACCOUNT_TYPE_LOGIN_USER);
    }

    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Pops the next started intent and returns its target class name, or null if none.
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Returns the named class if it loads, else the fallback.
     */
    private static Class<?> classOr(String name, Class<?> fallback) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return fallback;
        }
    }

    /** ARouter as the start brings it up (its own services from its cache), with the two routes the gate opens. */
    private void routerUp() throws Exception {
        // getInstance throws until the router is initialized. That happens only on the first pass
        // in this JVM, and only that pass writes the route cache and calls init.
        try {
            ARouter.getInstance();
        } catch (RuntimeException notYet) {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            // The cache lists the router's own root and provider classes and is stamped with the
            // package's current version name and code.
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
        context.set(null, app);
        // Registers the two routes the gate opens, each pointing at the class resolved in setUp.
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                atlas.put("/user/login", RouteMeta.build(RouteType.ACTIVITY, login, "/user/login", "user", null, -1, Integer.MIN_VALUE));
                atlas.put("/user/bindPhone", RouteMeta.build(RouteType.ACTIVITY, bindPhone, "/user/bindPhone", "user", null, -1, Integer.MIN_VALUE));
            }
        });
    }
}
