package com.veltavio.zenraren.live;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.common.event.live.EventMsgAdmin;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.live.EventMsgChat;
import com.veltavio.zenraren.common.event.live.EventMsgConferenceInvite;
import com.veltavio.zenraren.common.event.live.EventMsgDan;
import com.veltavio.zenraren.common.event.live.EventMsgFollowed;
import com.veltavio.zenraren.common.event.live.EventMsgPropSend;
import com.veltavio.zenraren.common.event.live.EventMsgRemindGlobalMute;
import com.veltavio.zenraren.common.event.live.EventMsgSystemBroadcast;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.fragment.LiveAgoraHostListFragment;
import com.veltavio.zenraren.live.activity.LiveComplainActivity;
import com.veltavio.zenraren.live.activity.LiveHomeActivity;
import com.veltavio.zenraren.live.activity.StartLiveActivity;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;
import com.veltavio.zenraren.live.view.ConferenceInviteDialog;
import com.veltavio.zenraren.live.view.LiveManagerDialog;
import com.veltavio.zenraren.live.view.LivePropSendDialog;
import com.veltavio.zenraren.live.view.LiveSwitchMsgTypeView;
import com.veltavio.zenraren.live.view.LiveWarningDialog;

import io.socket.client.IO;
import io.socket.client.Socket;

