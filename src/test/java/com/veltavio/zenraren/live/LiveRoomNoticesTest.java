package com.veltavio.zenraren.live;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.common.event.live.EventMsgJoinFamily;
import com.veltavio.zenraren.common.event.live.EventMsgRemindGlobalMute;
import com.veltavio.zenraren.common.event.live.EventMsgWorld;
import com.veltavio.zenraren.common.event.live.LiveBananaEndInfo;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.activity.LiveHomeActivity;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;
import com.veltavio.zenraren.live.helper.prop.view.PropPanelView;
import com.veltavio.zenraren.live.view.BananaDialog;
import com.veltavio.zenraren.live.view.LiveSwitchMsgTypeView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.veltavio.zenraren.ScreenWaits.await;
import static com.veltavio.zenraren.live.LiveJobsTest.data;
import static com.veltavio.zenraren.live.LiveJobsTest.hostOnAir;
import static com.veltavio.zenraren.live.LiveRoomEventsTest.message;
import static com.veltavio.zenraren.live.LiveRoomPacketsTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notices of a live room: fan club welcomes, a task's award waiting, world messages of big horns, other rooms' 全站广播, the lucky money's end. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LiveRoomNoticesTest extends LiveTestSupport {

    private JSONObject host;
    private String hostUuid;
    private WatchLiveActivity room;

    @Before
    public void setUp() throws Exception {
        host = hostOnAir("Hana");
        hostUuid = host.getString("account_uuid");
        room = watchJoined(hostUuid);
    }

    /** The host gives me a big horn, as his prop gift does. */
    private void bigHorn() throws Exception {
        StandInServer.call("/_standin/call/beans", "account_uuid", hostUuid, "beans", "50");
        StandInServer.call("/Live/livePropSend", "ticket_id", host.getString("ticket_id"), "account_uuid", me.getString("account_uuid"),
                "num", "1", "prop_id", "13000001");
    }

    private static void send(View input, String text) {
        ((EditText) input.findViewById(R.id.et_input)).setText(text);
        input.findViewById(R.id.btn_send).performClick();
    }

    /** I join the host's fan club from the room's gift panel: the room welcomes me into it. */
    @Test
    public void joiningTheFanClubIsWelcomedInTheRoom() throws Exception {
        Fragment club = LiveMoreJobsTest.fanClubOf(room);
        club.getView().findViewById(R.id.btn_join_family).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        EventMsgJoinFamily welcome = message(EventMsgJoinFamily.class, msg -> "欢迎Vic加入家族".equals(msg.getMsgContent()));
        assertEquals("Hana的家族", welcome.getFamilyName());
        LiveMoreJobsTest.shown(room.findViewById(R.id.list_msg), "欢迎Vic加入家族");
    }

    /** A gift I send finishes my gift task: the room's task button shows its award waiting. */
    @Test
    public void aGiftFinishingMyTaskShowsItsRedDot() throws Exception {
        LiveHomeActivity.start(room);  // the live home, shown again as users go back to it, hides its 关注 tab's own dot
        ActivityController<LiveHomeActivity> home = Robolectric.buildActivity(LiveHomeActivity.class, ScreenWaits.opened(LiveHomeActivity.class)).setup();
        await(() -> ScreenWaits.viewWithText(home.get().findViewById(R.id.vLiveHomeTabs), "关注"));
        home.pause().stop().start();
        View dot = room.findViewById(R.id.iv_live_dynamic_red);
        assertNotEquals(View.VISIBLE, dot.getVisibility());
        StandInServer.call("/_standin/call/beans", "account_uuid", me.getString("account_uuid"), "beans", "100");
        sendGift(room, "g_car");

        await(() -> dot.getVisibility() == View.VISIBLE ? true : null);
        assertNotEquals(0, ((ImageView) dot).getDrawable().getAlpha());
    }

    /** I take a big horn from the room's prop bag: the input turns to the horn, and my world message shows in my room. */
    @Test
    public void aBigHornFromThePropBagSendsAWorldMessage() throws Exception {
        bigHorn();
        View input = room.findViewById(R.id.live_input_layout);
        LiveSwitchMsgTypeView types = (LiveSwitchMsgTypeView) input.findViewById(R.id.vSwitchMsgType);
        Object opened = await(types::getHornNumInfo);  // the room's own load, before the test's (a later answer would set the count back)
        types.show();
        await(() -> types.getHornNumInfo() != opened && types.getHornCount() == 1 ? true : null);
        input.findViewById(R.id.live_watch_more_iv).performClick();
        PopupWindow menu = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        View item = LiveRoomEventsTest.tallShown(menu.getContentView().findViewById(R.id.live_more_recyclerview), "道具背包");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        PropPanelView bag = await(() -> ShadowDialog.getLatestDialog() instanceof PropPanelView ? (PropPanelView) ShadowDialog.getLatestDialog() : null);
        View horn = LiveMoreJobsTest.shown(bag.getWindow().getDecorView(), "1");  // its count, in the first cell
        while (!(horn.getParent() instanceof RecyclerView)) {
            horn = (View) horn.getParent();
        }
        horn.performClick();

        await(() -> types.getMsgType() == LiveSwitchMsgTypeView.TYPE_HORN ? true : null);
        send(input, "hello all");
        EventMsgWorld world = message(EventMsgWorld.class, msg -> "hello all".equals(msg.getMsgContent()));
        assertEquals("Vic", world.getNickName());
        await(() -> types.getHornCount() == 0 ? true : null);
    }

    /** A world message reaches every room on air, the sender's or not, and only with a big horn; a muted user's horn is refused and his room says so. */
    @Test
    public void aWorldMessageNeedsAHornReachesEveryRoomAndIsRefusedWhenMuted() throws Exception {
        JSONObject ivy = StandInServer.newAccount("Ivy");  // in no room
        String[] horn = {"ticket_id", ivy.getString("ticket_id"), "prop_id", "13000001", "content", "from afar"};
        assertEquals("道具数量不足", StandInServer.call("/Live/useProp", horn).getString("msg"));
        StandInServer.call("/_standin/call/beans", "account_uuid", hostUuid, "beans", "50");
        StandInServer.call("/Live/livePropSend", "ticket_id", host.getString("ticket_id"), "account_uuid", ivy.getString("account_uuid"),
                "num", "1", "prop_id", "13000001");
        StandInServer.call("/Live/useProp", horn);
        message(EventMsgWorld.class, msg -> "from afar".equals(msg.getMsgContent()) && "Ivy".equals(msg.getNickName()));

        bigHorn();
        StandInServer.call("/_standin/live/globalMute", "account_uuid", me.getString("account_uuid"));
        View input = room.findViewById(R.id.live_input_layout);
        LiveSwitchMsgTypeView types = (LiveSwitchMsgTypeView) input.findViewById(R.id.vSwitchMsgType);
        Object opened = await(types::getHornNumInfo);  // the room's own load, before the test's
        types.show();  // as the input shows its message types: it loads the horns
        await(() -> types.getHornNumInfo() != opened && types.getHornCount() == 1 ? true : null);
        types.setType(LiveSwitchMsgTypeView.TYPE_HORN);
        send(input, "let me speak");
        LiveMoreJobsTest.shown(room.findViewById(R.id.list_msg), "  " + new EventMsgRemindGlobalMute().getContent());
        assertEquals(1, StandInServer.call("/Live/hornNum", "ticket_id", me.getString("ticket_id"))
                .getJSONObject("info").getJSONObject("data").getInt("big_horn_num"));
    }

    /** A big gift in another room shows its 全站广播 in mine; a tap on its row opens that room. */
    @Test
    public void anotherRoomsBigGiftNoticeOpensThatRoom() throws Exception {
        LiveRoomPacketsTest.gives("Fan", "super_000006", hostOnAir("Bea").getString("account_uuid"));
        LiveMoreJobsTest.shown(room.findViewById(R.id.list_msg), "  全站广播：Fan送Bea海盗船，点击前往领趣豆>>").performClick();

        WatchLiveActivity bea = Robolectric.buildActivity(WatchLiveActivity.class, LiveJobsTest.nextStarted(10000)).setup().get();
        await(() -> "Bea".contentEquals(((TextView) bea.findViewById(R.id.tv_anchor_name)).getText()) ? true : null);  // Bea's room shown
    }

    /** The banana's lucky money is drawn empty by the others: my room shows the round's summary, which opens its result. */
    @Test
    public void theLuckyMoneyDrawnEmptyShowsItsSummary() throws Exception {
        LiveRoomPacketsTest.gives("Fan", "super_000001", hostUuid);  // 25 beans in 5 draws
        View banana = room.findViewById(R.id.fl_live_gift_super);
        // its round came (the view is visible from its layout on; the round's info sets its count)
        await(() -> banana.getVisibility() == View.VISIBLE
                && ((android.widget.TextView) banana.findViewById(R.id.tv_live_gift_super_num)).length() > 0 ? true : null);
        LiveRoomPacketsTest.idle(2);
        String round = data(StandInServer.call("/Live/luckyMoneyRoomInfo", "host_uuid", hostUuid), "create_time");
        for (int i = 0; i < 5; i++) {
            JSONObject other = StandInServer.newAccount("Ola" + i);
            StandInServer.call("/Live/getLuckyMoney", "ticket_id", other.getString("ticket_id"), "host_uuid", hostUuid, "create_time", round);
        }

        LiveBananaEndInfo end = await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // the banana asks again every 10 s; the summary comes 2 s after
            return last(LiveBananaEndInfo.class);
        });
        assertEquals("5", end.getLotteryCount());
        assertEquals("5", end.getMostTqbean());
        RecyclerView list = (RecyclerView) room.findViewById(R.id.list_msg);
        View item = await(() -> {  // its row, not the room's bare view of that id
            View row = list.findViewById(R.id.fl_live_msg_banana_item);
            if (row == null) {  // a newer message scrolls the list to its end
                list.scrollToPosition(BaseLiveActivity.getMsgList().indexOf(end));
            }
            return row;
        });
        item.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BananaDialog);
        LiveMoreJobsTest.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "5人参与，共开出5份\n手气最佳：5\nFan");
    }
}
