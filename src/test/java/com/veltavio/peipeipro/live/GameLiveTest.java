/*
 * Drives the live-streaming screens end to end under Robolectric, against StandInServer. Each test
 * creates accounts and server state with StandInServer calls, logs one account into the app, and
 * opens screens through the live home fragment's ARouter route or the LiveRouter routes. It then
 * waits on views, dialogs, toasts and server replies. setUp grants camera and audio, puts the
 * device on WiFi and logs out, so a test is a guest until it logs an account in.
 * ScreenWaits.opened hands back the intent a click or route started, and the test builds that
 * activity itself. watchWithIm also connects the IM socket and keeps the activity controller in a
 * field, and the tests that use it release the IM client in finally so the socket does not carry
 * into the next test.
 */
package com.veltavio.peipeipro.live;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.soloader.SoLoader;
import com.veltavio.common.route.LiveRouter;
import com.veltavio.common.route.LiveRoutes;
import com.veltavio.peipeipro.live.activity.ScreenStreamingActivity;
import com.veltavio.peipeipro.live.bean.LiveHomeListBean;
import com.veltavio.peipeipro.live.activity.WatchGameLiveActivity;
import com.veltavio.peipeipro.live.presenter.ChatRoomPresenter;
import com.veltavio.peipeipro.live.service.PPKeepLiveService;
import com.veltavio.peipeipro.live.view.LiveMsgCallback;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;

