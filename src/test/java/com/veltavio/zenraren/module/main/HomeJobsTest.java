/*
 * Drives the app's home screens end to end under Robolectric against StandInServer: each test sets
 * up accounts and data on the server, starts an activity, service or fragment, acts on its views,
 * and waits for the result of the app's asynchronous work. The shadow application does not launch
 * the activities and services the app starts; it only queues their intents. The helpers
 * startedActivity, startedView and nextService take intents off those queues, and the test builds
 * the next screen itself from the intent they return. setUp logs the app out before every test and
 * tearDown releases QimClient after it, so a user or IM client from one test does not reach the
 * next.
 */
package com.veltavio.zenraren.module.main;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.account.ImHelper;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.account.ServerUrlConfig;
import com.veltavio.common.route.AppRouter;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.app.service.TaquService;
import com.veltavio.zenraren.common.activity.WebViewActivity;
import com.veltavio.zenraren.common.helper.JsBridge;
import com.veltavio.imbase.QimClient;
import com.veltavio.zenraren.comment.activity.PublishMomentActivity;
import com.veltavio.zenraren.components.GetuiIntentService;
import com.veltavio.zenraren.components.PushIntentService;
import com.veltavio.zenraren.imchat.core.BlacklistCache;
import com.veltavio.zenraren.module.im.activity.MomentNoticeActivity;
import com.veltavio.zenraren.module.im.activity.SystemMsgActivity;
import com.veltavio.zenraren.module.main.fragment.IndexFragment;
import com.veltavio.zenraren.module.user.activity.PersonalHomeInfoTabActivity;
import com.veltavio.zenraren.user.activity.LoginActivity;
import com.veltavio.zenraren.user.activity.PersonalHomePageActivity;
import com.veltavio.zenraren.video.activity.VideoDetailsActivity;
import com.veltavio.zenraren.video.fragment.VideoListFragment;

import io.rong.imlib.RongIMClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import static com.veltavio.zenraren.ScreenWaits.await;
import static com.veltavio.zenraren.ScreenWaits.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's jobs on the stand-in server: the index tab's video channels, the ranking web page it
 * opens, the following feed, and the push client id and payload.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {TabHostAsOnDevice.class, TabHostAsOnDevice.TabSpecAsOnDevice.class})
@LazyApplication(LazyLoad.ON)
public class HomeJobsTest {

    // The application Robolectric made for the current test; its shadow holds the queues of
    // started intents and the granted permissions that every test and helper reads.
    private Application app;

    @Before
    public void setUp() {
        // With lazy application loading on, fetching the application here makes it exist before
        // any test body runs.
        app = RuntimeEnvironment.getApplication();
        // Every test starts logged out; tests that need a user create one on the server and call
        // useInApp after this.
        StandInServer.logoutInApp();
    }

