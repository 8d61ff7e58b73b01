package com.veltavio.zenraren.live;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.live.EventMsgChestLottery;
import com.veltavio.zenraren.common.event.live.EventMsgChestResultBean;
import com.veltavio.zenraren.common.event.live.EventMsgLuckyMoney;
import com.veltavio.zenraren.common.event.live.EventMsgSystemBroadcast;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;
import com.veltavio.zenraren.live.view.LiveChestDetailsDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.veltavio.zenraren.ScreenWaits.await;
import static com.veltavio.zenraren.ScreenWaits.viewWithText;
import static com.veltavio.zenraren.live.LiveJobsTest.data;
import static com.veltavio.zenraren.live.LiveJobsTest.hostOnAir;
import static com.veltavio.zenraren.live.LiveJobsTest.watch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A live room's red packet, lucky money and pirate chest, from the gifts of one viewer to the draws of another. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LiveRoomPacketsTest extends LiveTestSupport {

    private JSONObject host;
    private String hostUuid;
    private WatchLiveActivity room;

    @Before
    public void setUp() throws Exception {
        host = hostOnAir("Hana");
        hostUuid = host.getString("account_uuid");
        room = watchJoined(hostUuid);
    }

    /** Another viewer, with beans, who sends the gift to the host. */
    static JSONObject gives(String name, String giftId, String hostUuid) throws Exception {
        JSONObject fan = StandInServer.newAccount(name);
        StandInServer.call("/_standin/call/beans", "account_uuid", fan.getString("account_uuid"), "beans", "500");
        StandInServer.call("/Live/sendGift", "ticket_id", fan.getString("ticket_id"), "target_uuid", hostUuid, "gift_id", giftId);
        return fan;
    }

    private static long beans(JSONObject account) throws Exception {
        return Long.parseLong(data(StandInServer.call("/Live/liveTqbeanAmount", "ticket_id", account.getString("ticket_id")), "amount"));
    }

    /** The room tells the share of the packet just opened (putting the sender's name in at a hidden mark, here between every letter). */
    private static boolean shareTip() {
        EventMsgSystemBroadcast tip = last(EventMsgSystemBroadcast.class);
        return tip != null && "抢到了2趣豆".equals(tip.getMsgContent().replace("Hana", ""));
    }

    private static JSONObject status(String hostUuid) throws Exception {
        return StandInServer.call("/Live/roomStatus", "host_uuid", hostUuid).getJSONObject("info").getJSONObject("data");
    }

    static <T extends EventMsgBase> T last(Class<T> kind) {
        T found = null;
        for (EventMsgBase msg : BaseLiveActivity.getMsgList()) {
            found = kind.isInstance(msg) ? kind.cast(msg) : found;
        }
        return found;
    }

    static void idle(int seconds) throws InterruptedException {
        Thread.sleep(seconds * 1000L);  // the server's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));  // the app's
    }

    private View openRedPacket() throws Exception {
        View packet = await(() -> viewWithText(room.getWindow().getDecorView(), "红包已开启，速抢"));
        packet.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        viewWithText(dialog.getWindow().getDecorView(), "开").performClick();
        return dialog.getWindow().getDecorView();
    }

    /** Gifts fill the room's red packet bar; the host's packet drops into the viewer's messages, he opens it and gets his share. */
    @Test
    public void theRoomsRedPacketDropsAndTheViewerGetsAShare() throws Exception {
        gives("Fan", "g_car", hostUuid);  // 100 beans fill level 1: a packet of 10 beans in 5 shares

        View bar = room.findViewById(R.id.vRedPacket);
        await(() -> bar.getVisibility() == View.VISIBLE ? true : null);
        await(() -> last(EventMsgSystemBroadcast.class) != null ? true : null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));  // its countdown, then it shows
        openRedPacket();

        await(() -> beans(me) == 2 ? true : null);
        await(() -> shareTip() ? true : null);
    }

    /** Two packets dropping together share one countdown: the room tells each of its seconds once. */
    @Test
    public void twoPacketsDroppingTogetherShareOneCountdown() throws Exception {
        JSONObject fan = gives("Fan", "g_car", hostUuid);  // level 1 (100 beans): the first packet
        for (int i = 0; i < 2; i++) {  // level 2 (200 beans): the second
            StandInServer.call("/Live/sendGift", "ticket_id", fan.getString("ticket_id"), "target_uuid", hostUuid, "gift_id", "g_car");
        }
        Thread.sleep(1000);  // both packets reach the room before it counts

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        int dropped = 0, told = 0;
        for (EventMsgBase msg : BaseLiveActivity.getMsgList()) {
            String said = msg instanceof EventMsgSystemBroadcast ? ((EventMsgSystemBroadcast) msg).getMsgContent() : "";
            dropped += said != null && said.endsWith("的红包来了，快抢") ? 1 : 0;
            told += "红包将在5s后出现...".equals(said) ? 1 : 0;
        }
        assertEquals(2, dropped);
        assertEquals(1, told);
    }

    /** A viewer who comes into the room after the packet dropped finds it waiting, and gets his share. */
    @Test
    public void aViewerComingInLaterFindsTheWaitingRedPacket() throws Exception {
        gives("Fan", "g_car", hostUuid);
        await(() -> last(EventMsgSystemBroadcast.class) != null ? true : null);
        room.finish();
        room = watch(hostUuid);
        openRedPacket();

        await(() -> beans(me) == 2 ? true : null);
        await(() -> shareTip() ? true : null);
    }

    /** The packet's shares run out: the next viewer to open it is told it is empty, and no one gets two. */
    @Test
    public void aFullyGrabbedRedPacketAnswersEmpty() throws Exception {
        gives("Fan", "g_car", hostUuid);
        for (int i = 0; i < 5; i++) {
            JSONObject other = StandInServer.newAccount("Other" + i);
            assertEquals("2", data(StandInServer.call("/Live/getLuckyMoney", "ticket_id", other.getString("ticket_id"),
                    "host_uuid", hostUuid), "tqbean"));
            assertEquals("你已经抢过这个红包了", StandInServer.call("/Live/getLuckyMoney", "ticket_id", other.getString("ticket_id"),
                    "host_uuid", hostUuid).getString("msg"));
        }
        await(() -> last(EventMsgSystemBroadcast.class) != null ? true : null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        View dialog = openRedPacket();

        await(() -> viewWithText(dialog, "红包已抢完"));
        assertEquals(0, beans(me));
        assertEquals(0, beans(host));  // the packet is paid from the gifts, which never reached his 趣豆
    }

    /** A banana super gift starts the room's lucky money; the viewer taps it open where it shows (a pirate's chest and the red packet bar the gifts fill on too) for his draw, and sees another's. */
    @Test
    public void aBananasLuckyMoneyIsDrawnInTheRoom() throws Exception {
        gives("Fan", "super_000001", hostUuid);  // 50 beans: 25 of them in 5 draws
        gives("Fan2", "super_000006", hostUuid);  // and a chest, shown in its own place
        View banana = room.findViewById(R.id.fl_live_gift_super), chest = room.findViewById(R.id.live_pirate_chest_view);
        // its round came (the round's info shows it and sets its count)
        await(() -> banana.getVisibility() == View.VISIBLE && chest.getVisibility() == View.VISIBLE
                && ((android.widget.TextView) banana.findViewById(R.id.tv_live_gift_super_num)).length() > 0 ? true : null);
        idle(2);  // until it opens

        View monkey = room.findViewById(R.id.iv_live_gift_super);
        await(() -> {
            ScreenWaits.tap(monkey);  // where it shows: a draw every few taps
            return last(EventMsgLuckyMoney.class);
        });
        assertEquals(5, beans(me));
        JSONObject other = StandInServer.newAccount("Ola");
        String round = data(StandInServer.call("/Live/luckyMoneyRoomInfo", "host_uuid", hostUuid), "create_time");
        StandInServer.call("/Live/getLuckyMoney", "ticket_id", other.getString("ticket_id"), "host_uuid", hostUuid, "create_time", round);
        EventMsgLuckyMoney drawn = await(() -> "Ola".equals(last(EventMsgLuckyMoney.class).getNickName()) ? last(EventMsgLuckyMoney.class) : null);
        assertEquals("5", drawn.getTaBeanCount());
        assertEquals("Hana", drawn.getFromNickName());
    }

    /** A pirate ship drops a chest in the room; the viewer draws a prize from it, and when the last is drawn the room shows who got what. */
    @Test
    public void aPirateChestIsDrawnEmptyAndTheRoomShowsItsResult() throws Exception {
        gives("Fan", "super_000006", hostUuid);  // 200 beans: a chest of 100 in prizes of 40, 30, 20, 10
        View chest = room.findViewById(R.id.live_pirate_chest_view);
        // its state came (the room's status shows it and sets the chests left)
        await(() -> chest.getVisibility() == View.VISIBLE
                && ((android.widget.TextView) chest.findViewById(R.id.live_pirate_chest_num_tv)).length() > 0 ? true : null);
        idle(2);

        room.findViewById(R.id.live_pirate_chest_icon_iv).performClick();
        EventMsgChestLottery won = await(() -> last(EventMsgChestLottery.class));
        long mine = beans(me);
        assertTrue(won.getContent(), won.getContent().contains(String.valueOf(mine)));
        String ship = status(hostUuid).getJSONObject("pirate_ship").getString("ship_id");
        long others = 0;
        for (int i = 0; i < 3; i++) {
            JSONObject other = StandInServer.newAccount("Pirate" + i);
            StandInServer.call("/Live/liveChestLottery", "ticket_id", other.getString("ticket_id"), "host_uuid", hostUuid, "ship_id", ship);
            others += beans(other);
        }
        assertEquals(100, mine + others);

        EventMsgChestResultBean result = await(() -> last(EventMsgChestResultBean.class));
        assertEquals("4", result.getLotteryCount());
        assertEquals("40", result.getMostTqbean());
        RecyclerView list = (RecyclerView) room.findViewById(R.id.list_msg);
        View item = await(() -> {  // its row in the message list (the room's layout holds a bare view of the same id)
            View row = list.findViewById(R.id.fl_live_msg_chest_result_item);
            if (row == null) {  // a newer message (the red packet the gift filled) scrolls the list to its end
                list.scrollToPosition(BaseLiveActivity.getMsgList().indexOf(result));
            }
            return row;
        });
        item.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LiveChestDetailsDialog);
        RecyclerView prizes = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_live_banana_getter);
        await(() -> prizes.getChildCount() > 0 ? viewWithText(prizes.getChildAt(0), "40趣豆") : null);  // the most first
        assertEquals(4, prizes.getAdapter().getItemCount());
        assertFalse(status(hostUuid).has("pirate_ship"));
    }

    /** Lucky money and a chest take no draw before they open, and one draw a viewer; the last draw of the lucky money ends its round. */
    @Test
    public void drawsWaitForTheOpeningAndComeOnceAViewer() throws Exception {
        gives("Fan", "super_000001", hostUuid);
        gives("Fan2", "super_000006", hostUuid);
        String round = data(StandInServer.call("/Live/luckyMoneyRoomInfo", "host_uuid", hostUuid), "create_time");
        String ship = status(hostUuid).getJSONObject("pirate_ship").getString("ship_id");
        JSONObject other = StandInServer.newAccount("Ola");
        String[] draw = {"ticket_id", other.getString("ticket_id"), "host_uuid", hostUuid, "create_time", round};
        String[] open = {"ticket_id", other.getString("ticket_id"), "host_uuid", hostUuid, "ship_id", ship};
        assertEquals("2", data(StandInServer.call("/Live/getLuckyMoney", draw), "status"));
        assertEquals("宝箱还没打开", StandInServer.call("/Live/liveChestLottery", open).getString("msg"));
        assertEquals(0, beans(other));

        Thread.sleep(2000);
        assertEquals("1", data(StandInServer.call("/Live/getLuckyMoney", draw), "status"));
        assertEquals("2", data(StandInServer.call("/Live/getLuckyMoney", draw), "status"));
        assertEquals("true", data(StandInServer.call("/Live/liveChestLottery", open), "award"));
        assertEquals("false", data(StandInServer.call("/Live/liveChestLottery", open), "award"));
        for (int i = 0; i < 4; i++) {
            JSONObject next = StandInServer.newAccount("Next" + i);
            StandInServer.call("/Live/getLuckyMoney", "ticket_id", next.getString("ticket_id"), "host_uuid", hostUuid, "create_time", round);
        }
        JSONObject late = StandInServer.newAccount("Late");
        JSONObject ended = StandInServer.call("/Live/getLuckyMoney", "ticket_id", late.getString("ticket_id"), "host_uuid", hostUuid,
                "create_time", round).getJSONObject("info").getJSONObject("data");
        assertEquals("0", ended.getString("status"));
        assertEquals(0, ended.getInt("left_num"));
        assertEquals("5", ended.getJSONObject("end_content").getString("lottery_count"));
        assertEquals(0, beans(late));
    }
}
