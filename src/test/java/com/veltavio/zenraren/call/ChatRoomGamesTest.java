package com.veltavio.zenraren.call;

import com.veltavio.zenraren.AppTestRunner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.CallRoutes;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.call.activity.ChatRoomActivity;
import com.veltavio.zenraren.call.msg.ChatRoomMsgRecyclerView;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.live.EventMsgPersonRedPacketBean;
import com.veltavio.zenraren.common.event.live.EventRedPacketOpenNotice;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.PreferenceUtils;
import com.veltavio.zenraren.live.LiveRoomChannelTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import io.socket.client.IO;
import io.socket.client.Socket;

import static com.veltavio.zenraren.call.CallTestSupport.account;
import static com.veltavio.zenraren.call.CallTestSupport.await;
import static com.veltavio.zenraren.call.CallTestSupport.balance;
import static com.veltavio.zenraren.call.CallTestSupport.data;
import static com.veltavio.zenraren.call.CallTestSupport.get;
import static com.veltavio.zenraren.call.CallTestSupport.loginAs;
import static com.veltavio.zenraren.call.CallTestSupport.newPhone;
import static com.veltavio.zenraren.call.CallTestSupport.serverTicket;
import static com.veltavio.zenraren.call.CallTestSupport.startNext;
import static com.veltavio.zenraren.call.CallTestSupport.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The games of a voice room between its members: red packets and "who is the spy". */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ChatRoomGamesTest {

    /** Another member of the room, on an IM socket of his own: what the room sends him ("chat_room" states, "room_msg" kinds). */
    static final class Member {
        final String nickname;
        final String uuid;
        final String ticket;
        final List<JSONObject> heard = new CopyOnWriteArrayList<>();
        final Socket socket;

        Member(String room) throws Exception {
            String phone = newPhone();
            nickname = "u" + phone.substring(7);
            uuid = account(phone);
            ticket = serverTicket(phone);
            data("/pp_api/v1/Call/chatRoomDetail?ticket_id=" + ticket + "&chat_uuid=" + room);
            String http = StandInServer.start();
            int port = Integer.parseInt(http.substring(http.lastIndexOf(':') + 1));
            IO.Options options = new IO.Options();
            options.query = "ticket_id=" + ticket;
            options.forceNew = true;
            socket = IO.socket(http.substring(0, http.lastIndexOf(':') + 1) + (port + 1), options);
            socket.on("chat_room", args -> hear(String.valueOf(args[0]), null));
            socket.on("room_msg", args -> hear(String.valueOf(args[1]), String.valueOf(args[0])));
            List<String> joined = new CopyOnWriteArrayList<>();
            socket.on("join_ack", args -> joined.add(String.valueOf(args[0])));
            socket.on(Socket.EVENT_CONNECT, args -> socket.emit("join", room));
            socket.connect();
            await(() -> joined.contains(room));
            members.add(this);
        }

        private void hear(String json, String kind) {
            try {
                heard.add(kind == null ? new JSONObject(json) : new JSONObject(json).put("type", kind));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The last state or message of the type he heard, or null. */
        JSONObject last(String type) {
            for (int i = heard.size() - 1; i >= 0; i--) {
                if (type.equals(heard.get(i).optString("type"))) {
                    return heard.get(i);
                }
            }
            return null;
        }
    }

    private static final List<Member> members = new ArrayList<>();
    private String ownerTicket;
    private String myTicket;
    private ChatRoomActivity room;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        CallTestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        for (Member m : members) {
            m.socket.close();
        }
        members.clear();
        CallTestSupport.tearDown();
    }

    /** A new owner's open room, and the app's user in it as a guest, its room channel joined; answers the owner. */
    private String guestInARoom() throws Exception {
        String ownerPhone = newPhone();
        final String owner = account(ownerPhone);
        ownerTicket = serverTicket(ownerPhone);
        data("/pp_live/v1/Live/openChatRoom?ticket_id=" + ownerTicket + "&title=games&cover_url=&position=");
        String phone = newPhone();
        account(phone);
        myTicket = loginAs(phone);
        final List<String> joined = LiveRoomChannelTest.connectIm(myTicket);
        // the room's red packets switched on, as the app's config would
        PreferenceUtils.getInstance().putBoolean("call_chat_room_red_packet_open", true);
        ARouter.getInstance().build(CallRoutes.chatRoom).withString("chatUuid", owner)
                .withBoolean("isRoomOwner", false).navigation();
        room = startNext(ChatRoomActivity.class);
        await(() -> joined.contains(owner));
        return owner;
    }

    /** The first message of the room's list that is of the type and passes the check, or null. */
    private static <M extends EventMsgBase> M shown(Class<M> type, Predicate<M> check) {
        for (EventMsgBase msg : ChatRoomMsgRecyclerView.getMsgList()) {
            if (type.isInstance(msg) && check.test(type.cast(msg))) {
                return type.cast(msg);
            }
        }
        return null;
    }

    /** The row of the room's message list that shows the message, or null. */
    private View row(EventMsgBase msg) {
        RecyclerView list = (RecyclerView) room.findViewById(R.id.recyclerMsg);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() == msg) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The text the view or the first text view in it shows. */
    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        return ((android.view.ViewGroup) v).getChildCount() == 0 ? "" : text(((android.view.ViewGroup) v).getChildAt(0));
    }

    private static long grab(Member m, String packet) throws Exception {
        return data("/pp_live/v1/Live/grabRedPacket?ticket_id=" + m.ticket + "&host_uuid=&red_packet_id=" + packet).getLong("tqbean");
    }

    /**
     * C16: a red packet another member sends (10 beans, 5 shares) shows in the room's messages and its
     * red packet corner; opened from the messages, the app's user gets his share and sees who got what;
     * a second tap is refused. The shares sum to the packet, and an opened-up packet answers empty.
     */
    @Test
    public void aGuestOpensARedPacketSentToTheRoom() throws Exception {
        String owner = guestInARoom();
        Member sender = new Member(owner);
        CallTestSupport.beans(sender.uuid, 11);
        String send = "/pp_live/v1/Live/sendRedPacket?ticket_id=" + sender.ticket + "&room_uuid=" + owner + "&type=1&tqbean=";
        String id = data(send + "10").getString("red_packet_id");
        await(() -> shown(EventMsgPersonRedPacketBean.class, m -> id.equals(m.getRedPacketId()) && m.isChat()));
        View corner = room.findViewById(R.id.live_person_red_packet_fl);
        await(() -> corner.getVisibility() == View.VISIBLE && ScreenWaits.viewWithText(corner, "红包 x1") != null);

        long before = balance(myTicket);
        View packet = await(() -> row(shown(EventMsgPersonRedPacketBean.class, m -> id.equals(m.getRedPacketId()))));
        assertEquals(sender.nickname, text(packet));
        packet.performClick();
        await(() -> toasted("抢到2趣豆"));
        MaterialDialog got = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        await(() -> (AccountHelper.getInstance().getNickname() + "：2趣豆").equals(got.getContentView().getText().toString()));
        assertEquals(before + 2, balance(myTicket));
        await(() -> corner.getVisibility() == View.GONE);
        packet.performClick();
        await(() -> toasted("你已经抢过这个红包了"));

        long sum = 2;
        for (int i = 0; i < 4; i++) {
            sum += grab(new Member(owner), id);
        }
        assertEquals(10, sum);
        JSONObject late = get("/pp_live/v1/Live/grabRedPacket?ticket_id=" + new Member(owner).ticket + "&red_packet_id=" + id);
        assertEquals("手慢了，红包已被抢完", late.getString("msg"));

        // a 1-bean packet (one share) that another opens first
        String one = data(send + "1").getString("red_packet_id");
        grab(new Member(owner), one);
        ShadowToast.reset();
        View first = await(() -> row(shown(EventMsgPersonRedPacketBean.class, m -> one.equals(m.getRedPacketId()))));
        first.performClick();
        await(() -> toasted("手慢了，红包已被抢完"));
    }

    /**
     * C16: the app's user sends a red packet from the room's red packet button: his beans are taken, the
     * others in the room see it, and he is told who opened it and for how much; more than he has is refused.
     */
    @Test
    public void aGuestSendsARedPacketAndIsToldItWasOpened() throws Exception {
        String owner = guestInARoom();
        String me = AccountHelper.getInstance().getAccountUuid();
        CallTestSupport.beans(me, 50);
        Member other = new Member(owner);

        View button = room.findViewById(R.id.imgRoomRad);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        MaterialDialog dialog = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        ((EditText) dialog.getCustomView()).setText("10");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> toasted("红包已发出"));
        assertEquals(40, balance(myTicket));

        JSONObject packet = await(() -> other.last("personRedPacket"));
        assertEquals(AccountHelper.getInstance().getNickname(), packet.getString("send_name"));
        assertNotNull(other.last("red_packets").getJSONArray("list").getJSONObject(0));
        String id = packet.getString("red_packet_id");
        long share = grab(other, id);
        EventRedPacketOpenNotice told = await(() -> shown(EventRedPacketOpenNotice.class, m -> id.equals(m.getRedPacketId())));
        assertEquals(other.nickname, told.getNickName());
        assertEquals(String.valueOf(share), told.getCount());
        assertTrue(await(() -> text(row(told))).endsWith(other.nickname + "：抢到了" + AccountHelper.getInstance().getNickname() + "的红包 " + share + "趣豆"));

        button.performClick();
        MaterialDialog again = await(() -> ShadowDialog.getLatestDialog() != dialog ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        ((EditText) again.getCustomView()).setText("100");
        again.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> toasted("趣豆余额不足"));
        assertEquals(40, balance(myTicket));
        assertTrue(other.last("personRedPacket").getString("red_packet_id").equals(id));
    }
}