    // A logged-in start through the splash, then the index tab: its channel pages, the avatar, and
    // the ranking web page with its headers, bridge and app-scheme links.
    @Test
    public void indexTabShowsOneVideoListPerChannelAndItsRankingPage() throws Exception {
        JSONObject me = StandInServer.newAccount("viewer");
        StandInServer.useInApp(me);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash hands on to NavigationActivity asynchronously, so the intent is polled for
        // rather than read once; the navigation is then built from that intent so it gets the
        // splash's extras.
        Intent next = await(() -> startedActivity(NavigationActivity.class));
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        await(() -> TextUtils.isEmpty(ServerUrlConfig.getRankingListUrl()) ? null : true); // the splash's config, loaded before the tab
        TabHost tabHost = (TabHost) navigation.findViewById(android.R.id.tabhost);
        // Tab 1 is the index tab, as the TAG_INDEX fragment awaited next shows; the fragment is
        // polled for because its transaction may not have run when the click returns.
        tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        IndexFragment index = await(() -> (IndexFragment) navigation.getSupportFragmentManager().findFragmentByTag("TAG_INDEX"));

        ViewPager pages = index.getView().findViewById(R.id.vp);
        // The pager fills once the channel list arrives from the server; this wait, like the
        // others written with "? true : null", yields null until its condition holds, here a count
        // of exactly four pages.
        await(() -> pages.getAdapter().getCount() == 4 ? true : null);
        SlidingTabLayout titles = index.getView().findViewById(R.id.slidingTabLayout);
        // The title at position 1 must be the second channel's name from the server, which ties
        // the tab titles to the channel order.
        assertEquals("搞笑", titles.getTitleView(1).getText().toString());
        assertTrue(index.getCurrentFragment() instanceof VideoListFragment);
        index.getView().findViewById(R.id.ivUser).performClick();
        // With a user logged in, the avatar leads to PersonalHomeInfoTabActivity; the logged-out
        // test below expects the login instead.
        assertNotNull("the avatar opens the user's own home page", await(() -> startedActivity(PersonalHomeInfoTabActivity.class)));

        // The loaded config shows the rank icon; it opens the ranking page of the app's config as a web page, with the app's headers
        // and its JS bridge (the page is on the app's own server).
        assertEquals(View.VISIBLE, index.getView().findViewById(R.id.ivRank).getVisibility());
        // The click starts WebViewActivity; the test builds it from that intent so the URL and
        // extras the index tab chose are used.
        index.getView().findViewById(R.id.ivRank).performClick();
        Intent web = await(() -> startedActivity(WebViewActivity.class));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The WebView may be added after setup, so findWebView searches the whole window tree
        // again on each poll.
        WebView view = await(() -> findWebView(page.getWindow().getDecorView()));
        String url = shadowOf(view).getLastLoadedUrl();
        // A URL under StandInServer.start() shows the address came from the server's config, not
        // from a built-in default.
        assertTrue(url, url.startsWith(StandInServer.start()) && url.contains("rankingList"));
        assertNotNull(shadowOf(view).getLastAdditionalHttpHeaders().get("TP"));
        // The page's script reaches the app through the interface registered under this name;
        // getAppInfo must report the logged-in user's ticket.
        JsBridge bridge = (JsBridge) shadowOf(view).getJavascriptInterface("TaquJSBridge");
        assertEquals(me.getString("ticket_id"), new JSONObject(bridge.getAppInfo()).getString("ticket_id"));
        // Calling setTitle as the page would must change the screen's title text, which is polled
        // for because the change may be posted to the UI thread.
        bridge.setTitle("周榜");
        assertNotNull(await(() -> viewWithText(page.getWindow().getDecorView(), "周榜")));
        assertTrue(viewWithText(page.getWindow().getDecorView(), "刷新").isShown());  // the page's refresh button says so
        // A link of the app's own scheme on the page opens the app's screen.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "com.veltavio.zenraren://app?m=personal&a=homepage&aid=" + me.getString("account_uuid")));
        // Returning true means the WebView does not load the link itself; the app opens the
        // personal home page instead, the same screen a push jump with these parameters opens.
        assertNotNull(await(() -> startedActivity(PersonalHomeInfoTabActivity.class)));
    }

    /** A logged-in user's start starts the startup service, which connects RongCloud as him (what 消息免打扰 keeps its hours in). */
    @Test
    public void startConnectsRongCloudAsTheLoggedInUser() throws Exception {
        // The nanoTime suffix gives each run a new user name on the server.
        JSONObject me = StandInServer.newAccount("Ivy" + System.nanoTime());
        StandInServer.useInApp(me);
        RongIMClient.getInstance().disconnect();  // an earlier test's may still be on
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waiting for the navigation lets the splash finish the work it does before handing on.
        await(() -> startedActivity(NavigationActivity.class));
        // The startup service is run only after the splash's config has set a socket URL.
        await(() -> TextUtils.isEmpty(ServerUrlConfig.getSocketUrl()) ? null : true);
        // nextService fails at once if the start never queued TaquService; the service is then
        // created and started by hand with flags 0 and start id 1.
        Robolectric.buildService(TaquService.class, nextService(TaquService.class)).create().startCommand(0, 1);
        // BlacklistCache.isConnected is the sign polled for that the connection made by the
        // service is up.
        await(() -> BlacklistCache.isConnected() ? true : null);
        assertEquals(me.getString("account_uuid"), RongIMClient.getInstance().getCurrentUserId());
        // Disconnecting here keeps this user's connection from reaching the next test.
        RongIMClient.getInstance().disconnect();
    }

    /** A logged-out user's tap on the index tab's avatar opens the login (not the phone binding). */
    @Test
    public void indexAvatarOfALoggedOutUserOpensTheLogin() throws Exception {
        // No useInApp after setUp, so the navigation starts with nobody logged in.
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        TabHost tabHost = (TabHost) navigation.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        IndexFragment index = await(() -> (IndexFragment) navigation.getSupportFragmentManager().findFragmentByTag("TAG_INDEX"));
        index.getView().findViewById(R.id.ivUser).performClick();
        assertNotNull(await(() -> startedActivity(LoginActivity.class)));
    }

