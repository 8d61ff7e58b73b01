/*
 * Sets up ARouter inside a Robolectric application so the routers can be called as the app calls
 * them, then reads back the intent each one starts. setUp seeds ARouter's preference cache with
 * two route classes and the installed version name and code, initialises ARouter, registers the
 * app's route table and maps the /user and /call paths to ProbeActivity. tearDown resets the
 * launchers' init flags and clears the warehouse, so the next test's init runs again. Each test
 * calls one router and checks the started screen's class and the extras it carries.
 */
package com.veltavio.zenraren.common.router;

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
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.zenraren.common.RouteTable;
import com.veltavio.zenraren.common.activity.WebViewActivity;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;
import com.veltavio.zenraren.common.bean.call.CallerGroupInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old stack's routers open their screens under the app's route strings, with the extras those
 * screens read.
 */
@RunWith(AppTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class RoutersTest {

    /** Stands for the screens of other parts that answer /user and /call routes. */
    public static class ProbeActivity extends Activity {
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The version name and code come from the package itself, so the LAST_VERSION values
        // stored below match the installed build.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // commit writes synchronously, so the cache is in place before ARouter.init reads it on
        // the next line.
        app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi")))
                .putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode)
                .commit();
        // init must come first: the route table and the probe groups below are added to the
        // initialised instance.
        ARouter.init(app);
        RouteTable.register(ARouter.getInstance());
        probe("user", "/user/verifyCode");
        probe("call", "/call/CallHostCategory", "/call/Call", "/call/ChatRoom");
        // The account id "me-1" is what openChatRoomPage later puts in chatUuid.
        AccountHelper.getInstance().init(app);
        UserAccountInfo.getInstance().setAccountId("me-1");
    }

    @After
    public void tearDown() throws Exception {
        // Both launcher classes keep a static hasInit flag; setting each to false by reflection
        // lets the next test's init run.
        for (String launcher : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                "com.alibaba.android.arouter.launcher._ARouter"}) {
            Field hasInit = Class.forName(launcher).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        }
        // Warehouse.clear drops the routes and groups this test loaded, so the next test starts
        // from an empty table.
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
    }

    /**
     * Adds a route group whose loadInto maps each given path, as an activity route, to
     * ProbeActivity under the named group.
     */
    private static void probe(final String group, final String... paths) {
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                for (String path : paths) {
                    atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, ProbeActivity.class, path, group, null, -1, Integer.MIN_VALUE));
                }
            }
        });
    }

    /**
     * Takes the oldest activity intent started from the application and not yet read; it is null
     * when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void webPageOpensTheWebScreenWithUrlTitleAndBarFlag() {
        PageRouter.openWebPage("http://127.0.0.1/h5/help.html", "帮助", true);

        Intent intent = nextStarted();
        // The web page is opened directly on WebViewActivity, and its url and title go under the
        // keys "ul" and "tl".
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/help.html", intent.getStringExtra("ul"));
        assertEquals("帮助", intent.getStringExtra("tl"));
        assertTrue(intent.getBooleanExtra("isHideTitle", false));
    }

    @Test
    public void verifyCodeCarriesTypePhoneAndCountdown() {
        // verifyCode is started for a result, so it needs a real activity to start from; a
        // ProbeActivity built through setup serves.
        Activity from = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        // The arguments come back as request code 7, codeType 2, phoneNum and countDownTime 42,
        // checked below.
        ProfileRouter.toVerifyCode(from, 7, 2, "13800000000", 42);

        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        Intent intent = started.intent;
        assertEquals(ProbeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("codeType", 0));
        assertEquals("13800000000", intent.getStringExtra("phoneNum"));
        assertEquals(42, intent.getIntExtra("countDownTime", 0));
    }

    @Test
    public void callerGroupsGoAsJsonWithThePosition() {
        CallerGroupInfo group = new CallerGroupInfo();
        group.setId("g1");
        group.setName("唱歌");
        ArrayList<CallerGroupInfo> groups = new ArrayList<>();
        groups.add(group);
        CallRouter.openCallerGroup(groups, 0);

        Intent intent = nextStarted();
        assertEquals(ProbeActivity.class.getName(), intent.getComponent().getClassName());
        // The group list travels as one JSON string, so the test looks only for the name fragment
        // and does not depend on field order or other fields.
        assertTrue(intent.getStringExtra("groupList").contains("\"name\":\"唱歌\""));
        assertEquals(0, intent.getIntExtra("pos", -1));
    }

    @Test
    public void startCallHandsTheChannelAndTheCallerFlag() {
        CallChannelInfo channel = new CallChannelInfo();
        channel.setReceiveUuid("host-9");
        CallRouter.startCall(channel, true, true, false);

        Intent intent = nextStarted();
        // The channel extra is read back as a Serializable and compared by its receive uuid.
        assertEquals("host-9", ((CallChannelInfo) intent.getSerializableExtra(CallRouter.EXTRA_CHANNEL_INFO)).getReceiveUuid());
        assertTrue(intent.getBooleanExtra(CallRouter.EXTRA_IS_CALLER, false));
    }

    @Test
    public void ownChatRoomOpensAsOwnerOfTheUsersRoom() {
        // Only a context is passed: chatUuid is expected to be the account id set in setUp, with
        // the owner flag on.
        CallRouter.openChatRoomPage(app);

        Intent intent = nextStarted();
        assertEquals("me-1", intent.getStringExtra("chatUuid"));
        assertTrue(intent.getBooleanExtra("isRoomOwner", false));
    }
}