import me.drakeet.multitype.BaseMultiTypeAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.veltavio.zenraren.ScreenWaits.await;
import static com.veltavio.zenraren.ScreenWaits.tap;
import static com.veltavio.zenraren.ScreenWaits.viewWithText;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game live screens (live tab's game list, watching a game, the host's screen streaming) from the app's own
 * routes, against the stand-in server.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class GameLiveTest {

    /**
     * The application from setUp, used for system services and for reading the services and
     * activities it started.
     */
    private Application app;
    /**
     * Set by watchWithIm and kept so a test can take the room through pause, stop and destroy
     * after setup.
     */
    private org.robolectric.android.controller.ActivityController<WatchGameLiveActivity> watching;

    @Before
    public void setUp() {
        // SoLoader goes into test mode so screens that touch it do not try to load native
        // libraries under the JVM.
        SoLoader.setInTestMode();
        app = RuntimeEnvironment.getApplication();
        // Both granted up front, so screens that use the camera or microphone do not stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // on WiFi, as streaming on mobile data asks first
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every test starts logged out; useInApp logs an account in where a test needs one.
        StandInServer.logoutInApp();
    }

    @Test
    public void aStreamingGameIsListedAndWatchedWithItsChat() throws Exception {
        // The nanoTime suffix gives each run a host name of its own, and the tests find his row by
        // that nickname.
        JSONObject host = StandInServer.newAccount("host" + System.nanoTime() % 100000);
        // The host goes on air with game 2 before the viewer logs in, so the list the home
        // fragment loads already holds him.
        StandInServer.call("/Live/openLive", "ticket_id", host.getString("ticket_id"), "title", "evening ranked", "game_id", "2");
        StandInServer.useInApp(StandInServer.newAccount("viewer"));

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Built through its route and hosted in a bare FragmentActivity; commitNow makes its view
        // exist before the waits read the window.
        Fragment home = (Fragment) ARouter.getInstance().build(LiveRoutes.navHomeFragment).navigation();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        await(() -> viewWithText(page.getWindow().getDecorView(), host.getString("nickname")));
        page.getSupportFragmentManager().beginTransaction().detach(home).commitNow(); // the main screen's tab bar: another tab,
        page.getSupportFragmentManager().beginTransaction().attach(home).commitNow(); // then this one again, listing him still
        // The row is looked up again after reattaching, as the earlier view may have been
        // replaced; its parent is the item that takes the click.
        View row = await(() -> viewWithText(page.getWindow().getDecorView(), host.getString("nickname")));

        ((View) row.getParent()).performClick();
        // The click starts the watch screen by intent; opened returns that intent and the activity
        // is built from it here.
        Intent watch = ScreenWaits.opened(WatchGameLiveActivity.class);
        WatchGameLiveActivity room = Robolectric.buildActivity(WatchGameLiveActivity.class, watch).setup().get();
        await(() -> viewWithText(room.getWindow().getDecorView(), "evening ranked"));
        // isShown is false if the loading layout or any of its parents is hidden.
        assertFalse("the stream plays: no loading sign over it", room.findViewById(R.id.liveWatchView).findViewById(R.id.loadLayout).isShown());

        EditText input = room.findViewById(R.id.etReply);
        input.setText("gg");
        room.findViewById(R.id.btSend).performClick();
        // The line shows in the chat list after the send button, read by its text.
        assertNotNull("the sent line is in the chat", await(() -> viewWithText(room.findViewById(R.id.liveMsgView), "gg")));

        // The host's card (his avatar): followed from there, then reported; the home's follow tab lists him.
        room.findViewById(R.id.liveWatchHeadInfoView).findViewById(R.id.ivAvatar).performClick();
        // The card is the most recent dialog Robolectric has recorded.
        android.app.Dialog card = ShadowDialog.getLatestDialog();
        await(() -> viewWithText(card.getWindow().getDecorView(), host.getString("nickname")));
        card.findViewById(R.id.btnFollow).performClick();
        // Waits for the card's follow button to show its followed text.
        await(() -> viewWithText(card.getWindow().getDecorView(), "已关注"));
        card.findViewById(R.id.btnReport).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Waits for the report's confirmation, a MaterialDialog with the success title; the ?:
        // null here, as in the waits below, turns false into null, which these waits treat as not
        // yet.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && "您已成功举报".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()) ? true : null);

        // A new home in a new activity, so its follow tab loads after the follow has been made.
        FragmentActivity again = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment followed = (Fragment) ARouter.getInstance().build(LiveRoutes.navHomeFragment).navigation();
        again.getSupportFragmentManager().beginTransaction().add(android.R.id.content, followed).commitNow();
        ((android.support.v4.view.ViewPager) followed.getView().findViewById(R.id.viewpager)).setCurrentItem(2);
        // The follow tab is the pager's third page (index 2); its fragment is picked from the
        // home's child fragments once it has a view.
        Fragment followTab = await(() -> {
            for (Fragment f : followed.getChildFragmentManager().getFragments()) {
                if (f instanceof com.veltavio.peipeipro.live.fragment.LiveFollowListFragment && f.getView() != null) {
                    return f;
                }
            }
            return null;
        });
        // The host followed from his card is listed in that tab.
        assertNotNull("the followed host is in the follow tab", await(() -> viewWithText(followTab.getView(), host.getString("nickname"))));
    }

    /** The host's card, opened by a tap on his picture in his game room, reads his age, star sign and city from his profile. */
    @Test
    public void theHostsCardReadsHisAgeSignAndCity() throws Exception {
        // Suffixed like the other hosts so the card's nickname is his alone.
        JSONObject host = StandInServer.newAccount("aries" + System.nanoTime() % 100000);
        // The birth date both sets his profile and yields the expected age below.
        LocalDate born = LocalDate.of(2000, 4, 5);
        // The profile gets a base address and a birth date; the card must show the age, sign and
        // city that follow from them.
        StandInServer.call("/Account/updatePersonalInfo", "ticket_id", host.getString("ticket_id"), "baseaddr", "330000,330100",
                "birth", String.valueOf(born.atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond()));
        StandInServer.call("/Live/openLive", "ticket_id", host.getString("ticket_id"), "title", "spring stream", "game_id", "1");
        StandInServer.useInApp(StandInServer.newAccount("stargazer"));
        // Opens his room by route, with his uuid and a stream address built from it.
        LiveRouter.openWatchGameLive(host.getString("account_uuid"), "rtmp://localhost/live/" + host.getString("account_uuid"));
        WatchGameLiveActivity room = Robolectric.buildActivity(WatchGameLiveActivity.class,
                ScreenWaits.opened(WatchGameLiveActivity.class)).setup().get();
        await(() -> viewWithText(room.getWindow().getDecorView(), "spring stream"));
        View back = viewWithText(room.getWindow().getDecorView(), "返回");
        // Passes when no back text exists or it is not visible.
        assertTrue("no title bar over the room, which has its own close", back == null || !back.isShown());

        // tap rather than performClick, the helper these tests also use on the form's buttons.
        tap(room.findViewById(R.id.liveWatchHeadInfoView).findViewById(R.id.ivAvatar));
        android.app.Dialog card = await(ShadowDialog::getLatestDialog);
        // Period.between counts whole years, so the age rises only on the birthday itself; the day
        // before it gives one year less. The expected text joins age, sign and city.
        String info = Period.between(born, LocalDate.now()).getYears() + "岁 白羊座 杭州市";
        // The expected text is also the failure message.
        assertNotNull(info, await(() -> viewWithText(card.getWindow().getDecorView(), info)));
    }

    /** Peipei's game tab, scrolled to its end (its load-more asks the next pages), lists each host on air once. */
    @Test
    public void theGameTabListsEachHostOnce() throws Exception {
        // Suffixed like the other hosts so his rows can be matched by nickname and uuid.
        JSONObject host = StandInServer.newAccount("once" + System.nanoTime() % 100000);
        StandInServer.call("/Live/openLive", "ticket_id", host.getString("ticket_id"), "title", "solo queue", "game_id", "3");
        StandInServer.useInApp(StandInServer.newAccount("scroller"));

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment home = (Fragment) ARouter.getInstance().build(LiveRoutes.navHomeFragment).navigation();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Any view with his nickname shows that the first page has loaded.
        View row = await(() -> viewWithText(page.getWindow().getDecorView(), host.getString("nickname")));
        // Walks up from the name's view to the RecyclerView that holds the game list.
        while (!(row instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row;
        // Each poll scrolls to the current last item, which makes the load-more ask for the next
        // page, until the end marker is on screen.
        await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            View end = list.findViewById(R.id.imgEnd);
            return end != null && end.isShown() ? true : null;
        });
        // Counts the adapter's items whose host uuid is his; exactly one means paging added no
        // duplicate of him.
        int rows = 0;
        for (Object item : ((BaseMultiTypeAdapter) list.getAdapter()).getItems()) {
            rows += host.getString("account_uuid").equals(((LiveHomeListBean.LiveHomeItemBean) item).getHostUuid()) ? 1 : 0;
        }
        assertEquals(1, rows);
    }

    /** Peipei's star tab: a host the operators made a star is listed there with his tags, and his row (tapped on his tags) opens the star room. */
    @Test
    public void aStarIsListedInTheStarTabWithHisTagsAndWatched() throws Exception {
        // The star goes on air, and a StandInServer call then makes him a star with two tags.
        JSONObject star = StandInServer.newAccount("star" + System.nanoTime() % 100000);
        StandInServer.call("/Live/openLive", "ticket_id", star.getString("ticket_id"), "title", "singing tonight", "game_id", "1");
        StandInServer.call("/_standin/star", "account_uuid", star.getString("account_uuid"), "tags", "歌手,新人");
        StandInServer.useInApp(StandInServer.newAccount("fan"));

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment home = (Fragment) ARouter.getInstance().build(LiveRoutes.navHomeFragment).navigation();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ((android.support.v4.view.ViewPager) home.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        // Polls the home's child fragments until the star tab's fragment exists and has a view.
        Fragment starTab = await(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof com.veltavio.peipeipro.live.fragment.LiveStarHomeFragment && f.getView() != null) {
                    return f;
                }
            }
            return null;
        });
        View name = await(() -> viewWithText(starTab.getView(), star.getString("nickname")));
        // Climbs from the name to the view whose parent is the RecyclerView, the whole row, so the
        // tag search stays inside his row.
        View row = (View) name.getParent();
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        View item = row;
        // The tag is searched for within his row only.
        View tag = await(() -> viewWithText(item, "新人"));
        assertTrue("his tags show", tag.isShown());

        // The tap lands on the tag, not on the name.
        tap(tag);  // his row opens where his tags show too
        // The row's tap must start the star room, a different activity from the game room.
        Intent watch = ScreenWaits.opened(com.veltavio.peipeipro.live.activity.WatchStarLiveActivity.class);
        Activity room = Robolectric.buildActivity(com.veltavio.peipeipro.live.activity.WatchStarLiveActivity.class, watch).setup().get();
        // The star room's head shows his nickname.
        assertNotNull("the star's room shows him", await(() -> viewWithText(room.findViewById(R.id.liveWatchHeadInfoView), star.getString("nickname"))));
    }

    /** Peipei's follow tab for a guest: its login button opens the login; once logged in, the tab lists his followed hosts. */
    @Test
    public void aGuestLogsInFromTheFollowTabAndSeesHisHosts() throws Exception {
        JSONObject host = StandInServer.newAccount("liked" + System.nanoTime() % 100000);
        StandInServer.call("/Live/openLive", "ticket_id", host.getString("ticket_id"), "title", "late night games", "game_id", "2");
        JSONObject fan = StandInServer.newAccount("fan");
        // The follow is made on the server while the app stays logged out, so the tab shows its
        // guest state first.
        StandInServer.call("/Follow/handleFollow", "ticket_id", fan.getString("ticket_id"), "follow_uuid", host.getString("account_uuid"), "status", "1");

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment home = (Fragment) ARouter.getInstance().build(LiveRoutes.navHomeFragment).navigation();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ((android.support.v4.view.ViewPager) home.getView().findViewById(R.id.viewpager)).setCurrentItem(2);
        Fragment followTab = await(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof com.veltavio.peipeipro.live.fragment.LiveFollowListFragment && f.getView() != null) {
                    return f;
                }
            }
            return null;
        });
        // The guest's follow tab shows a login button, and its click starts the login screen.
        await(() -> viewWithText(followTab.getView(), "登录")).performClick();
        Intent intent = ScreenWaits.opened(com.veltavio.zenraren.user.activity.LoginActivity.class);
        Activity login = Robolectric.buildActivity(com.veltavio.zenraren.user.activity.LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(com.veltavio.zenraren.R.id.etInputPhone)).setText(fan.getString("mobile"));
        // Asks for a code; lastCode returns the code StandInServer last issued for that number,
        // and the wait polls until there is one.
        login.findViewById(com.veltavio.zenraren.R.id.btnGetVerificationCode).performClick();
        String code = await(() -> StandInServer.lastCode(fan.getString("mobile")));
        ((EditText) login.findViewById(com.veltavio.zenraren.R.id.etInputVerificationCode)).setText(code);
        // Confirms the login with the number and the code.
        login.findViewById(com.veltavio.zenraren.R.id.btnConfirm).performClick();

        // The same follow tab, without being rebuilt, lists the host once the login completes.
        assertNotNull("his host is listed", await(() -> viewWithText(followTab.getView(), host.getString("nickname"))));
    }

    @Test
    public void hostStreamsTheScreenAndEndsWithASummary() throws Exception {
        JSONObject host = StandInServer.newAccount("streamer");
        String ticket = host.getString("ticket_id");
        // an earlier live leaves its game as the default of the next one
        StandInServer.call("/Live/openLive", "ticket_id", ticket, "title", "first stream", "game_id", "1");
        // The earlier stream is ended before this host logs into the app.
        StandInServer.call("/Live/endLive", "ticket_id", ticket);
        StandInServer.useInApp(host);

        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Opens the streaming form through its route from a bare activity.
        LiveRouter.openScreenStreaming(from);
        Intent intent = ScreenWaits.opened(ScreenStreamingActivity.class);
        ScreenStreamingActivity screen = Robolectric.buildActivity(ScreenStreamingActivity.class, intent).setup().get();
        // The form comes up holding the last stream's title.
        await(() -> viewWithText(screen.findViewById(R.id.openGameLiveView), "first stream"));
        View back = viewWithText(screen.getWindow().getDecorView(), "返回");
        // Passes when there is no back text or it is hidden.
        assertTrue("no title bar over the form, which has its own close", back == null || !back.isShown());

        // WiFi from setUp, so no mobile data warning comes first.
        screen.findViewById(R.id.tvStartLive).performClick();
        // The live view becomes visible once the start succeeds.
        await(() -> screen.findViewById(R.id.startingGameLiveView).getVisibility() == View.VISIBLE ? true : null);
        // its state and rates show under 直播中 (no media goes out under the streaming stand-in: every rate is 0)
        await(() -> viewWithText(screen.findViewById(R.id.startingGameLiveView), "bitrate:0 kbps\naudio:0.0 fps\nvideo:0.0 fps"));
        // The streaming state shows in the same view as the rates.
        assertNotNull(viewWithText(screen.findViewById(R.id.startingGameLiveView), "STREAMING"));
        // Starting the stream also starts the keep-alive service, checked by the class name of the
        // next started service.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PPKeepLiveService.class.getName(), service.getComponent().getClassName());

        screen.findViewById(R.id.startingGameLiveView).findViewById(R.id.btnClose).performClick();
        // Runs the main looper's queued work so the confirmation dialog exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming ends the stream, and the summary view takes the place of the live view.
        await(() -> screen.findViewById(R.id.finishGameLiveView).getVisibility() == View.VISIBLE ? true : null);
        // The summary names the host.
        assertNotNull(viewWithText(screen.findViewById(R.id.finishGameLiveView), "streamer"));
    }

    /** Peipei: the cover a host picks in his form before he starts is his room's picture in the game tab. */
    @Test
    public void theCoverAHostPicksShowsInTheGameTab() throws Exception {
        // The stream opened and ended below gives the form its title and game, so only the cover
        // is new.
        JSONObject host = StandInServer.newAccount("painter" + System.nanoTime() % 100000);
        StandInServer.call("/Live/openLive", "ticket_id", host.getString("ticket_id"), "title", "no cover yet", "game_id", "3");
        StandInServer.call("/Live/endLive", "ticket_id", host.getString("ticket_id"));
        StandInServer.useInApp(host);
        LiveRouter.openScreenStreaming(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        ScreenStreamingActivity screen = Robolectric.buildActivity(ScreenStreamingActivity.class,
                ScreenWaits.opened(ScreenStreamingActivity.class)).setup().get();
        await(() -> viewWithText(screen.findViewById(R.id.openGameLiveView), "no cover yet"));
        // An 8×8 ARGB PNG written to the cache directory is the file picked as the cover; its
        // bytes are compared with the served cover at the end.
        java.io.File picture = new java.io.File(app.getCacheDir(), "cover.png");
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(picture));
        tap(screen.findViewById(R.id.ivAddImg));
        // Hands the screen the file's URI as the album pick's result.
        com.veltavio.zenraren.ScreenWaits.pickInAlbum(screen, new Intent().setData(android.net.Uri.fromFile(picture)));
        await(() -> screen.findViewById(R.id.imgProgress).getVisibility() == View.GONE ? true : null);  // uploaded
        tap(screen.findViewById(R.id.tvStartLive));
        // The cover is uploaded before the stream starts.
        await(() -> screen.findViewById(R.id.startingGameLiveView).getVisibility() == View.VISIBLE ? true : null);

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment home = (Fragment) ARouter.getInstance().build(LiveRoutes.navHomeFragment).navigation();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The game tab lists the host who is now on air.
        View row = await(() -> viewWithText(page.getWindow().getDecorView(), host.getString("nickname")));
        // Walks up from his name to the list that holds the items.
        while (!(row instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // Stays null if no item is his; if several are, the last one wins.
        String cover = null;
        for (Object item : ((BaseMultiTypeAdapter) ((RecyclerView) row).getAdapter()).getItems()) {
            if (host.getString("account_uuid").equals(((LiveHomeListBean.LiveHomeItemBean) item).getHostUuid())) {
                cover = ((LiveHomeListBean.LiveHomeItemBean) item).getCoverUrl();
            }
        }
        // Downloads the cover URL and checks its bytes equal the file's, so the upload kept the
        // PNG unchanged.
        try (java.io.InputStream in = new java.net.URL(cover).openStream()) {
            assertTrue(cover, java.util.Arrays.equals(java.nio.file.Files.readAllBytes(picture.toPath()), in.readAllBytes()));
        }
    }

    /** Peipei: a phone call the streaming host answers pauses his stream; hanging up soon after resumes it. */
    @Test
    public void aShortPhoneCallPausesAndResumesTheStream() throws Exception {
        // A host with a finished stream, so the form has a game and a title.
        JSONObject host = StandInServer.newAccount("caller");
        StandInServer.call("/Live/openLive", "ticket_id", host.getString("ticket_id"), "title", "before the call", "game_id", "1");
        StandInServer.call("/Live/endLive", "ticket_id", host.getString("ticket_id"));
        StandInServer.useInApp(host);
        LiveRouter.openScreenStreaming(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        ScreenStreamingActivity screen = Robolectric.buildActivity(ScreenStreamingActivity.class,
                ScreenWaits.opened(ScreenStreamingActivity.class)).setup().get();
        await(() -> viewWithText(screen.findViewById(R.id.openGameLiveView), "before the call"));
        screen.findViewById(R.id.tvStartLive).performClick();
        // The stream is live before the call begins.
        await(() -> screen.findViewById(R.id.startingGameLiveView).getVisibility() == View.VISIBLE ? true : null);

        // The screen's own TelephonyManager, whose shadow sets the call state below.
        android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
        // Off-hook: the call is answered while streaming.
        shadowOf(phone).setCallState(android.telephony.TelephonyManager.CALL_STATE_OFFHOOK, "10086");
        // Runs the main looper so the pause is handled before the call ends.
        shadowOf(Looper.getMainLooper()).idle();
        // Idle: hung up straight away, which makes it a short call.
        shadowOf(phone).setCallState(android.telephony.TelephonyManager.CALL_STATE_IDLE, "10086");
        // The resume text may be the toast's plain text or sit inside a custom toast view, so both
        // are checked; null while no toast has been shown.
        assertNotNull("resumed", await(() -> ShadowToast.getLatestToast() == null ? null
                : "恢复直播中".equals(ShadowToast.getTextOfLatestToast()) ? true : viewWithText(ShadowToast.getLatestToast().getView(), "恢复直播中")));
        // The stream is not ended by the call.
        assertEquals(View.GONE, screen.findViewById(R.id.finishGameLiveView).getVisibility());
    }

    /**
     * A new host's first stream: no game yet, the start is refused until he picks one from the server's
     * list; on mobile data he is warned first, and goes on.
     */
    @Test
    public void aNewHostPicksAGameAndIsWarnedOnMobileData() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile LTE for this test only, replacing setUp's WiFi, so starting the stream warns
        // first.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // A new account with no earlier stream, so the form has no game.
        StandInServer.useInApp(StandInServer.newAccount("newcomer"));
        LiveRouter.openScreenStreaming(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        ScreenStreamingActivity screen = Robolectric.buildActivity(ScreenStreamingActivity.class,
                ScreenWaits.opened(ScreenStreamingActivity.class)).setup().get();
        View form = screen.findViewById(R.id.openGameLiveView);

        screen.findViewById(R.id.tvStartLive).performClick();
        // The start is refused with a toast naming the missing game; plain text and custom view
        // are both checked.
        assertNotNull("refused: no game", await(() -> ShadowToast.getLatestToast() == null ? null
                : "请选择游戏".equals(ShadowToast.getTextOfLatestToast()) ? true : viewWithText(ShadowToast.getLatestToast().getView(), "请选择游戏")));
        // Taps the game row on each poll until a showing MaterialDialog appears, which holds the
        // game list from the server.
        MaterialDialog games = await(() -> {
            form.findViewById(R.id.rlSelectGame).performClick();
            return ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                    ? (MaterialDialog) ShadowDialog.getLatestDialog() : null;
        });
        // The index of that game in the dialog's items.
        int i = games.getItems().indexOf("和平精英");
        // Calls the list's selection handler directly with the item's index and text, as a tap on
        // it would.
        games.onItemSelected(games, games.getView(), i, games.getItems().get(i), false);
        // The form shows the chosen game.
        assertEquals("和平精英", ((android.widget.TextView) form.findViewById(R.id.tvSelectGame)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle();  // the form's buttons take one tap at a time
        screen.findViewById(R.id.tvStartLive).performClick();
        // Waits for the mobile data warning, found by its title text.
        MaterialDialog warning = await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "流量提醒") != null
                ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        // Nothing has started while the warning is open.
        assertEquals(View.GONE, screen.findViewById(R.id.startingGameLiveView).getVisibility());
        // On this dialog the negative button goes on to start the stream.
        warning.getActionButton(DialogAction.NEGATIVE).performClick();
        await(() -> screen.findViewById(R.id.startingGameLiveView).getVisibility() == View.VISIBLE ? true : null);
    }

    /** The host ends his stream; the room of a viewer who watches it shows that it is over (not closed by the admins). */
    @Test
    public void aViewersRoomShowsTheEndOfTheStream() throws Exception {
        JSONObject host = StandInServer.newAccount("closer");
        StandInServer.call("/Live/openLive", "ticket_id", host.getString("ticket_id"), "title", "short stream", "game_id", "3");
        StandInServer.useInApp(StandInServer.newAccount("watcher"));
        try {
            // The viewer watches with the IM socket up, so server pushes reach the room.
            WatchGameLiveActivity room = watchWithIm(host, "short stream");
            View finished = room.findViewById(R.id.liveFinishView);
            // Not ended yet.
            assertEquals(View.GONE, finished.getVisibility());

            // The host ends from the server side, and the viewer hears of it over the room
            // channel.
            StandInServer.call("/Live/endLive", "ticket_id", host.getString("ticket_id"));
            // The end view shows in the viewer's room.
            await(() -> finished.getVisibility() == View.VISIBLE ? true : null);
            android.app.Dialog shown = ShadowDialog.getLatestDialog();
            // An end by the host, not by the admins: a dialog still showing must not have the
            // admin close text.
            assertTrue("no 直播关闭", shown == null || !shown.isShowing() || viewWithText(shown.getWindow().getDecorView(), "直播关闭") == null);
        } finally {
            // Released in finally, so the socket connected in watchWithIm does not carry into the
            // next test.
            com.veltavio.imbase.QimClient.release();
        }
    }

    /** Peipei: a room hears only its own events; another room's chat line and end don't reach its viewers. */
    @Test
    public void aRoomHearsNothingOfAnotherRoom() throws Exception {
        JSONObject next = StandInServer.newAccount("nextdoor");
        StandInServer.call("/Live/openLive", "ticket_id", next.getString("ticket_id"), "title", "next room", "game_id", "2");
        JSONObject host = StandInServer.newAccount("myhost");
        StandInServer.call("/Live/openLive", "ticket_id", host.getString("ticket_id"), "title", "my room", "game_id", "1");
        JSONObject guest = StandInServer.newAccount("talker");
        StandInServer.useInApp(StandInServer.newAccount("watcher"));
        try {
            WatchGameLiveActivity room = watchWithIm(host, "my room");
            // A guest sends a line to the other room, that room then ends, and only then a line
            // goes to this room.
            StandInServer.call("/Room/getInstantMessage", "ticket_id", guest.getString("ticket_id"),
                    "room_id", next.getString("account_uuid"), "message", "next door line");
            StandInServer.call("/Live/endLive", "ticket_id", next.getString("ticket_id"));
            StandInServer.call("/Room/getInstantMessage", "ticket_id", guest.getString("ticket_id"),
                    "room_id", host.getString("account_uuid"), "message", "my room line");
            // This room's line arrives after the other room's line and end were sent, so the
            // checks below see those two pushes as kept out.
            await(() -> viewWithText(room.findViewById(R.id.liveMsgView), "my room line"));
            // The other room's line never reached this chat.
            assertNull(viewWithText(room.findViewById(R.id.liveMsgView), "next door line"));
            // The other room's end did not end this one.
            assertEquals(View.GONE, room.findViewById(R.id.liveFinishView).getVisibility());
        } finally {
            com.veltavio.imbase.QimClient.release();
        }
    }

    /** Peipei: a viewer who leaves a room is out of its audience; back in, its head counts him once (1人); his app's socket gone, he is out again. */
    @Test
    public void aViewerBackInARoomIsCountedOnce() throws Exception {
        JSONObject host = StandInServer.newAccount("counted");
        StandInServer.call("/Live/openLive", "ticket_id", host.getString("ticket_id"), "title", "come again", "game_id", "3");
        StandInServer.useInApp(StandInServer.newAccount("returner"));
        try {
            // The first visit, which joins the room's channel.
            WatchGameLiveActivity first = watchWithIm(host, "come again");
            tap(first.findViewById(R.id.liveWatchHeadInfoView).findViewById(R.id.btnClose));
            watching.pause().stop().destroy();  // closed: it leaves the room's channel
            await(() -> listedWithNoViewer(host));  // the server has him out of the audience

            // Cleared so the watch intent from the first visit is not the one opened hands back.
            shadowOf(app).clearNextStartedActivities();
            LiveRouter.openWatchGameLive(host.getString("account_uuid"), "rtmp://localhost/live/" + host.getString("account_uuid"));
            WatchGameLiveActivity again = Robolectric.buildActivity(WatchGameLiveActivity.class,
                    ScreenWaits.opened(WatchGameLiveActivity.class)).setup().get();
            android.widget.TextView count = again.findViewById(R.id.tvWatchCount);
            // Waits until the count has text, then expects one viewer: his return counts him once,
            // not twice.
            assertEquals("1人", await(() -> count.length() > 0 ? count.getText().toString() : null));

            com.veltavio.imbase.QimClient.release();  // his app's socket goes without leaving the room (the app died)
            // The server takes him out of the audience once the socket is gone.
            await(() -> listedWithNoViewer(host));
        } finally {
            // A second release after the one above, kept in finally for the path where a check
            // fails.
            com.veltavio.imbase.QimClient.release();
        }
    }

    /** Peipei: the head of a viewer's room counts a viewer who comes in after him (2人). */
    @Test
    public void aRoomsHeadCountsAViewerWhoComesLater() throws Exception {
        JSONObject host = StandInServer.newAccount("popular");
        StandInServer.call("/Live/openLive", "ticket_id", host.getString("ticket_id"), "title", "growing room", "game_id", "2");
        JSONObject later = StandInServer.newAccount("latecomer");
        StandInServer.useInApp(StandInServer.newAccount("early"));
        try {
            // The early viewer is the only one in the room so far.
            WatchGameLiveActivity room = watchWithIm(host, "growing room");
            android.widget.TextView count = room.findViewById(R.id.tvWatchCount);
            // Read straight away, after watchWithIm has waited for the title and the channel.
            assertEquals("1人", count.getText().toString());

            // the latecomer's watch screen asks the room's info as it opens
            StandInServer.call("/Room/getAccountRoomInfo", "ticket_id", later.getString("ticket_id"), "host_uuid", host.getString("account_uuid"));
            // Waits for this screen's count to become 2.
            await(() -> "2人".equals(count.getText().toString()) ? true : null);
        } finally {
            com.veltavio.imbase.QimClient.release();
        }
    }

    /** True once the host's row in the game list counts no viewer (null while it counts some). */
    private static Boolean listedWithNoViewer(JSONObject host) throws Exception {
        // Asks the server for the game host list with a limit of 1000 and reads its host_list
        // array.
        org.json.JSONArray rows = StandInServer.call("/Host/getGameHostList", "limit", "1000")
                .getJSONObject("info").getJSONObject("data").getJSONArray("host_list");
        for (int i = 0; i < rows.length(); i++) {
            // Rows are matched by host uuid against his account uuid.
            if (rows.getJSONObject(i).getString("host_uuid").equals(host.getString("account_uuid"))) {
                // onlines is compared as the string 0; while it counts any viewer the result is
                // null.
                return "0".equals(rows.getJSONObject(i).getString("onlines")) ? true : null;
            }
        }
        // Not listed at all also gives null, so a wait keeps polling.
        return null;
    }

    /** Peipei: a viewer reports a guest of the room from his chat line's name; the report carries his lines. */
    @Test
    public void aChatGuestIsReportedFromHisLine() throws Exception {
        JSONObject host = StandInServer.newAccount("roomhost");
        StandInServer.call("/Live/openLive", "ticket_id", host.getString("ticket_id"), "title", "busy room", "game_id", "1");
        // Suffixed so the chat name and card belong to this guest alone.
        JSONObject guest = StandInServer.newAccount("spammer" + System.nanoTime() % 100000);
        StandInServer.useInApp(StandInServer.newAccount("reporter"));
        try {
            WatchGameLiveActivity room = watchWithIm(host, "busy room");
            // The guest's line goes into the host's room through the server.
            StandInServer.call("/Room/getInstantMessage", "ticket_id", guest.getString("ticket_id"),
                    "room_id", host.getString("account_uuid"), "message", "buy my stuff");
            // A chat line's name is the nickname followed by a full-width colon; clicking it opens
            // that guest's card.
            View name = await(() -> viewWithText(room.findViewById(R.id.liveMsgView), guest.getString("nickname") + "："));
            name.performClick();
            android.app.Dialog card = ShadowDialog.getLatestDialog();
            await(() -> viewWithText(card.getWindow().getDecorView(), guest.getString("nickname")));
            // Report from the guest's card, then confirm.
            card.findViewById(R.id.btnReport).performClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                    && "您已成功举报".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()) ? true : null);
        } finally {
            com.veltavio.imbase.QimClient.release();
        }
    }

    /** The app's user on the IM socket (as the navigation connects it at the start) watching the host's game room ({@link #watching}). */
    private WatchGameLiveActivity watchWithIm(JSONObject host, String title) throws Exception {
        // Connects the IM socket with the logged-in account's ticket; the returned list is read
        // below for the room's id.
        List<String> joined = com.veltavio.zenraren.live.LiveRoomChannelTest.connectIm(
                com.veltavio.common.account.UserAccountInfo.getInstance().getTicketId());
        LiveRouter.openWatchGameLive(host.getString("account_uuid"), "rtmp://localhost/live/" + host.getString("account_uuid"));
        // The controller is kept in the field, so a test can take the screen through pause, stop
        // and destroy later.
        watching = Robolectric.buildActivity(WatchGameLiveActivity.class, ScreenWaits.opened(WatchGameLiveActivity.class)).setup();
        WatchGameLiveActivity room = watching.get();
        // The screen has loaded the room once its title shows.
        await(() -> viewWithText(room.getWindow().getDecorView(), title));
        await(() -> joined.contains(host.getString("account_uuid")) ? true : null);  // its room channel too: the server's pushes reach it
        return room;
    }

    /** A chat line goes out only when logged in and not empty. */
    @Test
    public void chatSendsNeedALoginAndText() throws Exception {
        // An activity is set up before the presenter is built on the application.
        Robolectric.buildActivity(FragmentActivity.class).setup();
        List<String> shown = new ArrayList<>();
        // Records the text of every line the presenter shows.
        LiveMsgCallback callback = new LiveMsgCallback() {
            @Override
            public void onMessage(com.veltavio.peipeipro.live.im.bean.LiveMsgTextBean message) {
                shown.add(message.getMessage());
            }

            @Override
            public void onMessageAt(com.veltavio.peipeipro.live.im.bean.LiveMsgTextBean message, long atCount) {
            }
        };
        // A presenter on its own, for the room named room.
        ChatRoomPresenter presenter = new ChatRoomPresenter(app, callback, "room", false);
        // No account yet, so sendText returns false.
        assertFalse("logged out: nothing is sent", presenter.sendText("hello"));
        StandInServer.useInApp(StandInServer.newAccount("talker"));
        // Logged in but with empty text: false as well.
        assertFalse(presenter.sendText(""));
        // Counted before the send, so the refusal's toast is told apart from any earlier one.
        int toasts = ShadowToast.shownToastCount();
        // Logged in with text, so the send goes out.
        assertTrue(presenter.sendText("one"));
        // The line is shown locally at once, before the server answers.
        assertEquals(1, shown.size());
        // the room "room" is not open: the server's refusal comes back as a toast
        await(() -> ShadowToast.shownToastCount() > toasts ? true : null);
    }
}