    /** The avatar his own page finds changed (and stores) is the one the index tab's avatar shows once he is back on it. */
    @Test
    public void indexAvatarTakesTheAvatarHisOwnPageFound() throws Exception {
        // The server's account carries an avatar path that the app has not stored yet.
        JSONObject me = StandInServer.newAccount("viewer", "avatar", "/avatar/set-elsewhere.png");
        StandInServer.useInApp(me);  // the app still keeps no avatar for him
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        TabHost tabHost = (TabHost) navigation.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        IndexFragment index = await(() -> (IndexFragment) navigation.getSupportFragmentManager().findFragmentByTag("TAG_INDEX"));
        com.facebook.drawee.view.DraweeView<?> avatar = index.getView().findViewById(R.id.ivUser);
        avatar.performClick();
        // The page is built from the intent the avatar click started, so it opens for the
        // logged-in user.
        PersonalHomeInfoTabActivity page = Robolectric.buildActivity(PersonalHomeInfoTabActivity.class,
                await(() -> startedActivity(PersonalHomeInfoTabActivity.class))).setup().get();
        // Loading his own page stores the avatar the server returns into UserAccountInfo.
        await(() -> "/avatar/set-elsewhere.png".equals(UserAccountInfo.getInstance().getAccountAvatar()) ? true : null);
        page.finish();
        // The Drawee controller's string form includes the URI of its image request, so this wait
        // ends once the index avatar requests the new path.
        await(() -> String.valueOf(avatar.getController()).contains("uri=/avatar/set-elsewhere.png") ? true : null);  // its image request
    }

    @After
    public void tearDown() {
        // Runs after every test, so a QimClient set up with one test's application is not reused
        // with the next one's.
        QimClient.release();  // the navigation set it up with this test's application
    }

    // A user logs in from the IM tab by phone and code; a private message sent to him afterwards
    // shows the IM tab's badge, and returning from the login opens the IM tab.
    @Test
    public void imTabBadgeShowsAPrivateMessageThatCameAfterTheLogin() throws Exception {
        // "%08d" pads the random number to eight digits, so 42 gives "13600000042", an
        // eleven-digit number that is new on each run.
        String phone = "136" + String.format("%08d", new java.util.Random().nextInt(100000000));
        // The account exists only on the server; the app stays logged out until the login below.
        StandInServer.call("/_standin/account", "mobile", phone, "password", "pw", "nickname", "Amy");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = await(() -> startedActivity(NavigationActivity.class));
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        TabHost tabHost = (TabHost) navigation.findViewById(android.R.id.tabhost);
        // Tab 4 is the IM tab, as the TAG_IM check at the end shows; its count badge must start
        // hidden.
        View badge = tabHost.getTabWidget().getChildTabViewAt(4).findViewById(R.id.tvCountNavigation);
        assertEquals(View.GONE, badge.getVisibility());

        // The IM tab asks a logged-out user to log in (here by phone and code).
        tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, await(() -> startedActivity(LoginActivity.class)))
                .setup().get();
        ((EditText) login.findViewById(R.id.etInputPhone)).setText(phone);
        login.findViewById(R.id.btnGetVerificationCode).performClick();
        // Asking for a code makes the server record one for this phone; the test reads it back
        // from the server instead of a message.
        String code = await(() -> StandInServer.lastCode(phone));
        ((EditText) login.findViewById(R.id.etInputVerificationCode)).setText(code);
        login.findViewById(R.id.btnConfirm).performClick();
        // The IM connection and the push settings are awaited so the message below arrives after
        // the login has fully taken effect.
        await(() -> QimClient.isConnected() ? true : null);
        await(() -> ImHelper.getPushSettings() != null && "1".equals(ImHelper.getPushSettings().getIsReviewsOn()) ? true : null);

        JSONObject bob = StandInServer.newAccount("Bob");
        // The server sends the message from Bob's ticket to the account id the app now holds for
        // Amy.
        StandInServer.call("/Message/sendPrivateMsg", "ticket_id", bob.getString("ticket_id"),
                "account_uuid", BaseAccountHelper.getInstance().getAccountId(), "content", "hi Amy");
        await(() -> badge.getVisibility() == View.VISIBLE ? true : null);

