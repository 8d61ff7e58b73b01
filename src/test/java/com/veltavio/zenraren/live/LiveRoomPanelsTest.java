package com.veltavio.zenraren.live;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltavio.common.route.LiveRouter;
import com.veltavio.peipeipro.live.activity.WatchGameLiveActivity;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.common.event.live.EventMsgRemindFollow;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.activity.LiveVipActivity;
import com.veltavio.zenraren.live.activity.StartLiveActivity;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;
import com.veltavio.zenraren.live.adapter.LiveFamilyAdapter;
import com.veltavio.zenraren.live.helper.prop.view.PropPanelView;
import com.veltavio.zenraren.live.model.event.EventUpdateFamily;
import com.veltavio.zenraren.live.view.LiveDevoteDialog;
import com.veltavio.zenraren.live.view.LiveManagerDialog;
import com.veltavio.zenraren.live.view.LivePropSendDialog;

import cn.evterix.lib.okhttp.OkHttpUtils;
import okhttp3.Dispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.veltavio.zenraren.live.LiveJobsTest.hostOnAir;
import static com.veltavio.zenraren.live.LiveJobsTest.nextStarted;
import static com.veltavio.zenraren.live.LiveJobsTest.watch;
import static com.veltavio.zenraren.live.LiveMoreJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The panels of a room that its screens open: the hosts' ranking, the host's card, the host's fan club. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LiveRoomPanelsTest extends LiveTestSupport {

    /** The rank of the room's host opens the hosts' total ranking: the host is on it with the beans he was given. */
    @Test
    public void theHostsRankOpensTheTotalRankingWithHisGifts() throws Exception {
        String name = "Rin" + System.nanoTime() % 100000;
        JSONObject host = hostOnAir(name);
        StandInServer.call("/_standin/call/beans", "account_uuid", me.getString("account_uuid"), "beans", "500");
        StandInServer.call("/Live/sendGift", "ticket_id", me.getString("ticket_id"),
                "target_uuid", host.getString("account_uuid"), "gift_id", "g_car");
        WatchLiveActivity room = watch(host.getString("account_uuid"));
        room.findViewById(R.id.host_rank).performClick();

        Dialog ranks = ShadowDialog.getLatestDialog();
        TextView mine = (TextView) ranks.findViewById(R.id.tvGiftDif);
        ScreenWaits.await(() -> "收礼 100".equals(mine.getText().toString()) ? true : null);
        assertEquals(name, ((TextView) ranks.findViewById(R.id.tvHostName)).getText().toString());
        assertEquals("粉丝 0", ((TextView) ranks.findViewById(R.id.tvFollowers)).getText().toString());
        RecyclerView list = (RecyclerView) ranks.findViewById(R.id.recyHostRank);
        ScreenWaits.await(() -> list.getAdapter().getItemCount() > 0 ? true : null);
    }

    /** 更多's 酷炫座驾, 荣誉称号, 红名特权 and 酷炫气泡 each open the page about it. */
    @Test
    public void theMoreMenusGoodsEachOpenTheirOwnPage() throws Exception {
        WatchLiveActivity room = watch(hostOnAir("Hana").getString("account_uuid"));
        for (String item : new String[]{"酷炫座驾", "荣誉称号", "红名特权", "酷炫气泡"}) {
            LiveRoomEventsTest.moreMenuItem(room, item).performClick();
            Dialog page = ShadowDialog.getLatestDialog();
            assertNotNull(item, ScreenWaits.viewWithText(page.getWindow().getDecorView(), item));
            page.dismiss();
        }
    }

    /** The app's user (who agreed to the host agreement before) goes live: his room after 开播. */
    private StartLiveActivity onAir() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        StandInServer.call("/Live/agreeAgreement", "ticket_id", me.getString("ticket_id"), "agreement_id", "1");
        StartLiveActivity.requestStartLive(Robolectric.buildActivity(Activity.class).setup().get(), true);
        StartLiveActivity room = Robolectric.buildActivity(StartLiveActivity.class, nextStarted(10000)).setup().get();
        room.findViewById(R.id.start_live_btn).performClick();
        return room;
    }

    /** The host's features menu's 我的装扮 and 酷炫气泡, after 开播, each open the page about it. */
    @Test
    public void theFeaturesMenusGoodsEachOpenTheirOwnPage() throws Exception {
        StartLiveActivity room = onAir();
        for (String item : new String[]{"我的装扮", "酷炫气泡"}) {
            room.findViewById(R.id.rlFeatures).performClick();
            PopupWindow menu = ScreenWaits.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
            View row = LiveRoomEventsTest.tallShown(menu.getContentView().findViewById(R.id.live_features_recyclerview), item);
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            row.performClick();
            Dialog page = ShadowDialog.getLatestDialog();
            assertNotNull(item, ScreenWaits.viewWithText(page.getWindow().getDecorView(), item));
            page.dismiss();
        }
    }

    /** The host's avatar opens his card with his name and fans; following him from it makes the viewer his fan. */
    @Test
    public void theHostsAvatarOpensHisCardToFollowHim() throws Exception {
        JSONObject host = hostOnAir("Hana");
        WatchLiveActivity room = watch(host.getString("account_uuid"));
        room.findViewById(R.id.ib_avatar).performClick();

        Dialog card = ScreenWaits.await(() -> ShadowDialog.getLatestDialog() instanceof LiveManagerDialog ? ShadowDialog.getLatestDialog() : null);
        View root = card.getWindow().getDecorView();
        ScreenWaits.await(() -> ScreenWaits.viewWithText(root, "Hana"));
        assertNotNull(ScreenWaits.viewWithText(root, "粉丝 0"));
        ScreenWaits.viewWithText(root, "关注").performClick();
        ScreenWaits.await(() -> ScreenWaits.viewWithText(root, "已关注"));
        assertNotNull(ScreenWaits.viewWithText(root, "粉丝 1")); // his fans counted, as his card opened again reads
        assertEquals(1, StandInServer.call("/Message/myFansList", "ticket_id", host.getString("ticket_id"))
                .getJSONObject("info").getJSONArray("data").length());
    }

    /** The host followed from his card is not reminded to be followed a minute on (a reminder whose tap would do nothing). */
    @Test
    public void theHostFollowedFromHisCardIsNotRemindedToFollowLater() throws Exception {
        WatchLiveActivity room = watch(hostOnAir("Hana").getString("account_uuid"));
        room.findViewById(R.id.ib_avatar).performClick();
        View card = ScreenWaits.await(() -> ShadowDialog.getLatestDialog() instanceof LiveManagerDialog
                ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : null);
        ScreenWaits.await(() -> ScreenWaits.viewWithText(card, "Hana"));
        ScreenWaits.viewWithText(card, "关注").performClick();
        ScreenWaits.await(() -> ScreenWaits.viewWithText(card, "已关注"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));  // past the minute after which the room reminds
        assertFalse("a reminder to follow him", BaseLiveActivity.getMsgList().stream().anyMatch(EventMsgRemindFollow.class::isInstance));
    }

    /** The host followed from the card his chat line's name opens: the room's head no longer offers 关注, as the room opened again. */
    @Test
    public void theHostFollowedFromHisChatLinesCardLeavesNoFollowInTheHead() throws Exception {
        JSONObject host = hostOnAir("Hana");
        String hostUuid = host.getString("account_uuid");
        WatchLiveActivity room = watchJoined(hostUuid);
        View follow = room.findViewById(R.id.btn_focus);
        assertEquals(View.VISIBLE, follow.getVisibility());
        StandInServer.call("/Live/liveInstantMessage", "ticket_id", host.getString("ticket_id"), "room_id", hostUuid, "message", "hi all");
        TextView line = ScreenWaits.await(() -> lineWith(room.findViewById(R.id.list_msg), "hi all"));
        ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class)[0].onClick(line);  // a tap on his name

        Dialog card = ScreenWaits.await(() -> ShadowDialog.getLatestDialog() instanceof LiveManagerDialog ? ShadowDialog.getLatestDialog() : null);
        View root = card.getWindow().getDecorView();
        ScreenWaits.await(() -> ScreenWaits.viewWithText(root, "Hana"));
        ScreenWaits.viewWithText(root, "关注").performClick();
        ScreenWaits.await(() -> ScreenWaits.viewWithText(root, "已关注"));
        assertEquals(View.GONE, follow.getVisibility());
    }

    /** The line of the room's messages that reads the text, once the list is laid out. */
    private static TextView lineWith(View list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View line = ((ViewGroup) list).getChildAt(i).findViewById(R.id.live_msg_tv);
            if (line instanceof TextView && ((TextView) line).getText().toString().contains(text)) {
                return (TextView) line;
            }
        }
        return null;
    }

    /** A user I follow has his card, opened in a room, read 已关注 and his one fan. */
    @Test
    public void aFollowedUsersCardReadsFollowedWithHisFan() throws Exception {
        JSONObject host = hostOnAir("Hana");
        JSONObject ivy = LiveRoomEventsTest.viewer("Ivy", host.getString("account_uuid"));
        StandInServer.call("/Message/follow", "ticket_id", me.getString("ticket_id"), "account_uuid", ivy.getString("account_uuid"));
        WatchLiveActivity room = watch(host.getString("account_uuid"));
        LiveManagerDialog card = LiveManagerDialog.showUser(room, host.getString("account_uuid"), ivy.getString("account_uuid"));  // as a line of the room opens it

        View root = card.getWindow().getDecorView();
        ScreenWaits.await(() -> ScreenWaits.viewWithText(root, "已关注"));
        assertNotNull(ScreenWaits.viewWithText(root, "粉丝 1"));
    }

    /** The last cell of the room head's strip (its only one until a gift comes while he watches) opens the room's 贡献榜 at the first tap, with its giver. */
    @Test
    public void theHeadsStripOpensTheRoomsRankingAtTheFirstTap() throws Exception {
        JSONObject host = hostOnAir("Hana");
        JSONObject ivy = StandInServer.newAccount("Ivy");
        StandInServer.call("/_standin/call/beans", "account_uuid", ivy.getString("account_uuid"), "beans", "500");
        StandInServer.call("/Live/sendGift", "ticket_id", ivy.getString("ticket_id"),
                "target_uuid", host.getString("account_uuid"), "gift_id", "g_car");
        WatchLiveActivity room = watch(host.getString("account_uuid"));
        RecyclerView strip = room.findViewById(R.id.rv_horizontal);
        ScreenWaits.tap(ScreenWaits.await(() -> strip.getChildCount() > 0 && strip.getChildAt(0).getWidth() > 0 ? strip.getChildAt(0) : null));

        Dialog ranking = ScreenWaits.await(() -> ShadowDialog.getLatestDialog() instanceof LiveDevoteDialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(ranking.isShowing());
        ScreenWaits.await(() -> ScreenWaits.viewWithText(ranking.getWindow().getDecorView(), "1. Ivy  100\n"));
    }

    /** The room's guard slot says 守护 where it shows; tapped there, it opens the guard dialog (no one guards him yet). */
    @Test
    public void theGuardSlotTappedOnItsWordOpensTheGuardDialog() throws Exception {
        WatchLiveActivity room = watch(hostOnAir("Hana").getString("account_uuid"));
        ScreenWaits.tap(ScreenWaits.viewWithText(room.findViewById(R.id.fl_live_guard), "守护"));
        ScreenWaits.await(() -> ShadowDialog.getLatestDialog() == null ? null
                : ScreenWaits.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "还没有人守护主播"));
    }

    /** In the host's own room the guard slot's dialog tells who guards him and offers him no 成为守护. */
    @Test
    public void theHostsGuardDialogOffersHimNoGuardButton() throws Exception {
        StartLiveActivity room = onAir();
        ScreenWaits.tap(ScreenWaits.viewWithText(room.findViewById(R.id.fl_live_guard), "守护"));
        View dialog = ScreenWaits.await(() -> ShadowDialog.getLatestDialog() == null ? null
                : ScreenWaits.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "还没有人守护主播")).getRootView();
        View offer = ScreenWaits.viewWithText(dialog, "成为守护");
        assertTrue("no 成为守护 shown to the host", offer == null || !offer.isShown());
    }

    /** The host's family from his room's features lists his fan club's members. */
    @Test
    public void theHostsFamilyDialogListsHisClubsMembers() throws Exception {
        StartLiveActivity room = onAir();
        RecyclerView members = familyMembersOfIvysClub(room);
        TextView first = ScreenWaits.await(() -> members.getChildCount() > 0  // a member's row (the list's other rows come first while it loads)
                ? (TextView) members.getChildAt(0).findViewById(R.id.tv_item_family_name) : null);
        assertEquals("Ivy", first.getText().toString());
    }

    /** The family's members, loaded again twice in a row (two changes of the club), list each member once. */
    @Test
    public void theFamilyDialogLoadedAgainTwiceListsEachMemberOnce() throws Exception {
        StartLiveActivity room = onAir();
        RecyclerView members = familyMembersOfIvysClub(room);
        LiveFamilyAdapter adapter = ScreenWaits.await(() -> members.getAdapter() != null
                && ((LiveFamilyAdapter) members.getAdapter()).getMembers().size() == 1 ? (LiveFamilyAdapter) members.getAdapter() : null);
        EventBusUtils.post(new EventUpdateFamily(1));
        EventBusUtils.post(new EventUpdateFamily(1));
        Dispatcher http = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        ScreenWaits.await(() -> http.runningCallsCount() == 0 && http.queuedCallsCount() == 0 && adapter.getMembers().size() > 0 ? true : null);
        shadowOf(Looper.getMainLooper()).idle();  // the answers that came last
        assertEquals(1, adapter.getMembers().size());
        assertEquals("Ivy", adapter.getMembers().get(0).getNickname());
    }

    /** Ivy joins the on-air host's fan club; his room's features open the family's members. */
    private RecyclerView familyMembersOfIvysClub(StartLiveActivity room) throws Exception {
        JSONObject ivy = LiveRoomEventsTest.viewer("Ivy", me.getString("account_uuid"));
        ScreenWaits.await(() -> StandInServer.call("/Live/familyJoin", "ticket_id", ivy.getString("ticket_id"),
                "host_uuid", me.getString("account_uuid")).toString().contains("is_join") ? true : null);

        // his room's features: "我的家族" (made with his room), and from it the family's members
        room.findViewById(R.id.rlFeatures).performClick();
        PopupWindow menu = ScreenWaits.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        View item = LiveRoomEventsTest.tallShown(menu.getContentView().findViewById(R.id.live_features_recyclerview), "成员1人");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        ScreenWaits.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "家族成员").performClick();
        DialogFragment family = ScreenWaits.await(() -> {
            DialogFragment f = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("LiveFamilyDialogFragment");
            return f != null && f.getView() != null ? f : null;
        });
        return (RecyclerView) family.getView().findViewById(R.id.rv_family);
    }

    /** The room's bottom bar shows at the bottom of the screen: its 礼物, tapped where it shows, opens the gift panel,
     *  all of it on the screen: a gift tapped there is sent (its bean paid), and the panel's 背包 opens the prop bag. */
    @Test
    public void theBottomBarsGiftTappedOnScreenOpensTheGiftPanel() throws Exception {
        StandInServer.call("/_standin/call/beans", "account_uuid", me.getString("account_uuid"), "beans", "10");
        WatchLiveActivity room = watch(hostOnAir("Hana").getString("account_uuid"));
        ScreenWaits.tap(ScreenWaits.viewWithText(room.findViewById(R.id.live_input_layout), "礼物"));
        DialogFragment panel = ScreenWaits.await(() -> (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("LiveGiftListDialogFrag"));
        View screen = panel.getDialog().getWindow().getDecorView();
        ScreenWaits.tap(ScreenWaits.await(() -> {
            View rose = ScreenWaits.viewWithText(screen, "玫瑰");
            return rose != null && rose.getWidth() > 0 ? rose : null;
        }));
        ScreenWaits.await(() -> StandInServer.call("/Live/balance", "ticket_id", me.getString("ticket_id"))
                .getJSONObject("info").getJSONObject("data").getInt("balance") == 9 ? true : null);
        ScreenWaits.tap(ScreenWaits.viewWithText(screen, "背包"));
        ScreenWaits.await(() -> ShadowDialog.getLatestDialog() instanceof PropPanelView ? true : null);
    }

    /** A finger's tap on the screen where the view with the word is: it reaches whatever takes taps there. */
    private static void tapOn(View root, String word) throws Exception {
        ScreenWaits.tap(shown(root, word));
    }

    /** The VIP page's bags tell their rule from their row's 领取规则. */
    @Test
    public void theVipPagesBagsTellTheirRule() throws Exception {
        LiveVipActivity.start(Robolectric.buildActivity(Activity.class).setup().get());  // as the room opens it
        LiveVipActivity vip = Robolectric.buildActivity(LiveVipActivity.class, nextStarted(10000)).setup().get();
        shown(vip.getWindow().getDecorView(), "每周福利礼包");
        tapOn(vip.getWindow().getDecorView(), "领取规则");  // the level-up bags' row comes first
        ScreenWaits.await(() -> ShadowDialog.getLatestDialog() == null ? null
                : ScreenWaits.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "每升一级可领一个礼包"));
    }

    /** The host gives a viewer two horns from his card, the dialog's + raising the count from one. */
    @Test
    public void theHostGivesTwoPropsWithThePlusOfTheDialog() throws Exception {
        StartLiveActivity room = onAir();
        JSONObject ivy = LiveRoomEventsTest.viewer("Ivy", me.getString("account_uuid"));
        View root = hornsToGive(room, ivy).getWindow().getDecorView();
        tapOn(root, "+");
        shown(root, "总价：20");
        tapOn(root, "确认赠送");
        ScreenWaits.await(() -> StandInServer.call("/Live/hornNum", "ticket_id", ivy.getString("ticket_id"))
                .getJSONObject("info").getJSONObject("data").getInt("small_horn_num") == 2 ? true : null);
    }

    /** A second tap on 确认赠送 while the first prop is on its way gives nothing more: the viewer gets one horn. */
    @Test
    public void aSecondTapWhileThePropIsSentGivesNoSecond() throws Exception {
        StartLiveActivity room = onAir();
        JSONObject ivy = LiveRoomEventsTest.viewer("Ivy", me.getString("account_uuid"));
        Dialog props = hornsToGive(room, ivy);
        View submit = shown(props.getWindow().getDecorView(), "确认赠送");
        ScreenWaits.tap(submit);
        ScreenWaits.tap(submit);  // again, before the answer
        ScreenWaits.await(() -> props.findViewById(R.id.live_prop_send_submit_ll).getVisibility() == View.GONE ? true : null);  // sent
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, StandInServer.call("/Live/hornNum", "ticket_id", ivy.getString("ticket_id"))
                .getJSONObject("info").getJSONObject("data").getInt("small_horn_num"));
    }

    /** The host's card of the viewer (as a line of the room opens it) gives props, the host having 100 beans: the props dialog, its 小喇叭 picked for 赠送. */
    private Dialog hornsToGive(StartLiveActivity room, JSONObject viewer) throws Exception {
        String uuid = me.getString("account_uuid");
        StandInServer.call("/_standin/call/beans", "account_uuid", uuid, "beans", "100");
        LiveManagerDialog card = LiveManagerDialog.showUser(room, uuid, viewer.getString("account_uuid"));
        ScreenWaits.await(card::getUserInfo);
        ScreenWaits.viewWithText(card.getWindow().getDecorView(), "赠送道具").performClick();
        Dialog props = ScreenWaits.await(() -> ShadowDialog.getLatestDialog() instanceof LivePropSendDialog ? ShadowDialog.getLatestDialog() : null);
        shown(props.getWindow().getDecorView(), "小喇叭");
        tapOn(props.getWindow().getDecorView(), "赠送");
        return props;
    }

    /** A game stream on air ("evening ranked"), watched as the router opens it. */
    private static WatchGameLiveActivity watchGameOnAir() throws Exception {
        JSONObject host = StandInServer.newAccount("gamer");
        StandInServer.call("/Live/openLive", "ticket_id", host.getString("ticket_id"), "title", "evening ranked", "game_id", "2");
        LiveRouter.openWatchGameLive(host.getString("account_uuid"), "rtmp://localhost/live/" + host.getString("account_uuid"));
        WatchGameLiveActivity room = Robolectric.buildActivity(WatchGameLiveActivity.class, nextStarted(10000)).setup().get();
        return room;
    }

    /** A viewer of a game stream leaves its room from the 关闭 of its head. */
    @Test
    public void aGameRoomIsLeftFromItsClose() throws Exception {
        WatchGameLiveActivity room = watchGameOnAir();
        shown(room.getWindow().getDecorView(), "evening ranked");
        tapOn(room.getWindow().getDecorView(), "关闭");
        assertTrue(room.isFinishing());
    }

    /** A viewer of a game stream goes full screen from its 全屏, and there turns the danmu off from the input bar's 弹幕. */
    @Test
    public void aGameRoomsDanmuIsTurnedOffFromItsFullScreen() throws Exception {
        WatchGameLiveActivity room = watchGameOnAir();
        View screen = room.getWindow().getDecorView();
        tapOn(screen, "全屏");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        EditText input = room.findViewById(R.id.etReply);
        input.setText("gg");
        input.setText("");  // the bar, empty again, shows its buttons for the landscape screen
        View danmu = room.findViewById(R.id.ivDanmu);
        assertTrue(danmu.isSelected());
        tapOn(screen, "弹幕");
        assertFalse(danmu.isSelected());
    }
}