import com.facebook.drawee.view.DraweeView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.veltavio.zenraren.live.LiveJobsTest.hostOnAir;
import static com.veltavio.zenraren.live.LiveJobsTest.nextStarted;
import static com.veltavio.zenraren.live.LiveJobsTest.watch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room events that others cause (danmaku, follows, managers, counts, warnings), heard on the room channel. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LiveRoomEventsTest extends LiveTestSupport {

    /** My room on air, as the start route opens it and its start button starts it, joined to its room channel. */
    private StartLiveActivity myRoomOnAir() throws Exception {
        final String uuid = me.getString("account_uuid");
        final List<String> joined = LiveRoomChannelTest.connectIm(me.getString("ticket_id"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        StandInServer.call("/Live/agreeAgreement", "ticket_id", me.getString("ticket_id"), "agreement_id", "1");  // he agreed to the host agreement before
        StartLiveActivity.requestStartLive(Robolectric.buildActivity(Activity.class).setup().get(), true);
        StartLiveActivity room = Robolectric.buildActivity(StartLiveActivity.class, nextStarted(10000)).setup().get();
        room.findViewById(R.id.start_live_btn).performClick();
        LiveJobsTest.await(() -> joined.contains(uuid));
        ScreenWaits.await(() -> StandInServer.call("/Live/liveHotHosts").toString().contains(uuid) ? true : null);  // its stream started
        return room;
    }

    /** The room of the host as I watch it, joined to its room channel. */
    private WatchLiveActivity watching(final String hostUuid) throws Exception {
        final List<String> joined = LiveRoomChannelTest.connectIm(me.getString("ticket_id"));
        WatchLiveActivity room = watch(hostUuid);
        LiveJobsTest.await(() -> joined.contains(hostUuid));
        return room;
    }

    /** Another user in the room of the host, as his app enters it. */
    static JSONObject viewer(String name, String hostUuid) throws Exception {
        JSONObject viewer = StandInServer.newAccount(name);
        StandInServer.call("/Live/audienceEnterRoom", "ticket_id", viewer.getString("ticket_id"), "host_uuid", hostUuid);
        return viewer;
    }

    /** The view with the text, once the list is laid out tall enough for every row. */
    static View tallShown(View root, String text) throws Exception {
        return ScreenWaits.await(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 100000);
            return ScreenWaits.viewWithText(root, text);
        });
    }

    /** The room's message of the kind that the test waits for. */
    static <T extends EventMsgBase> T message(Class<T> kind, Matcher<T> matcher) throws Exception {
        return ScreenWaits.await(() -> {
            for (EventMsgBase msg : BaseLiveActivity.getMsgList()) {
                if (kind.isInstance(msg) && matcher.matches(kind.cast(msg))) {
                    return kind.cast(msg);
                }
            }
            return null;
        });
    }

    interface Matcher<T> {
        boolean matches(T msg);
    }

    private static int danmaku(String text) {
        int n = 0;
        for (EventMsgBase msg : BaseLiveActivity.getMsgList()) {
            if (msg instanceof EventMsgDan && text.equals(((EventMsgDan) msg).getMsgContent())) {
                n++;
            }
        }
        return n;
    }

    /** A viewer's danmaku (a small horn used) flies across the host's room and joins its messages. */
    @Test
    public void aViewersDanmakuFliesInTheHostsRoom() throws Exception {
        StartLiveActivity room = myRoomOnAir();
        JSONObject ivy = viewer("Ivy", me.getString("account_uuid"));
        StandInServer.call("/Live/liveVipReceiveBag", "ticket_id", ivy.getString("ticket_id"), "type", "1");  // a small horn
        StandInServer.call("/_standin/call/beans", "account_uuid", ivy.getString("account_uuid"), "beans", "100");
        StandInServer.call("/Live/sendGift", "ticket_id", ivy.getString("ticket_id"), "target_uuid", me.getString("account_uuid"), "gift_id", "g_car");  // Lv1
        StandInServer.call("/Live/useProp", "ticket_id", ivy.getString("ticket_id"), "prop_id", "13000002", "content", "so good");

        message(EventMsgDan.class, dan -> "so good".equals(dan.getMsgContent()) && "Ivy".equals(dan.getNickName()));
        ScreenWaits.await(() -> ScreenWaits.viewWithText(room.getWindow().getDecorView(), "Lv1 Ivy：so good"));  // with her wealth level
    }

    /** A viewer sends a danmaku from his input with his one horn: his room shows it once; with none left he is told so. */
    @Test
    public void aViewersOwnDanmakuShowsOnceAndNotWithoutAHorn() throws Exception {
        JSONObject host = hostOnAir("Hana");
        StandInServer.call("/Live/liveVipReceiveBag", "ticket_id", me.getString("ticket_id"), "type", "1");
        WatchLiveActivity room = watching(host.getString("account_uuid"));
        View input = room.findViewById(R.id.live_input_layout);
        LiveSwitchMsgTypeView types = (LiveSwitchMsgTypeView) input.findViewById(R.id.vSwitchMsgType);
        Object opened = ScreenWaits.await(types::getHornNumInfo);  // the room's own load, before the test's
        types.show();  // as the input opens it: it loads the horns left
        ScreenWaits.await(() -> types.getHornNumInfo() != opened && types.getDanCount() == 1 ? true : null);
        ScreenWaits.viewWithText(types, "弹幕 1").performClick();

        ((EditText) input.findViewById(R.id.et_input)).setText("mine");
        input.findViewById(R.id.btn_send).performClick();
        message(EventMsgDan.class, dan -> "mine".equals(dan.getMsgContent()));
        ScreenWaits.await(() -> types.getDanCount() == 0 ? true : null);
        Thread.sleep(1100);  // the room takes one line a second
        ((EditText) input.findViewById(R.id.et_input)).setText("more");
        input.findViewById(R.id.btn_send).performClick();

        assertTrue(ScreenWaits.viewWithText(room.getWindow().getDecorView(), "弹幕数量不足").getVisibility() == View.VISIBLE);
        assertEquals(1, danmaku("mine"));
        assertEquals(0, danmaku("more"));
    }

    /** A viewer picks the danmaku, then the keyboard opens for him to type it: the input still takes only a danmaku's 30 characters. */
    @Test
    public void aDanmakuKeepsItsLengthLimitWhenTheKeyboardOpens() throws Exception {
        JSONObject host = hostOnAir("Hana");
        WatchLiveActivity room = watch(host.getString("account_uuid"));
        View input = room.findViewById(R.id.live_input_layout);
        LiveSwitchMsgTypeView types = (LiveSwitchMsgTypeView) input.findViewById(R.id.vSwitchMsgType);
        ScreenWaits.await(() -> ScreenWaits.viewWithText(types, "弹幕 " + types.getDanCount())).performClick();
        room.onKeyboardVisibilityChanged(true);  // as the keyboard opening on the input tells the room

        EditText text = (EditText) input.findViewById(R.id.et_input);
        text.setText("0123456789012345678901234567890123456789");
        assertEquals(30, text.length());
    }

    /** A viewer follows the host from his room: the host's room says so. */
    @Test
    public void aViewersFollowShowsInTheHostsRoom() throws Exception {
        myRoomOnAir();
        JSONObject ivy = viewer("Ivy", me.getString("account_uuid"));
        StandInServer.call("/Message/follow", "ticket_id", ivy.getString("ticket_id"), "account_uuid", me.getString("account_uuid"), "type", "add");

        message(EventMsgFollowed.class, followed -> "Ivy".equals(followed.getNickName()));
    }

    /** The host makes me a manager of his room: my room shows the notice with my name, and my lines bear a manager's badge. */
    @Test
    public void theHostSetsAManagerAndTheViewersRoomShowsIt() throws Exception {
        JSONObject host = hostOnAir("Hana");
        WatchLiveActivity room = watching(host.getString("account_uuid"));
        StandInServer.call("/Live/setManager", "ticket_id", host.getString("ticket_id"), "account_uuid", me.getString("account_uuid"));

        EventMsgAdmin admin = message(EventMsgAdmin.class, msg -> "Vic".equals(msg.getNickName()));
        assertEquals(me.getString("account_uuid"), admin.getAccountUuid());
        View input = room.findViewById(R.id.live_input_layout);  // my lines now bear a manager's badge, once the first told my room
        ((EditText) input.findViewById(R.id.et_input)).setText("first");
        input.findViewById(R.id.btn_send).performClick();
        LiveJobsTest.await(() -> "2".equals(room.getRoleType()));
        Thread.sleep(1100);  // the room takes one line a second
        ((EditText) input.findViewById(R.id.et_input)).setText("then");
        input.findViewById(R.id.btn_send).performClick();
        message(EventMsgChat.class, msg -> "then".equals(msg.getMsgContent()) && "2".equals(msg.getRoleType()));
    }

    /** A viewer entering my room raises its audience count. */
    @Test
    public void aViewerEnteringRaisesTheHostsAudienceCount() throws Exception {
        StartLiveActivity room = myRoomOnAir();
        viewer("Ivy", me.getString("account_uuid"));

        TextView count = (TextView) room.findViewById(R.id.live_count);
        String expected = room.getString(R.string.watch_live_room_count, "1");
        ScreenWaits.await(() -> expected.equals(count.getText().toString()) ? true : null);
    }

    /** My room's head reads its 收礼 from its start; a viewer's gift raises it on my screen and shows its banner. */
    @Test
    public void aViewersGiftRaisesTheHostsReceivedGifts() throws Exception {
        StartLiveActivity room = myRoomOnAir();
        TextView got = (TextView) room.findViewById(R.id.tv_gift_num);
        ScreenWaits.await(() -> "0".equals(got.getText().toString()) ? true : null);  // no viewer yet
        JSONObject ivy = viewer("Ivy", me.getString("account_uuid"));
        StandInServer.call("/_standin/call/beans", "account_uuid", ivy.getString("account_uuid"), "beans", "500");
        StandInServer.call("/Live/sendGift", "ticket_id", ivy.getString("ticket_id"), "target_uuid", me.getString("account_uuid"),
                "gift_id", "g_car", "type", "0");

        ScreenWaits.await(() -> "100".equals(got.getText().toString()) ? true : null);
        ScreenWaits.await(() -> ScreenWaits.viewWithText(room.findViewById(R.id.layoutGiftDisplay), "Ivy 送出 跑车 x1"));  // its banner
    }

    /** The room's head reads its host's place in the hosts' total ranking: none before his first gift, then a place. */
    @Test
    public void theHeadReadsTheHostsPlaceInTheRanking() throws Exception {
        JSONObject hana = hostOnAir("Hana");
        WatchLiveActivity room = watching(hana.getString("account_uuid"));
        TextView place = (TextView) room.findViewById(R.id.rank_num);
        ScreenWaits.await(() -> "未上榜".equals(place.getText().toString()) ? true : null);
        JSONObject ivy = viewer("Ivy", hana.getString("account_uuid"));
        StandInServer.call("/_standin/call/beans", "account_uuid", ivy.getString("account_uuid"), "beans", "10");
        StandInServer.call("/Live/sendGift", "ticket_id", ivy.getString("ticket_id"), "target_uuid", hana.getString("account_uuid"),
                "gift_id", "g_rose");

        ScreenWaits.await(() -> place.getText().toString().matches("[1-9][0-9]*") ? true : null);
    }

    /** A viewer who closes the room is out of its audience: the host's count goes back down. */
    @Test
    public void aViewerLeavingLowersTheHostsAudience() throws Exception {
        JSONObject hana = hostOnAir("Hana");
        WatchLiveActivity room = watching(hana.getString("account_uuid"));
        assertEquals("1", LiveJobsTest.data(StandInServer.call("/Live/liveSummary", "ticket_id", hana.getString("ticket_id")), "onlines"));

        room.findViewById(R.id.watch_live_close).performClick();
        assertTrue(room.isFinishing());
        ScreenWaits.await(() -> "0".equals(LiveJobsTest.data(StandInServer.call("/Live/liveSummary", "ticket_id", hana.getString("ticket_id")),
                "onlines")) ? true : null);
    }

    /** A viewer whose app loses its socket (no leave sent) is out of the audience once no socket of his is in the room. */
    @Test
    public void aViewerWhoseSocketsGoIsOutOfTheAudience() throws Exception {
        JSONObject hana = hostOnAir("Hana");
        watching(hana.getString("account_uuid"));
        roomMessagesOf(me, hana.getString("account_uuid"));  // a second socket of his in the room, as his app's after a reconnect

        com.veltavio.imbase.QimClient.release();  // the app's first socket goes
        Thread.sleep(1000);
        assertEquals("1", LiveJobsTest.data(StandInServer.call("/Live/liveSummary", "ticket_id", hana.getString("ticket_id")), "onlines"));
        sockets.get(0).close();
        ScreenWaits.await(() -> "0".equals(LiveJobsTest.data(StandInServer.call("/Live/liveSummary", "ticket_id", hana.getString("ticket_id")),
                "onlines")) ? true : null);
    }

    /** A manager warns the host: the host's room shows the warning; a viewer who is no manager can't. */
    @Test
    public void aManagersWarningShowsInTheHostsRoom() throws Exception {
        myRoomOnAir();
        JSONObject ivy = viewer("Ivy", me.getString("account_uuid"));
        JSONObject refused = StandInServer.call("/Live/warnHost", "ticket_id", ivy.getString("ticket_id"), "host_uuid", me.getString("account_uuid"));
        assertEquals("Failure", refused.getString("response_status"));
        StandInServer.call("/Live/setManager", "ticket_id", me.getString("ticket_id"), "account_uuid", ivy.getString("account_uuid"));
        StandInServer.call("/Live/warnHost", "ticket_id", ivy.getString("ticket_id"), "host_uuid", me.getString("account_uuid"));

        Dialog warning = ScreenWaits.await(() -> ShadowDialog.getLatestDialog() instanceof LiveWarningDialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(warning.isShowing());
    }

    /** The host closes his room from its close button once he confirms: it leaves the air, and a viewer in it hears it ended. */
    @Test
    public void theHostClosesHisRoom() throws Exception {
        StartLiveActivity room = myRoomOnAir();
        String mine = me.getString("account_uuid");
        List<String> heard = roomMessagesOf(viewer("Ivy", mine), mine);
        room.findViewById(R.id.anchor_live_close).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        assertTrue(room.isFinishing());
        ScreenWaits.await(() -> heard.stream().anyMatch(m -> m.startsWith("roomInfo ") && m.contains("\"statusCode\":\"2\"")) ? true : null);
        assertFalse(StandInServer.call("/Live/liveHotHosts").toString().contains(mine));
    }

    /**
     * The host goes live from the live home (as its 开播 does), a viewer comes and gives a 跑车 (100), and he closes his
     * room: back on the home, its summary shows the live's time, its viewer and its beans; 我知道了 leaves it.
     */
    @Test
    public void theHostsCloseShowsTheLivesSummary() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        StandInServer.call("/Live/agreeAgreement", "ticket_id", me.getString("ticket_id"), "agreement_id", "1");
        LiveHomeActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        LiveHomeActivity home = Robolectric.buildActivity(LiveHomeActivity.class, nextStarted(10000)).setup().get();
        StartLiveActivity.requestStartLive(home, true);
        StartLiveActivity room = Robolectric.buildActivity(StartLiveActivity.class, nextStarted(10000)).setup().get();
        room.findViewById(R.id.start_live_btn).performClick();
        String mine = me.getString("account_uuid");
        ScreenWaits.await(() -> StandInServer.call("/Live/liveHotHosts").toString().contains(mine) ? true : null);
        JSONObject ivy = viewer("Ivy", mine);
        StandInServer.call("/_standin/call/beans", "account_uuid", ivy.getString("account_uuid"), "beans", "500");
        StandInServer.call("/Live/sendGift", "ticket_id", ivy.getString("ticket_id"), "target_uuid", mine, "gift_id", "g_car");

        room.findViewById(R.id.anchor_live_close).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog summary = ScreenWaits.await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && ScreenWaits.viewWithText(d.getWindow().getDecorView(), "直播已结束") != null)
                .map(d -> (MaterialDialog) d).findFirst().orElse(null));
        String told = summary.getContentView().getText().toString();
        assertTrue(told, told.matches("直播时长：00:00:\\d\\d\n观看人数：1\n收获趣豆：100"));
        summary.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(summary.isShowing());
    }

    /** The host I watch ends his live: my room says so over the stream, on the cover he gave his room. */
    @Test
    public void aViewersRoomSaysTheLiveEnded() throws Exception {
        JSONObject hana = hostOnAir("Hana");
        StandInServer.call("/Live/updateLiveCover", "ticket_id", hana.getString("ticket_id"), "cover_url", "{\"img_name\":\"/hana-cover.png\"}");  // as her room's page sends it
        WatchLiveActivity room = watching(hana.getString("account_uuid"));
        StandInServer.call("/Live/closeLive", "ticket_id", hana.getString("ticket_id"));

        View ended = ScreenWaits.await(() -> ScreenWaits.viewWithText(room.getWindow().getDecorView(), "直播已结束"));
        ScreenWaits.await(() -> ended.isShown() ? true : null);
        assertTrue(String.valueOf(((DraweeView<?>) room.findViewById(R.id.imgFinishBackground)).getController())
                .contains("uri=" + StandInServer.start() + "/img/hana-cover.png"));
    }

    /** The host on air taps his room's close where it shows on screen: the room asks whether to close it. */
    @Test
    public void theHostsCloseTappedOnScreenAsksToCloseTheRoom() throws Exception {
        StartLiveActivity room = myRoomOnAir();
        ScreenWaits.tap(room.findViewById(R.id.anchor_live_close));
        ScreenWaits.await(() -> ShadowDialog.getLatestDialog() == null ? null
                : ScreenWaits.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否关闭当前直播?"));
    }

    /** The host mutes his room from its more menu (his voice no longer streams), and turns the sound back on. */
    @Test
    public void theHostMutesHisRoomFromItsMoreMenu() throws Exception {
        StartLiveActivity room = myRoomOnAir();
        for (String told : new String[]{"已开启静音模式，观众无法听见你的声音", "已关闭静音模式，直播间声音恢复"}) {
            room.findViewById(R.id.tvMore).performClick();
            PopupWindow menu = ScreenWaits.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
            View item = tallShown(menu.getContentView().findViewById(R.id.live_more_recyclerview), "声音");
            while (!(item.getParent() instanceof RecyclerView)) {
                item = (View) item.getParent();
            }
            item.performClick();
            ScreenWaits.await(() -> ShadowToast.getLatestToast() == null ? null
                    : ScreenWaits.viewWithText(ShadowToast.getLatestToast().getView(), told));
        }
    }

    /** A manager closes the host's room: the host's room stops and says it was closed. */
    @Test
    public void aManagerClosingTheRoomShowsTheHostItWasClosed() throws Exception {
        myRoomOnAir();
        JSONObject ivy = viewer("Ivy", me.getString("account_uuid"));
        StandInServer.call("/Live/setManager", "ticket_id", me.getString("ticket_id"), "account_uuid", ivy.getString("account_uuid"));
        StandInServer.call("/Live/closeLive", "ticket_id", ivy.getString("ticket_id"), "host_uuid", me.getString("account_uuid"));

        ScreenWaits.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ScreenWaits.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "直播关闭") : null);
    }

    /** A manager watching the room warns its host, then closes the room, from his more menu, each once he confirms. */
    @Test
    public void aManagerWatchingWarnsTheHostThenClosesTheRoom() throws Exception {
        JSONObject hana = hostOnAir("Hana");
        List<String> heard = roomMessagesOf(hana);
        StandInServer.call("/Live/setManager", "ticket_id", hana.getString("ticket_id"), "account_uuid", me.getString("account_uuid"));
        WatchLiveActivity room = watching(hana.getString("account_uuid"));
        ScreenWaits.await(() -> ReflectionHelpers.<Boolean>getField(room, "rewardEnabled") ? true : null);  // his ability came

        moreMenuItem(room, "警告主播").performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ScreenWaits.await(() -> heard.stream().anyMatch(m -> m.startsWith("warning ")) ? true : null);

        moreMenuItem(room, "关闭直播").performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ScreenWaits.await(() -> StandInServer.call("/Live/liveHotHosts").toString().contains(hana.getString("account_uuid")) ? null : true);
    }

    /** A viewer who manages no room finds no 警告主播 or 关闭直播 in his more menu. */
    @Test
    public void aPlainViewersMoreMenuCannotWarnOrClose() throws Exception {
        WatchLiveActivity room = watch(hostOnAir("Hana").getString("account_uuid"));
        long end = System.currentTimeMillis() + 2000;  // his ability has come by then
        ScreenWaits.await(() -> System.currentTimeMillis() > end ? true : null);
        moreMenuItem(room, "道具背包");
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNull(ScreenWaits.viewWithText(menu.getContentView(), "警告主播"));
        assertNull(ScreenWaits.viewWithText(menu.getContentView(), "关闭直播"));
    }

    /**
     * The room's head reads its 收礼 as I enter; a gift in the room puts its giver in the strip of the room's head, as
     * the room's messages come: his cell opens his card.
     */
    @Test
    public void aGiftPutsTheGiverInTheHeadsStrip() throws Exception {
        JSONObject host = hostOnAir("Hana");
        WatchLiveActivity room = watching(host.getString("account_uuid"));
        ScreenWaits.await(() -> "0".equals(((TextView) room.findViewById(R.id.tv_audience_num)).getText().toString()) ? true : null);
        JSONObject ivy = viewer("Ivy", host.getString("account_uuid"));
        StandInServer.call("/_standin/call/beans", "account_uuid", ivy.getString("account_uuid"), "beans", "500");
        StandInServer.call("/Live/sendGift", "ticket_id", ivy.getString("ticket_id"),
                "target_uuid", host.getString("account_uuid"), "gift_id", "g_car");

        RecyclerView strip = room.findViewById(R.id.rv_horizontal);
        ScreenWaits.tap(ScreenWaits.await(() -> strip.getChildCount() == 2 && strip.getChildAt(0).getWidth() > 0 ? strip.getChildAt(0) : null));
        Dialog card = ScreenWaits.await(() -> ShadowDialog.getLatestDialog() instanceof LiveManagerDialog ? ShadowDialog.getLatestDialog() : null);
        ScreenWaits.await(() -> ScreenWaits.viewWithText(card.getWindow().getDecorView(), "Ivy"));
    }

    static View moreMenuItem(WatchLiveActivity room, String label) throws Exception {
        room.findViewById(R.id.live_input_layout).findViewById(R.id.live_watch_more_iv).performClick();
        PopupWindow menu = ScreenWaits.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        View item = tallShown(menu.getContentView().findViewById(R.id.live_more_recyclerview), label);
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        return item;
    }

    /** From a viewer's card the host gives him a small horn, paid with the host's coins: the viewer has it. */
    @Test
    public void theHostGivesAViewerAPropFromHisCard() throws Exception {
        StartLiveActivity room = myRoomOnAir();
        String uuid = me.getString("account_uuid");
        JSONObject ivy = viewer("Ivy", uuid);
        StandInServer.call("/_standin/call/beans", "account_uuid", uuid, "beans", "100");
        LiveManagerDialog card = LiveManagerDialog.showUser(room, uuid, ivy.getString("account_uuid"));  // as a line of the room opens it
        ScreenWaits.await(card::getUserInfo);
        ScreenWaits.viewWithText(card.getWindow().getDecorView(), "赠送道具").performClick();

        Dialog props = ScreenWaits.await(() -> ShadowDialog.getLatestDialog() instanceof LivePropSendDialog ? ShadowDialog.getLatestDialog() : null);
        View row = LiveMoreJobsTest.shown(props.getWindow().getDecorView(), "小喇叭");
        while (row.findViewById(R.id.live_prop_send_item_send_btn) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.live_prop_send_item_send_btn).performClick();
        ScreenWaits.await(() -> ScreenWaits.viewWithText(props.getWindow().getDecorView(), "当前趣币余额：100"));
        props.findViewById(R.id.live_prop_send_submit_btn).performClick();
        ScreenWaits.await(() -> props.findViewById(R.id.live_prop_send_submit_ll).getVisibility() == View.GONE ? true : null);  // sent
        assertEquals(1, StandInServer.call("/Live/hornNum", "ticket_id", ivy.getString("ticket_id"))
                .getJSONObject("info").getJSONObject("data").getInt("small_horn_num"));
    }

    /** A prop the host gives is told in the room of its viewers. */
    @Test
    public void aPropTheHostGivesIsToldInTheRoom() throws Exception {
        JSONObject host = hostOnAir("Hana");
        watching(host.getString("account_uuid"));
        StandInServer.call("/_standin/call/beans", "account_uuid", host.getString("account_uuid"), "beans", "100");
        StandInServer.call("/Live/livePropSend", "ticket_id", host.getString("ticket_id"), "account_uuid", me.getString("account_uuid"),
                "num", "2", "prop_id", "13000002");

        message(EventMsgPropSend.class, msg -> msg.getPropNotify().contains("Vic 2个小喇叭"));
    }

    /** The host removes a member of his fan club from the member's card, once he confirms. */
    @Test
    public void theHostRemovesAFanClubMember() throws Exception {
        StartLiveActivity room = myRoomOnAir();
        String uuid = me.getString("account_uuid");
        JSONObject ivy = viewer("Ivy", uuid);
        StandInServer.call("/Live/familyJoin", "ticket_id", ivy.getString("ticket_id"), "host_uuid", uuid);
        LiveManagerDialog card = LiveManagerDialog.showUser(room, uuid, ivy.getString("account_uuid"));
        View drop = ScreenWaits.await(() -> {
            View v = ScreenWaits.viewWithText(card.getWindow().getDecorView(), "移出家族");
            return v != null && v.getVisibility() == View.VISIBLE ? v : null;
        });
        drop.performClick();

        DialogFragment confirm = ScreenWaits.await(() -> {
            DialogFragment f = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("LiveDropFamilyDialogFragment");
            return f != null && f.getView() != null ? f : null;
        });
        assertEquals("Ivy", ((TextView) confirm.getView().findViewById(R.id.tv_drop_name)).getText().toString());
        confirm.getView().findViewById(R.id.tv_drop_ok).performClick();
        ScreenWaits.await(() -> "0".equals(StandInServer.call("/Live/familyList", "ticket_id", ivy.getString("ticket_id"), "host_uuid", uuid)
                .getJSONObject("info").getJSONObject("data").getJSONObject("info").getString("is_join")) ? true : null);
    }

    /** A viewer the platform muted sends a chat line: it is refused, his room says so, and its notice opens the appeal. */
    @Test
    public void aMutedViewersLineIsRefusedAndTheNoticeOpensTheAppeal() throws Exception {
        JSONObject host = hostOnAir("Hana");
        StandInServer.call("/_standin/live/globalMute", "account_uuid", me.getString("account_uuid"));
        WatchLiveActivity room = watching(host.getString("account_uuid"));
        View input = room.findViewById(R.id.live_input_layout);
        ((EditText) input.findViewById(R.id.et_input)).setText("let me speak");
        input.findViewById(R.id.btn_send).performClick();

        View notice = LiveMoreJobsTest.shown(room.findViewById(R.id.list_msg), "  " + new EventMsgRemindGlobalMute().getContent());
        while (!(notice.getParent() instanceof RecyclerView)) {
            notice = (View) notice.getParent();
        }
        notice.performClick();
        assertEquals(LiveComplainActivity.class.getName(), nextStarted(10000).getComponent().getClassName());
    }

    /** The room messages that reach the user on his own IM socket (a second client beside the app's), in the rooms he joins: kind, then JSON. */
    private List<String> roomMessagesOf(JSONObject user, String... rooms) throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        String http = StandInServer.start();
        int port = Integer.parseInt(http.substring(http.lastIndexOf(':') + 1));
        Socket socket = IO.socket(http.substring(0, http.lastIndexOf(':') + 1) + (port + 1) + "?ticket_id=" + user.getString("ticket_id"));
        socket.on("room_msg", args -> heard.add(args[0] + " " + args[1]));
        List<String> joined = new CopyOnWriteArrayList<>();
        socket.on("join_ack", args -> joined.add(String.valueOf(args[0])));
        socket.on(Socket.EVENT_CONNECT, args -> {
            for (String room : rooms) {
                socket.emit("join", room);
            }
        });
        socket.connect();
        sockets.add(socket);
        LiveJobsTest.await(() -> socket.connected() && joined.size() == rooms.length);
        return heard;
    }

    private final List<Socket> sockets = new ArrayList<>();

    @After
    public void closeSockets() {
        for (Socket socket : sockets) {
            socket.close();
        }
    }

    /** From the co-host picker of my room I invite another host on air: the invite reaches him. */
    @Test
    public void aCoHostInviteFromThePickerReachesTheOtherHost() throws Exception {
        StartLiveActivity room = myRoomOnAir();
        String name = "Hana" + System.nanoTime() % 100000;  // hosts of other tests are on air too
        JSONObject hana = hostOnAir(name);
        List<String> heard = roomMessagesOf(hana);
        LiveAgoraHostListFragment picker = LiveAgoraHostListFragment.newInstance(ApiUrls4.AGORA_HOST_LIST_URL);
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();

        View row = tallShown(picker.getView(), name);
        while (row.findViewById(R.id.live_agora_host_invite_tv) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.live_agora_host_invite_tv).performClick();
        ScreenWaits.await(() -> heard.stream().anyMatch(m -> m.startsWith("agoraMeeting") && m.contains("Vic邀请你视频连线")) ? true : null);
        ScreenWaits.await(() -> room.getAgoraHelper().isInviting() ? true : null);
    }

    /** A viewer asks the host for a video link from the room's more menu: the host hears the request. */
    @Test
    public void aViewersLinkRequestFromTheMoreMenuReachesTheHost() throws Exception {
        JSONObject hana = hostOnAir("Hana");
        List<String> heard = roomMessagesOf(hana);
        askForALink(watching(hana.getString("account_uuid")));
        ScreenWaits.await(() -> heard.stream().anyMatch(m -> m.startsWith("meeting ") && m.contains("Vic请求与你视频连线")) ? true : null);
    }

    /** The room's more menu: its video call item asks the host for a link. */
    private static void askForALink(WatchLiveActivity room) throws Exception {
        room.findViewById(R.id.live_input_layout).findViewById(R.id.live_watch_more_iv).performClick();
        PopupWindow menu = ScreenWaits.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        View item = tallShown(menu.getContentView().findViewById(R.id.live_more_recyclerview), "视频通话");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    /** While my link request waits, the host links with another viewer: my room tells me so and gives my request up. */
    @Test
    public void aWaitingLinkRequestIsGivenUpWhenTheHostLinksAnother() throws Exception {
        JSONObject hana = hostOnAir("Hana");
        String host = hana.getString("account_uuid");
        WatchLiveActivity room = watching(host);
        askForALink(room);
        ScreenWaits.await(() -> room.getAgoraHelper().isInviting() ? true : null);
        JSONObject ivy = viewer("Ivy", host);
        StandInServer.call("/Live/meetingRequest", "ticket_id", ivy.getString("ticket_id"), "host_uuid", host);
        StandInServer.call("/Live/meetingAccept", "ticket_id", hana.getString("ticket_id"), "account_uuid", ivy.getString("account_uuid"));

        ScreenWaits.await(() -> ShadowDialog.getLatestDialog() == null ? null
                : ScreenWaits.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "其他人正在与主播视频"));
        assertFalse(room.getAgoraHelper().isInviting());
        assertFalse(room.getConferenceHelper().isConnected());
    }

    /** A viewer's link request and another host's co-host invite show in my room as invites to answer. */
    @Test
    public void linkRequestsAndInvitesShowInMyRoom() throws Exception {
        myRoomOnAir();
        JSONObject ivy = viewer("Ivy", me.getString("account_uuid"));
        StandInServer.call("/Live/meetingRequest", "ticket_id", ivy.getString("ticket_id"), "host_uuid", me.getString("account_uuid"));
        message(EventMsgConferenceInvite.class, msg -> "Ivy请求与你视频连线".equals(msg.getInviteMsg()));

        JSONObject hana = hostOnAir("Hana");
        JSONObject refused = StandInServer.call("/Live/agoraInvite", "ticket_id", StandInServer.newAccount("Ivy").getString("ticket_id"),
                "host_uuid", me.getString("account_uuid"));
        assertEquals("Failure", refused.getString("response_status"));  // only a host on air invites
        StandInServer.call("/Live/agoraInvite", "ticket_id", hana.getString("ticket_id"), "host_uuid", me.getString("account_uuid"));

        message(EventMsgConferenceInvite.class, msg -> "Hana邀请你视频连线".equals(msg.getInviteMsg()));
    }

    /** A viewer asks to link; I open my link list from the features menu, see her and accept: she hears it, my room shows the link. */
    @Test
    public void theHostAcceptsAViewersLinkFromHisList() throws Exception {
        StartLiveActivity room = myRoomOnAir();
        String mine = me.getString("account_uuid");
        JSONObject ivy = viewer("Ivy", mine);
        List<String> heard = roomMessagesOf(ivy, mine);
        StandInServer.call("/Live/meetingRequest", "ticket_id", ivy.getString("ticket_id"), "host_uuid", mine);
        message(EventMsgConferenceInvite.class, msg -> "Ivy请求与你视频连线".equals(msg.getInviteMsg()));

        room.findViewById(R.id.live_input_layout).findViewById(R.id.rlFeatures).performClick();
        PopupWindow menu = ScreenWaits.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        RecyclerView items = (RecyclerView) menu.getContentView().findViewById(R.id.live_features_recyclerview);
        View item = tallShown(items, "视频通话");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        Dialog list = ScreenWaits.await(() -> ShadowDialog.getLatestDialog() instanceof ConferenceInviteDialog ? ShadowDialog.getLatestDialog() : null);
        View row = tallShown(list.getWindow().getDecorView(), "Ivy");
        while (row.findViewById(R.id.tvAccept) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tvAccept).performClick();

        ScreenWaits.await(() -> heard.stream().anyMatch(m -> m.startsWith("agoraMeeting") && m.contains("\"accept\"")
                && m.contains(ivy.optString("account_uuid"))) ? true : null);
        ScreenWaits.await(() -> room.getConferenceHelper().isConnected() ? true : null);
        assertEquals(View.VISIBLE, room.getAgoraH2aView().findViewById(R.id.rlSmall).getVisibility());
        assertFalse(list.isShowing());
        assertTrue(StandInServer.call("/Live/meetingList", "ticket_id", me.getString("ticket_id")).toString().contains("\"status\":\"1\""));

        room.getAgoraH2aView().findViewById(R.id.tvClose).performClick();  // I hang up: she hears it
        ScreenWaits.await(() -> heard.stream().anyMatch(m -> m.startsWith("agoraMeeting") && m.contains("\"cancel\"")) ? true : null);
    }

    /**
     * After a PK: while my PK with Hana runs, 接受 on a viewer's link in my list is refused with the PK's tip;
     * once the PK has ended and its result's time is up (the PK view stays on screen, back to its "before" view), 接受 links her.
     */
    @Test
    public void theHostIsRefusedALinkDuringAPkAndAcceptsItAfter() throws Exception {
        StartLiveActivity room = myRoomOnAir();
        String mine = me.getString("account_uuid");
        StandInServer.call("/_standin/live/pkMatch", "host_uuid", mine, "match_uuid", hostOnAir("Hana").getString("account_uuid"));
        View pk = room.findViewById(R.id.live_pk_agora_view);
        ScreenWaits.await(() -> ScreenWaits.viewWithText(pk, "Hana"));  // the PK shows its opponent
        JSONObject ivy = viewer("Ivy", mine);
        StandInServer.call("/Live/meetingRequest", "ticket_id", ivy.getString("ticket_id"), "host_uuid", mine);
        message(EventMsgConferenceInvite.class, msg -> "Ivy请求与你视频连线".equals(msg.getInviteMsg()));

        ScreenWaits.tap(room.findViewById(R.id.live_input_layout).findViewById(R.id.rlFeatures));
        PopupWindow menu = ScreenWaits.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        RecyclerView items = (RecyclerView) menu.getContentView().findViewById(R.id.live_features_recyclerview);
        View item = tallShown(items, "视频通话");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        Dialog list = ScreenWaits.await(() -> ShadowDialog.getLatestDialog() instanceof ConferenceInviteDialog ? ShadowDialog.getLatestDialog() : null);
        View accept = ScreenWaits.await(() -> {
            View name = ScreenWaits.viewWithText(list.getWindow().getDecorView(), "Ivy");
            View row = name;
            while (row != null && row.findViewById(R.id.tvAccept) == null) {
                row = (View) row.getParent();
            }
            return row != null && row.findViewById(R.id.tvAccept).isShown() ? row.findViewById(R.id.tvAccept) : null;
        });
        ScreenWaits.tap(accept);  // during the PK: refused
        MaterialDialog tip = (MaterialDialog) ScreenWaits.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ScreenWaits.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "PK期间不允许视频通话") != null
                ? ShadowDialog.getLatestDialog() : null);
        tip.dismiss();
        assertFalse(StandInServer.call("/Live/meetingList", "ticket_id", me.getString("ticket_id")).toString().contains("\"status\":\"1\""));

        StandInServer.call("/_standin/live/pkEnd", "host_uuid", mine);
        ScreenWaits.await(() -> pk.findViewById(R.id.live_pk_agora_equals_left_iv).getVisibility() == View.VISIBLE ? true : null);  // a draw
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);  // the result's time is up: the PK view shows its "before" view
        ScreenWaits.await(() -> pk.findViewById(R.id.live_pk_agora_before_fl).getVisibility() == View.VISIBLE ? true : null);
        assertTrue(pk.isShown());
        ScreenWaits.tap(accept);  // after the PK: linked
        ScreenWaits.await(() -> StandInServer.call("/Live/meetingList", "ticket_id", me.getString("ticket_id")).toString()
                .contains("\"status\":\"1\"") ? true : null);
        ScreenWaits.await(() -> room.getConferenceHelper().isConnected() ? true : null);
    }

    /**
     * Co-hosting: another host's invite shows in my link list (features menu); I accept it there: the inviting host hears
     * the accept, my camera joins the link, my room shows her name and I follow her from it; I ring off (挂断
     * shows while the link does): she hears the link end.
     */
    @Test
    public void theHostAcceptsAnotherHostsInviteFromHisList() throws Exception {
        StartLiveActivity room = myRoomOnAir();
        JSONObject hana = hostOnAir("Hana");
        List<String> heard = roomMessagesOf(hana);
        StandInServer.call("/Live/agoraInvite", "ticket_id", hana.getString("ticket_id"), "host_uuid", me.getString("account_uuid"));
        message(EventMsgConferenceInvite.class, msg -> "Hana邀请你视频连线".equals(msg.getInviteMsg()));

        room.findViewById(R.id.live_input_layout).findViewById(R.id.rlFeatures).performClick();
        PopupWindow menu = ScreenWaits.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        RecyclerView items = (RecyclerView) menu.getContentView().findViewById(R.id.live_features_recyclerview);
        items.scrollToPosition(1);
        View item = tallShown(items, "视频通话");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        Dialog list = ScreenWaits.await(() -> ShadowDialog.getLatestDialog() instanceof ConferenceInviteDialog ? ShadowDialog.getLatestDialog() : null);
        View row = tallShown(list.getWindow().getDecorView(), "Hana");
        while (row.findViewById(R.id.tvAccept) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tvAccept).performClick();
        ScreenWaits.await(() -> heard.stream().anyMatch(m -> m.startsWith("agoraMeeting") && m.contains("\"accept\"")
                && m.contains("\"h2h\"")) ? true : null);
        ViewGroup video = room.getAgoraH2hView().getSurfaceGroup();  // my camera in the link's channel, on the host-to-host view
        ScreenWaits.await(() -> video.getChildCount() == 1 ? true : null);
        TextView other = room.findViewById(R.id.live_agora_h2h_name_tv);  // her name, and a button to follow her
        ScreenWaits.await(() -> "Hana".equals(other.getText().toString()) ? true : null);
        room.findViewById(R.id.live_agora_h2h_focus_tv).performClick();
        ScreenWaits.await(() -> StandInServer.call("/Message/myFansList", "ticket_id", hana.getString("ticket_id")).toString()
                .contains(me.getString("account_uuid")) ? true : null);

        View ringOff = room.findViewById(R.id.live_agora_h2h_ring_off_btn), word = ScreenWaits.viewWithText((View) ringOff.getParent(), "挂断");
        ScreenWaits.await(() -> word.isShown() ? true : null);  // the ring-off the link shows (it was INVISIBLE) says 挂断
        ScreenWaits.tap(word);  // I tap 挂断 where it shows (over the room's PK area, empty without a PK) and end the link: Hana hears it
        ScreenWaits.await(() -> heard.stream().anyMatch(m -> m.startsWith("agoraMeeting") && m.contains("\"cancel\"")) ? true : null);
        assertEquals(0, video.getChildCount());
        ScreenWaits.await(() -> word.isShown() ? null : true);  // hidden again (INVISIBLE), it leaves no word
    }

    /** Another host accepts my co-host invite: I join the link's channel under my own number, not hers. */
    @Test
    public void myAcceptedInviteJoinsTheLinkUnderMyOwnNumber() throws Exception {
        StartLiveActivity room = myRoomOnAir();
        JSONObject hana = hostOnAir("Hana");
        StandInServer.call("/Live/agoraInvite", "ticket_id", me.getString("ticket_id"), "host_uuid", hana.getString("account_uuid"));
        JSONObject link = StandInServer.call("/Live/meetingAccept", "ticket_id", hana.getString("ticket_id"), "account_uuid",
                me.getString("account_uuid")).getJSONObject("info").getJSONObject("data");
        ScreenWaits.await(() -> room.getAgoraH2hView().getSurfaceGroup().getChildCount() == 1 ? true : null);
        assertEquals(link.getInt("account_sn"), (int) ReflectionHelpers.getField(ReflectionHelpers.getField(room.getAgoraHelper(), "engine"), "uid"));
    }

    /**
     * The host accepts my link: my room shows it, with my camera in the link's channel, and keeps me in; I hang up with its close button (a tap on the red packet bar beside it is the bar's, and a quiz's badge takes neither):
     * the host hears the link end, his list shows it hung up, my camera leaves.
     */
    @Test
    public void aLinkedViewerHangsUp() throws Exception {
        JSONObject hana = hostOnAir("Hana");
        String host = hana.getString("account_uuid");
        List<String> heard = roomMessagesOf(hana, host);
        WatchLiveActivity room = watching(host);
        StandInServer.call("/Live/meetingRequest", "ticket_id", me.getString("ticket_id"), "host_uuid", host);
        StandInServer.call("/Live/meetingAccept", "ticket_id", hana.getString("ticket_id"), "account_uuid", me.getString("account_uuid"));
        ScreenWaits.await(() -> room.getConferenceHelper().isConnected() ? true : null);
        assertEquals(View.VISIBLE, room.getAgoraH2aView().findViewById(R.id.rlSmall).getVisibility());
        assertTrue(room.isAgoraCalling());
        ViewGroup video = room.getAgoraH2aView().getSurfaceGroup();
        ScreenWaits.await(() -> video.getChildCount() == 1 && video.getChildAt(0) instanceof SurfaceView ? true : null);
        room.findViewById(R.id.audience_gift_layout).performClick();  // No leaving the room while linked
        assertNull(nextStarted(300));
        ScreenWaits.await(() -> ShadowToast.getLatestToast() == null ? null
                : ScreenWaits.viewWithText(ShadowToast.getLatestToast().getView(), "你当前正在视频通话，不允许离开直播间!"));

        LiveRoomPacketsTest.gives("Fan", "g_car", host);  // the room's red packet bar shows beside my window
        View bar = room.findViewById(R.id.vRedPacket), quiz = room.findViewById(R.id.live_rank_qa_view);
        ScreenWaits.await(() -> bar.getVisibility() == View.VISIBLE ? true : null);
        StandInServer.call("/_standin/live/qaStart", "host_uuid", host, "money", "100");  // and the quiz's badge, its round on
        ScreenWaits.await(() -> quiz.getVisibility() == View.VISIBLE ? true : null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);  // my small window has slid up into place
        ScreenWaits.tap(bar);  // a tap where the bar shows is the bar's, not my hang-up's
        assertTrue(room.getConferenceHelper().isConnected());
        ScreenWaits.tap(room.getAgoraH2aView().findViewById(R.id.tvClose));  // I tap its hang-up where it shows
        ScreenWaits.await(() -> heard.stream().anyMatch(m -> m.startsWith("agoraMeeting") && m.contains("\"cancel\"")) ? true : null);
        assertFalse(room.getConferenceHelper().isConnected());
        assertFalse(room.isAgoraCalling());
        assertEquals(View.GONE, room.getAgoraH2aView().findViewById(R.id.rlSmall).getVisibility());
        assertEquals(0, video.getChildCount());
        assertTrue(StandInServer.call("/Live/meetingList", "ticket_id", hana.getString("ticket_id")).toString().contains("\"status\":\"2\""));
    }

    /**
     * Co-hosting seen by the viewers: the host I watch links with another host: my room tells of the link and that the host is back
     * soon, the other room's audience hears it too; the link ends: my room shows that tip again.
     */
    @Test
    public void theViewersOfBothRoomsHearACoHostLinkStartAndEnd() throws Exception {
        JSONObject hana = hostOnAir("Hana");
        JSONObject ivy = hostOnAir("Ivy");
        String other = ivy.getString("account_uuid");
        WatchLiveActivity room = watching(hana.getString("account_uuid"));
        List<String> heard = roomMessagesOf(viewer("Amy", other), other);
        StandInServer.call("/Live/agoraInvite", "ticket_id", hana.getString("ticket_id"), "host_uuid", other);
        StandInServer.call("/Live/meetingAccept", "ticket_id", ivy.getString("ticket_id"), "account_uuid", hana.getString("account_uuid"));

        message(EventMsgSystemBroadcast.class, msg -> "Ivy与Hana开始视频连线".equals(msg.getMsgContent()));
        TextView tip = room.findViewById(R.id.live_watch_start_face_video_tv);
        assertEquals("别担心，主播马上回来", tip.getText().toString());
        ScreenWaits.await(() -> heard.stream().anyMatch(m -> m.startsWith("agoraMeeting") && m.contains("\"accept\"")) ? true : null);
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);  // the tip's time is up

        StandInServer.call("/Live/meetingHangUp", "ticket_id", ivy.getString("ticket_id"), "host_uuid", other);
        ScreenWaits.await(() -> ReflectionHelpers.<Boolean>getField(room, "tipShowing") ? true : null);  // shown again
    }
}