        // The login reopens the navigation (single task: the login goes); back on it, the IM tab he asked for opens.
        ShadowActivity.IntentForResult asked;
        // Started-for-result entries are taken off the queue until the one with request code 1001,
        // the IM tab's login request; earlier entries are dropped.
        do {
            asked = shadowOf(navigation).getNextStartedActivityForResult();
        } while (asked.requestCode != 1001);
        // Even a cancelled result with no data must leave the navigation on the IM tab.
        shadowOf(navigation).receiveResult(asked.intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("TAG_IM", tabHost.getCurrentTabTag());
    }

    @Test
    public void followingFeedAsksLoggedOutUsersToLogInAndShowsFollowedVideos() throws Exception {
        // A bare FragmentActivity hosts the fragment from AppRouter, and commitNow creates its
        // view at once so its state can be checked right away.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment loggedOut = (Fragment) AppRouter.getAttentionFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, loggedOut).commitNow();
        // Logged out, the feed shows its empty layout with a button to log in.
        assertEquals(View.VISIBLE, loggedOut.getView().findViewById(R.id.llEmpty).getVisibility());
        assertNotNull(viewWithText(loggedOut.getView(), "去登录"));
        // The logged-out fragment is removed, and a new instance is made after the login so it
        // starts in the logged-in state.
        host.getSupportFragmentManager().beginTransaction().remove(loggedOut).commitNow();

        JSONObject author = StandInServer.newAccount("filmer");
        // The author publishes a video moment on the server before the fan follows him, so the
        // fan's feed has a video to show.
        StandInServer.call("/Moment/shareMoments", "ticket_id", author.getString("ticket_id"), "content", "followed clip",
                "video", "clip-key", "duration", "12", "video_size", "1024", "tab_id", "2");
        JSONObject me = StandInServer.newAccount("fan");
        // Status 1 on handleFollow makes the fan follow the author.
        StandInServer.call("/Follow/handleFollow", "ticket_id", me.getString("ticket_id"),
                "follow_uuid", author.getString("account_uuid"), "status", "1");
        StandInServer.useInApp(me);
        Fragment feed = (Fragment) AppRouter.getAttentionFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        // The followed author's moment text appears once the feed has loaded from the server.
        assertNotNull(await(() -> viewWithText(feed.getView(), "followed clip")));
        feed.getView().findViewById(R.id.relItem).performClick();
        assertNotNull("a video opens its details", await(() -> startedActivity(VideoDetailsActivity.class)));
    }

