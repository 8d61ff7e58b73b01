package com.veltavio.zenraren.live;

import com.veltavio.zenraren.AppTestRunner;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pili.pldroid.player.widget.PLVideoView;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.common.model.addr.GpsAddrInfo;
import com.veltavio.zenraren.call.CallScreensTest;
import com.veltavio.zenraren.common.db.RegionDao;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.live4chat.helper.LiveChatLoopHelper;
import com.veltavio.zenraren.common.router.AppRouter;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.event.live.EventCallActivityIsForeground;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.live.EventMsgChat;
import com.veltavio.zenraren.common.event.live.EventMsgRemindFollow;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.activity.LiveComplainActivity;
import com.veltavio.zenraren.live.activity.LiveHomeActivity;
import com.veltavio.zenraren.live.activity.LiveHostAgreementActivity;
import com.veltavio.zenraren.live.activity.LiveIntroduceActivity;
import com.veltavio.zenraren.live.activity.LiveTqBeanActivity;
import com.veltavio.zenraren.live.activity.LiveTqBeanDetailsActivity;
import com.veltavio.zenraren.live.activity.LiveTqBeanHistoryListActivity;
import com.veltavio.zenraren.live.activity.MyLiveActivity;
import com.veltavio.zenraren.live.activity.StartLiveActivity;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;
import com.veltavio.zenraren.live.fragment.LiveHomeFragment;
import com.veltavio.zenraren.live.fragment.LiveNearListFragment;
import com.veltavio.zenraren.live.view.danmaku.UserCardHelper;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live jobs on the stand-in server, each opened the way the app opens it. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LiveJobsTest extends LiveTestSupport {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The next screen of the app that was started, waiting for it as long as the route guard takes. */
    static Intent nextStarted(long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null && next.getComponent() == null) {  // the system's permission requests
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    static String data(JSONObject reply, String key) throws Exception {
        return reply.getJSONObject("info").getJSONObject("data").getString(key);
    }

    /** A host whose room is on air on the server, as his start screen leaves it. */
    static JSONObject hostOnAir(String name) throws Exception {
        JSONObject host = StandInServer.newAccount(name);
        String ticket = host.getString("ticket_id");
        String streamId = data(StandInServer.call("/Live/liveHostStart", "ticket_id", ticket), "stream_id");
        StandInServer.call("/Live/liveStreamStarted", "ticket_id", ticket, "stream_id", streamId);
        return host;
    }

    static WatchLiveActivity watch(String hostUuid) throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        WatchLiveActivity.openRoom(list, hostUuid);
        Intent open = nextStarted(10000);
        assertEquals(WatchLiveActivity.class.getName(), open.getComponent().getClassName());
        WatchLiveActivity room = Robolectric.buildActivity(WatchLiveActivity.class, open).setup().get();
        // the room's detail shown: its entry, which puts me among the room's viewers on the server, was answered
        await(() -> ((TextView) room.findViewById(R.id.tv_anchor_name)).length() > 0);
        return room;
    }

    /** A viewer enters a room on air: the room shows its host, and the server counts the viewer. */
    @Test
    public void watchingARoomShowsItsHostAndCountsTheViewer() throws Exception {
        JSONObject host = hostOnAir("Hana");
        final WatchLiveActivity room = watch(host.getString("account_uuid"));

        await(() -> "Hana".equals(((TextView) room.findViewById(R.id.tv_anchor_name)).getText().toString()));
        assertEquals("1", data(StandInServer.call("/Live/liveSummary", "ticket_id", host.getString("ticket_id")), "onlines"));
        room.findViewById(R.id.btn_focus).performClick(); // the viewer follows the host: the host's fans list has him
        await(() -> StandInServer.call("/Message/myFansList", "ticket_id", host.getString("ticket_id"))
                .getJSONObject("info").getJSONArray("data").length() == 1);
    }

    /** A tap on a world message opens its host's room; the room left, closed once the next one shows, leaves me in the next one's channel and audience, and a minute in it reminds me to follow its host. */
    @Test
    public void aRoomOpenedFromAnotherStaysJoinedOnceTheOldOneCloses() throws Exception {
        JSONObject ana = hostOnAir("Ana"), bea = hostOnAir("Bea");
        String beaUuid = bea.getString("account_uuid");
        List<String> joined = LiveRoomChannelTest.connectIm(me.getString("ticket_id"));
        WatchLiveActivity.openRoom(Robolectric.buildActivity(Activity.class).setup().get(), ana.getString("account_uuid"));
        ActivityController<WatchLiveActivity> left = Robolectric.buildActivity(WatchLiveActivity.class, nextStarted(10000)).setup();
        UserCardHelper.onAllRoomClick(left.get().findViewById(R.id.list_msg), beaUuid);  // Bea's world message tapped
        WatchLiveActivity room = Robolectric.buildActivity(WatchLiveActivity.class, nextStarted(10000)).setup().get();
        await(() -> joined.contains(beaUuid) && ((TextView) room.findViewById(R.id.tv_live_host_id)).length() > 0);  // its info answered
        left.pause().stop().destroy();  // as the system closes the room left once the next one shows

        StandInServer.call("/Live/liveInstantMessage", "ticket_id", bea.getString("ticket_id"), "room_id", beaUuid, "message", "welcome");
        LiveRoomEventsTest.message(EventMsgChat.class, msg -> "welcome".equals(msg.getMsgContent()));
        assertEquals("1", data(StandInServer.call("/Live/liveSummary", "ticket_id", bea.getString("ticket_id")), "onlines"));
        await(() -> {  // a minute in, the room reminds me to follow Bea
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return BaseLiveActivity.getMsgList().stream().anyMatch(EventMsgRemindFollow.class::isInstance);
        });
    }

    /** I leave the room twice, once a call's screen came over it and once in a video call with the host: each time I am back its stream plays again, and the call is held only while I am away. */
    @Test
    public void theRoomPlaysAgainAndItsCallIsHeldOnlyWhileIAmAway() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));  // on WiFi
        JSONObject hana = hostOnAir("Hana");
        List<String> joined = LiveRoomChannelTest.connectIm(me.getString("ticket_id"));
        WatchLiveActivity.openRoom(Robolectric.buildActivity(Activity.class).setup().get(), hana.getString("account_uuid"));
        ActivityController<WatchLiveActivity> room = Robolectric.buildActivity(WatchLiveActivity.class, nextStarted(10000)).setup();
        PLVideoView video = room.get().findViewById(R.id.videoView);
        Callable<Boolean> playing = () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return video.isPlaying();
        };
        await(playing);
        for (int i = 0; i < 2; i++) {
            EventBusUtils.post(new EventCallActivityIsForeground(true));  // a call's screen comes over the room
            room.pause().stop().restart().resume();
            await(playing);
        }
        await(() -> joined.contains(hana.getString("account_uuid")));
        StandInServer.call("/Live/meetingRequest", "ticket_id", me.getString("ticket_id"), "host_uuid", hana.getString("account_uuid"));
        StandInServer.call("/Live/meetingAccept", "ticket_id", hana.getString("ticket_id"), "account_uuid", me.getString("account_uuid"));
        await(() -> room.get().getConferenceHelper().isConnected());
        room.pause();
        assertTrue(room.get().getConferenceHelper().isPaused());
        room.resume();
        assertFalse(room.get().getConferenceHelper().isPaused());
    }

    /** A chat line sent in the room joins the room's messages. */
    @Test
    public void aChatLineSentInTheRoomJoinsItsMessages() throws Exception {
        JSONObject host = hostOnAir("Hana");
        WatchLiveActivity room = watch(host.getString("account_uuid"));
        View input = room.findViewById(R.id.live_input_layout);
        ((EditText) input.findViewById(R.id.et_input)).setText("hello Hana");
        input.findViewById(R.id.btn_send).performClick();

        await(() -> {
            for (EventMsgBase msg : BaseLiveActivity.getMsgList()) {
                if (msg instanceof EventMsgChat && "hello Hana".equals(((EventMsgChat) msg).getMsgContent())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The gift button of the room opens the gift panel with the gifts of the server; its tabs 礼物/家族 switch its pages. */
    @Test
    public void theGiftButtonOpensTheGiftPanel() throws Exception {
        JSONObject host = hostOnAir("Hana");
        final WatchLiveActivity room = watch(host.getString("account_uuid"));
        room.findViewById(R.id.live_input_layout).findViewById(R.id.btn_gift).performClick();

        await(() -> {
            DialogFragment panel = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("LiveGiftListDialogFrag");
            return panel != null && panel.getDialog() != null && panel.getDialog().isShowing() && !room.getGiftMap().isEmpty();
        });
        // the panel's beans open the bean wallet
        DialogFragment panel = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("LiveGiftListDialogFrag");
        panel.getDialog().findViewById(R.id.live_gift_tqbean_tv).performClick();
        assertEquals(LiveTqBeanActivity.class.getName(), nextStarted(10000).getComponent().getClassName());
        ViewPager pages = panel.getDialog().findViewById(R.id.live_gift_dialog_viewpaer);
        for (String tab : new String[]{"家族", "礼物"}) {  // each tab shown takes its tap and switches the page
            for (View word : shown(panel.getDialog().getWindow().getDecorView(), tab, new ArrayList<>())) {
                while (!word.isClickable()) {
                    word = (View) word.getParent();
                }
                word.performClick();
                assertEquals(tab, pages.getAdapter().getPageTitle(pages.getCurrentItem()));
            }
        }
    }

    /** The views on screen under root that show the text. */
    private static List<View> shown(View root, String text, List<View> found) {
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            found.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            shown(((ViewGroup) root).getChildAt(i), text, found);
        }
        return found;
    }

    /** From a room, the guard refuses the same room again and lets another room open. */
    @Test
    public void theRouteGuardRefusesTheRoomBeingWatched() throws Exception {
        JSONObject hana = hostOnAir("Hana");
        JSONObject ivy = hostOnAir("Ivy");
        WatchLiveActivity room = watch(hana.getString("account_uuid"));

        ARouter.getInstance().build("/live/watchLive").withString("HOST_UUID", hana.getString("account_uuid")).navigation(room);
        assertNull("the room being watched is not opened again", nextStarted(1500));

        ARouter.getInstance().build("/live/watchLive").withString("HOST_UUID", ivy.getString("account_uuid")).navigation(room);
        Intent next = nextStarted(10000);
        assertEquals(WatchLiveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ivy.getString("account_uuid"), next.getStringExtra("HOST_UUID"));
    }

    /** With camera and microphone granted, the host's start screen opens and starts his room under the title he gives it: it goes on air. */
    @Test
    public void aHostGoesLiveThroughTheStartRoute() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StandInServer.call("/Live/agreeAgreement", "ticket_id", me.getString("ticket_id"), "agreement_id", "1");  // he agreed to the host agreement before
        StartLiveActivity.requestStartLive(home, true);
        Intent open = nextStarted(10000);
        assertEquals(StartLiveActivity.class.getName(), open.getComponent().getClassName());

        final StartLiveActivity start = Robolectric.buildActivity(StartLiveActivity.class, open).setup().get();
        ((EditText) start.findViewById(R.id.editTitle)).setText("Songs tonight");
        start.findViewById(R.id.start_live_btn).performClick();
        final String liveNo = data(StandInServer.call("/Live/liveSummary", "ticket_id", me.getString("ticket_id")), "live_no");
        await(() -> liveNo.equals(((TextView) start.findViewById(R.id.tv_live_host_id)).getText().toString()));
        ScreenWaits.await(() -> StandInServer.call("/Live/liveHotHosts").toString().contains(me.getString("account_uuid")) ? true : null);  // its stream started
        // the title he gave is his room's, as a viewer entering it is told
        assertEquals("Songs tonight", data(StandInServer.call("/Live/audienceEnterRoom", "host_uuid", me.getString("account_uuid")), "title"));
    }

    /** A user open for private chat who goes live is asked first; once he confirms, he is closed for it and his start screen opens. */
    @Test
    public void goingLiveClosesPrivateChatOnceConfirmed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        StandInServer.call("/Call/privateChatStatus", "ticket_id", me.getString("ticket_id"), "status", "1");
        AccountHelper.getInstance().setPrivateChatOnline(true);  // as his host settings leave him
        StartLiveActivity.requestStartLive(Robolectric.buildActivity(Activity.class).setup().get(), true);

        MaterialDialog ask = (MaterialDialog) ScreenWaits.await(() -> ShadowDialog.getLatestDialog() != null && ScreenWaits.viewWithText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开启直播将导致私密聊自动下线，需要手动开启，确认进行操作吗？") != null
                ? ShadowDialog.getLatestDialog() : null);
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(StartLiveActivity.class.getName(), nextStarted(10000).getComponent().getClassName());
        assertEquals("0", data(StandInServer.call("/Live/userLiveAccountInfo", "ticket_id", me.getString("ticket_id")), "is_chat"));
    }

    /** A host who has not agreed yet is shown the host agreement's page; his agreeing is kept. */
    @Test
    public void aNewHostIsShownTheHostAgreementAndAgrees() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        StartLiveActivity.requestStartLive(Robolectric.buildActivity(Activity.class).setup().get(), true);
        StartLiveActivity start = Robolectric.buildActivity(StartLiveActivity.class, nextStarted(10000)).setup().get();
        Intent open = ScreenWaits.await(() -> {  // past the system's permission requests
            Intent next = shadowOf(start).getNextStartedActivity();
            return next != null && next.getComponent() != null ? next : null;
        });
        assertEquals(LiveHostAgreementActivity.class.getName(), open.getComponent().getClassName());
        LiveHostAgreementActivity agreement = Robolectric.buildActivity(LiveHostAgreementActivity.class, open).setup().get();
        String page = shadowOf((WebView) agreement.findViewById(R.id.webview_live_agreement)).getLastLoadedUrl();
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("请文明直播"));
        }
        agreement.findViewById(R.id.tv_live_agreement_agree).performClick();
        await(agreement::isFinishing);
        assertEquals("1", data(StandInServer.call("/Live/hostAgreement", "ticket_id", me.getString("ticket_id")), "is_agreement"));
    }

    /** The live home lists the rooms on air (a row opens its room), and signs the user in for the day. */
    @Test
    public void theLiveHomeListsTheRoomsOnAir() throws Exception {
        JSONObject ann = StandInServer.newAccount("Ann");  // her first look today
        StandInServer.useInApp(ann);
        String name = "Hana" + System.nanoTime() % 100000;
        JSONObject hana = hostOnAir(name);
        LiveHomeActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        final LiveHomeActivity home = Robolectric.buildActivity(LiveHomeActivity.class, nextStarted(10000)).setup().get();

        RecyclerView list = ScreenWaits.await(() -> home.findViewById(R.id.recyHotHostList));
        ScreenWaits.await(() -> list.findViewById(R.id.rlHotHost) != null  // a host's row on the screen as laid out
                && list.findViewById(R.id.rlHotHost).getGlobalVisibleRect(new Rect()) ? true : null);
        View row = LiveRoomEventsTest.tallShown(list, name);
        while (row.getId() != R.id.rlHotHost) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals(hana.getString("account_uuid"), nextStarted(10000).getStringExtra("HOST_UUID"));
        // the list's foot is its agreement link, with no avatar of no one beside it
        View foot = (View) ScreenWaits.await(() -> {  // at the end of the list's pages
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return ScreenWaits.viewWithText(list, "直播服务协议");
        }).getParent();
        assertNull(foot.findViewById(R.id.imgAvatar));
        // the day's first look at the live home signs her in; later that day it is done
        await(() -> ShadowDialog.getLatestDialog() != null
                && ScreenWaits.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已连续签到 1 天") != null);
        assertEquals("1", StandInServer.call("/Live/todaySignInList", "ticket_id", ann.getString("ticket_id"))
                .getJSONObject("info").getJSONObject("data").getJSONObject("info").getString("today_lock"));
    }

    /** Two live homes open: closing the later one leaves the earlier one's gift list reload going. */
    @Test
    public void closingASecondLiveHomeLeavesTheFirstsReloadGoing() throws Exception {
        Robolectric.buildActivity(LiveHomeActivity.class).setup();
        Robolectric.buildActivity(LiveHomeActivity.class).setup().destroy();
        LiveChatLoopHelper loop = LiveChatLoopHelper.getInstance();
        assertTrue(((Handler) ReflectionHelpers.getField(loop, "handler")).hasCallbacks(ReflectionHelpers.getField(loop, "reload")));
    }

    /** 热门, scrolled to its end, shows every host on air once: more hosts than its page (10) take two pages. */
    @Test
    public void theHotListShowsEachHostOnAirOnce() throws Exception {
        String tag = "Pg" + System.nanoTime() % 100000 + "-";
        List<String> mine = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            hostOnAir(tag + i);
            mine.add(0, tag + i);  // the latest on air first, as the list orders them
        }
        int aboveMine = onAirAbove(mine.get(0));
        LiveHomeActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        LiveHomeActivity home = Robolectric.buildActivity(LiveHomeActivity.class, nextStarted(10000)).setup().get();

        RecyclerView list = ScreenWaits.await(() -> home.findViewById(R.id.recyHotHostList));
        Map<Integer, String> shown = new TreeMap<>();  // my hosts' names by their place in the list
        ScreenWaits.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tvName);
                int at = list.getChildAdapterPosition(list.getChildAt(i));
                if (name != null && at >= 0 && name.getText().toString().startsWith(tag)) {
                    shown.put(at, name.getText().toString());
                }
            }
            if (shown.values().containsAll(mine) || ScreenWaits.viewWithText(list, "没有更多了") != null) {
                return true;
            }
            list.scrollBy(0, list.getHeight() / 2);  // on towards the end
            return null;
        });
        assertEquals(mine, new ArrayList<>(new java.util.LinkedHashSet<>(shown.values())));  // each page in, in order
        // a host shown twice only where one that came on air meanwhile (other test classes share the server) pushed a row
        // from page 1 onto page 2; asked twice, page 1 would stand twice
        assertTrue(shown.size() - mine.size() <= onAirAbove(mine.get(0)) - aboveMine);
    }

    /** How many hosts on air stand above this one in the hot list, as the server orders it. */
    private static int onAirAbove(String name) throws Exception {
        org.json.JSONArray hosts = StandInServer.call("/Live/liveHotHosts", "page", "1", "limit", "1000")
                .getJSONObject("info").getJSONObject("data").getJSONArray("hostList");
        int above = 0;
        while (!name.equals(hosts.getJSONObject(above).getString("name"))) {
            above++;
        }
        return above;
    }

    /** The live home's near tab lists the hosts on air in the city the device is located in (not those elsewhere); a row opens the room. */
    @Test
    @Config(shadows = CallScreensTest.HangzhouGeocoder.class)
    public void theNearTabListsTheHostsOfTheDevicesCity() throws Exception {
        RegionDao regions = new RegionDao(app);
        String near = "Hana" + System.nanoTime() % 100000, far = "Ivy" + System.nanoTime() % 100000;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);  // the devices: located in Hangzhou
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        JSONObject hana = StandInServer.newAccount(near);  // she goes live from her start screen, which sends the city it located her in
        StandInServer.useInApp(hana);
        StandInServer.call("/Live/agreeAgreement", "ticket_id", hana.getString("ticket_id"), "agreement_id", "1");
        StartLiveActivity.requestStartLive(Robolectric.buildActivity(Activity.class).setup().get(), true);
        StartLiveActivity start = Robolectric.buildActivity(StartLiveActivity.class, nextStarted(10000)).setup().get();
        ScreenWaits.await(() -> {  // its city's id is resolved after the city's name is shown
            GpsAddrInfo at = ReflectionHelpers.getField(start, "gpsInfo");
            return at != null && at.getCityId() != null ? true : null;
        });
        start.findViewById(R.id.start_live_btn).performClick();
        ScreenWaits.await(() -> StandInServer.call("/Live/liveHotHosts").toString().contains(hana.getString("account_uuid")) ? true : null);
        StandInServer.useInApp(me);
        // the one geocoder would locate Ivy in Hangzhou too: her room is put in Beijing on the server
        StandInServer.call("/Live/liveUpdateTitle", "ticket_id", hostOnAir(far).getString("ticket_id"), "city_id", regions.findByName("北京市").getId());
        LiveHomeActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        LiveHomeActivity home = Robolectric.buildActivity(LiveHomeActivity.class, nextStarted(10000)).setup().get();

        ScreenWaits.viewWithText(home.findViewById(R.id.vLiveHomeTabs), "附近").performClick();
        View list = ((LiveHomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.flLiveHomeFrg)).getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof LiveNearListFragment).findFirst().get().getView().findViewById(R.id.recyclerView);
        View row = ScreenWaits.await(() -> {  // once located: before, the tab lists every host on air
            View shown = LiveRoomEventsTest.tallShown(list, near);
            return ScreenWaits.viewWithText(list, far) == null ? shown : null;
        });
        while (row.getId() != R.id.rlNewHostItem) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals(hana.getString("account_uuid"), nextStarted(10000).getStringExtra("HOST_UUID"));
    }

    /** The bean wallet shows the balance, the packages for sale and the beans' instructions. */
    @Test
    public void theBeanWalletShowsBalanceAndPackages() throws Exception {
        AppRouter.toTqBean();  // as the Mine page opens it
        final LiveTqBeanActivity wallet = Robolectric.buildActivity(LiveTqBeanActivity.class, nextStarted(10000)).setup().get();

        final ListView packages = (ListView) wallet.findViewById(R.id.listview_live_tqbean);
        // the list holds its header and footer besides the three packages of the server
        await(() -> packages.getAdapter() != null && packages.getAdapter().getCount() == 3 + 2);
        assertEquals("0", ((TextView) wallet.findViewById(R.id.tv_live_tqbean_num)).getText().toString());
        ScreenWaits.viewWithText(wallet.getWindow().getDecorView(), "趣豆使用说明").performClick();  // its instructions, a page of the server
        try (InputStream in = new URL(nextStarted(10000).getStringExtra("ul")).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("趣豆使用说明"));
        }
    }

    /** A gift I sent is a line of my wallet's history, and its details name whom it went to. */
    @Test
    public void aGiftSentIsInTheWalletsHistoryWithItsDetails() throws Exception {
        JSONObject host = hostOnAir("Hana");
        StandInServer.call("/_standin/call/beans", "account_uuid", me.getString("account_uuid"), "beans", "500");
        WatchLiveActivity room = watch(host.getString("account_uuid"));  // he gives her a car from her room's gift panel
        sendGift(room, "g_car");
        ScreenWaits.await(() -> data(StandInServer.call("/Live/liveTqbeanAmount", "ticket_id", me.getString("ticket_id")), "amount").equals("400") ? true : null);
        AppRouter.toTqBean();
        LiveTqBeanActivity wallet = Robolectric.buildActivity(LiveTqBeanActivity.class, nextStarted(10000)).setup().get();
        wallet.findViewById(R.id.top_right_button).performClick();
        Activity history = Robolectric.buildActivity(LiveTqBeanHistoryListActivity.class, nextStarted(10000)).setup().get();
        ListView trades = (ListView) history.findViewById(R.id.tvTradeHistory);
        // a row besides the list's own header and footer
        await(() -> trades.getAdapter() != null
                && trades.getAdapter().getCount() > trades.getHeaderViewsCount() + trades.getFooterViewsCount());
        View line = trades.getAdapter().getView(trades.getHeaderViewsCount(), null, trades);
        assertTrue("the line says what the trade was", ScreenWaits.viewWithText(line, "送礼物  -100") != null);
        trades.performItemClick(null, trades.getHeaderViewsCount(), 0);
        Activity details = Robolectric.buildActivity(LiveTqBeanDetailsActivity.class, nextStarted(10000)).setup().get();
        await(() -> ScreenWaits.viewWithText(details.getWindow().getDecorView(), "送给Hana") != null);
        assertEquals("-100", ((TextView) details.findViewById(R.id.tvTradeNum)).getText().toString());
        // its line has no link: no 查看详情 that a tap would not follow
        assertNull(ScreenWaits.viewWithText(details.getWindow().getDecorView(), "查看详情"));
    }

    /** From my live room, a new introduction is saved on the server and shown there. */
    @Test
    public void myLiveRoomKeepsANewIntroduction() throws Exception {
        AppRouter.toMyLive();  // as the Mine page opens it
        MyLiveActivity myRoom = Robolectric.buildActivity(MyLiveActivity.class, nextStarted(10000)).setup().get();
        myRoom.findViewById(R.id.linIntroduce).performClick();
        Intent edit = nextStarted(10000);
        final LiveIntroduceActivity intro = Robolectric.buildActivity(LiveIntroduceActivity.class, edit).setup().get();
        ((EditText) intro.findViewById(R.id.tvLiveIntroduce)).setText("Songs every night");
        intro.getTopRightButton().performClick();
        await(intro::isFinishing);

        assertEquals("Songs every night", data(StandInServer.call("/Live/myLiveRoomInfo", "ticket_id", me.getString("ticket_id")), "host_intro"));
        shadowOf(myRoom).receiveResult(edit, Activity.RESULT_OK, shadowOf(intro).getResultIntent());
        assertEquals("Songs every night", ((TextView) myRoom.findViewById(R.id.tvIntroduce)).getText().toString());
    }

    /** A new cover picked from the gallery for my live room is uploaded, and the server keeps it as the room's cover. */
    @Test
    public void myLiveRoomTakesANewCoverFromTheGallery() throws Exception {
        File photo = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppRouter.toMyLive();
        MyLiveActivity myRoom = Robolectric.buildActivity(MyLiveActivity.class, nextStarted(10000)).setup().get();
        myRoom.findViewById(R.id.relCover).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(myRoom).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(myRoom).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        String images = StandInServer.start() + "/img/";
        await(() -> data(StandInServer.call("/Live/myLiveRoomInfo", "ticket_id", me.getString("ticket_id")), "cover_url").startsWith(images));
    }

    /** A viewer banned from the chat appeals from the room; the page then says it was sent. */
    @Test
    public void anAppealAgainstAChatBanIsSent() throws Exception {
        LiveComplainActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        final LiveComplainActivity appeal = Robolectric.buildActivity(LiveComplainActivity.class, nextStarted(10000)).setup().get();

        appeal.findViewById(R.id.tvComplainBtn).performClick();
        await(() -> appeal.findViewById(R.id.tvComplainSuccess).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, appeal.findViewById(R.id.tvComplainBtn).getVisibility());
    }
}