    /**
     * The publish button: a logged-out user is sent to the login; a user whose host status is not known yet gets
     * it from the server (no host: the publish screen); a ticket the server ended logs him out, and the login
     * tells him his account was logged in elsewhere.
     */
    @Test
    public void publishAsksTheServerForTheHostStatusAndAnEndedTicketLogsOut() throws Exception {
        // Nobody is logged in yet, so the first click must lead to the login.
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        navigation.findViewById(R.id.ivPublish).performClick();
        assertNotNull("logged out: the login", await(() -> startedActivity(LoginActivity.class)));

        JSONObject me = StandInServer.newAccount("writer");
        StandInServer.useInApp(me);
        // Setting "-1" here makes the app ask the server for the host status on the next click.
        UserAccountInfo.getInstance().setHostStatus("-1");
        navigation.findViewById(R.id.ivPublish).performClick();
        assertNotNull("no host: the publish screen", await(() -> startedActivity(PublishMomentActivity.class)));

        // The server ends the ticket; the next click's request is refused and the app logs the
        // user out.
        StandInServer.call("/_standin/expireTicket", "ticket_id", me.getString("ticket_id"));
        navigation.findViewById(R.id.ivPublish).performClick();
        Intent login = await(() -> startedActivity(LoginActivity.class));
        // By the time the login intent is seen, the app already counts the user as logged out.
        assertFalse(UserAccountInfo.isUserLogined());
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        // The notice is a dialog the login shows once it is built from that intent; the latest
        // dialog is searched for the message text.
        assertNotNull(await(() -> ShadowDialog.getLatestDialog() == null ? null
                : viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的账号已经在其他设备上登录")));
    }

    /**
     * A push's jump as the navigation hands it on (its start's extra, then a new intent): a web page with its
     * title, a user's home page, a video's details, the review notices, and route paths (a user's page with his account).
     */
    @Test
    public void pushJumpsOpenTheirScreens() throws Exception {
        JSONObject me = StandInServer.newAccount("jumper");
        StandInServer.useInApp(me);
        // The page lies on StandInServer, so the address of the WebViewActivity started below can
        // be compared exactly.
        String page = StandInServer.start() + "/h5/aboutUs";
        // The jump is a query string: m and a choose the screen, tl and ul become the
        // WebViewActivity's title and URL extras.
        Intent push = new Intent(app, NavigationActivity.class).putExtra("relaction", "m=web&a=url&tl=about&ul=" + page);
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, push).setup().get();
        Intent web = await(() -> startedActivity(WebViewActivity.class));
        assertEquals(page, web.getStringExtra("ul"));
        assertEquals("about", web.getStringExtra("tl"));

        // Later jumps go straight to handleIntent with bare intents, as a push arriving while the
        // navigation is open would.
        navigation.handleIntent(new Intent().putExtra("relaction", "m=personal&a=homepage&aid=" + me.getString("account_uuid")));
        assertNotNull(await(() -> startedActivity(PersonalHomeInfoTabActivity.class)));
        navigation.handleIntent(new Intent().putExtra("relaction", "m=video&a=details&id=m1"));
        assertNotNull(await(() -> startedActivity(VideoDetailsActivity.class)));
        navigation.handleIntent(new Intent().putExtra("relaction", "m=chatim&a=review_notice"));
        assertNotNull(await(() -> startedActivity(MomentNoticeActivity.class)));
        // The notification_data extra carries a route path instead of a relaction string.
        navigation.handleIntent(new Intent().putExtra("notification_data", "/imbase/SystemMsg"));
        assertNotNull(await(() -> startedActivity(SystemMsgActivity.class)));
        String bob = StandInServer.newAccount("Bob").getString("account_uuid"); // a route path's query reaches the screen
        navigation.handleIntent(new Intent().putExtra("relaction", "/user/personalInfoHome?account=" + bob));
        PersonalHomePageActivity bobsPage = Robolectric.buildActivity(PersonalHomePageActivity.class,
                await(() -> startedActivity(PersonalHomePageActivity.class))).setup().get();
        // Bob's name on the page shows the account in the route's query reached the screen.
        assertNotNull(await(() -> viewWithText(bobsPage.getWindow().getDecorView(), "Bob")));

        // a push whose page opens in another app; the phone turned (the screen is made again): the page is not opened again
        ActivityController<NavigationActivity> turned = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(app, NavigationActivity.class).putExtra("relaction", "m=web&a=app&ul=" + page)).setup();
        // m=web&a=app hands the page to another app as an ACTION_VIEW intent, which startedView
        // picks out from the queue.
        assertEquals(page, await(this::startedView).getDataString());
        // Recreating re-runs the activity's start with the same intent, carrying the same extra.
        turned.recreate();
        // The earlier VIEW intent was already taken off the queue, so null here means the remade
        // screen started no new one.
        assertNull(startedView());
    }

    /** The phone turned (the main screen made again) while the CP tab's cards were loading again: the remade tab shows its cards. */
    @Test
    public void cpTabShowsItsCardsWhenTheScreenIsMadeAgainWhileTheyLoad() throws Exception {
        StandInServer.useInApp(StandInServer.newAccount("drawer"));
        ActivityController<NavigationActivity> turned = Robolectric.buildActivity(NavigationActivity.class).setup();
        // The left-count text being shown marks the CP tab's cards as loaded.
        await(() -> turned.get().findViewById(R.id.tvLeftCount).isShown() ? true : null);
        View root = turned.get().getWindow().getDecorView(); // a finger draws the cards down: they load again
        long t = SystemClock.uptimeMillis();
        // Twenty-one events at x 100, 20 ms apart: i 0 is the down at y 300, i 1 to 19 move down
        // by 20 each, i 20 is the up at y 700, a 400-pixel drag down over 400 ms.
        for (int i = 0; i <= 20; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 300 + 20 * i, 0));
        }
        // The screen is remade right after the drag, while the cards are still reloading.
        turned.recreate();
        TextView left = turned.get().findViewById(R.id.tvLeftCount);
        await(() -> left.isShown() ? true : null);
        // The remade tab must show the full count text again, not an empty or stale view.
        assertEquals("今日还可换牌5次", left.getText().toString());
    }

    // The splash's push registration reports the push client id to the server, and a pass-through
    // message payload becomes a notification.
    @Test
    public void pushClientIdIsReportedAndAPayloadIsNotified() throws Exception {
        JSONObject me = StandInServer.newAccount("pushed");
        StandInServer.useInApp(me);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();

        // The splash registers the push service; the push SDK starts it with this install's client id.
        Intent withCid = nextService(GetuiIntentService.class);
        // The client id comes from the intent the push SDK started, so the server check below uses
        // the same value.
        String cid = withCid.getStringExtra(GTIntentService.EXTRA_CLIENT_ID);
        Robolectric.buildIntentService(GetuiIntentService.class, withCid).create().handleIntent();
        // Handling the client-id intent queues PushIntentService; both run before the server is
        // asked for the device.
        Robolectric.buildIntentService(PushIntentService.class, nextService(PushIntentService.class)).create().handleIntent();
        // The server looks the device up by its token; the client id it stored must be the one the
        // push SDK gave.
        JSONObject device = StandInServer.call("/_standin/device", "device_token", cid).getJSONObject("info").getJSONObject("data");
        assertEquals(cid, device.getString("client_id"));

        // A pass-through message becomes a notification with its title and text.
        byte[] payload = "{\"t\":\"新动态\",\"msg\":\"Bob 评论了你\",\"relaction\":\"m=chatim&a=review_notice\"}"
                .getBytes(StandardCharsets.UTF_8);
        Intent message = new Intent(app, GetuiIntentService.class).putExtra(GTIntentService.EXTRA_MESSAGE,
                new GTTransmitMessage("app", cid, "m1", "task1", "p1", payload));
        Robolectric.buildIntentService(GetuiIntentService.class, message).create().handleIntent();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected for the one message.
        assertEquals(1, shadowOf(notifications).size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("新动态", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bob 评论了你", shown.extras.getString(Notification.EXTRA_TEXT));
        await(() -> startedActivity(NavigationActivity.class));  // the splash's start ends in this test, not in the next one
    }

    /** A push's notification tapped at a cold start: the app starts through the splash (the startup service too) and opens the jump. */
    @Test
    public void aNotificationTappedAtAColdStartStartsTheAppAndOpensItsJump() throws Exception {
        // A logged-in user whose app is not running when the notification is tapped.
        StandInServer.useInApp(StandInServer.newAccount("cold"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String page = StandInServer.start() + "/h5/aboutUs";
        byte[] payload = ("{\"t\":\"关于\",\"msg\":\"看看\",\"relaction\":\"m=web&a=url&tl=about&ul=" + page + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        // Handling the message posts a notification carrying the jump to the about page.
        Robolectric.buildIntentService(GetuiIntentService.class, new Intent(app, GetuiIntentService.class).putExtra(
                GTIntentService.EXTRA_MESSAGE, new GTTransmitMessage("app", "cid", "m1", "task1", "p1", payload))).create().handleIntent();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the notification's content intent starts SplashActivity, not the navigation
        // directly.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();

        Robolectric.buildActivity(SplashActivity.class, await(() -> startedActivity(SplashActivity.class))).setup();
        // The navigation is built from the splash's intent, which carries the jump on to the web
        // page.
        Robolectric.buildActivity(NavigationActivity.class, await(() -> startedActivity(NavigationActivity.class))).setup();
        assertEquals(page, await(() -> startedActivity(WebViewActivity.class)).getStringExtra("ul"));
        // nextService throws if the cold start never queued the startup service.
        assertNotNull(nextService(TaquService.class));
    }

    // Takes intents off the started-activity queue until one names the wanted class; those before
    // it are dropped, and implicit intents without a component never match. Returns null once the
    // queue is empty, which is what lets await keep polling.
    private Intent startedActivity(Class<?> type) {
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    // Like startedActivity, but matches by ACTION_VIEW instead of a component, for pages handed to
    // another app.
    private Intent startedView() {
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    // Takes intents off the started-service queue until one names the wanted class, dropping the
    // others. Throws AssertionError rather than returning null, so it suits services already
    // started, not polling.
    private Intent nextService(Class<?> type) {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    // Searches the view tree depth-first in child order and returns the first WebView found, or
    // null when there is none.
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
