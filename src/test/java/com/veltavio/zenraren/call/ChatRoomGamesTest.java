package com.veltavio.zenraren.call;

import com.veltavio.zenraren.AppTestRunner;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.CallRoutes;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.call.activity.ChatRoomActivity;
import com.veltavio.zenraren.call.msg.ChatRoomMsgRecyclerView;
import com.veltavio.zenraren.call.view.ChatRoomView;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.live.EventMsgPersonRedPacketBean;
import com.veltavio.zenraren.common.event.live.EventRedPacketOpenNotice;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.utils.PreferenceUtils;
import com.veltavio.zenraren.live.LiveRoomChannelTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The games of a voice room between its members: red packets and "who is the spy". */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ChatRoomGamesTest extends CallTestSupport {

    /** Another member of the room, on an IM socket of his own: what the room sends him ("chat_room" states, "room_msg" kinds). */
    static final class Member {
        final String nickname;
        final String uuid;
        final String ticket;
        final List<JSONObject> heard = new CopyOnWriteArrayList<>();
        final Socket socket;

        Member(String room) throws Exception {
            String phone = newPhone();
            nickname = "u" + phone.substring(5);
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
    private List<String> joined;
    private ChatRoomActivity room;

    @After
    public void tearDown() throws Exception {
        for (Member m : members) {
            m.socket.close();
        }
        members.clear();
    }

    /** A new owner's open room, and the app's user in it as a guest, its room channel joined; answers the owner. */
    private String guestInARoom() throws Exception {
        String ownerPhone = newPhone();
        final String owner = account(ownerPhone);
        ownerTicket = serverTicket(ownerPhone);
        openRoom(ownerTicket, "games");
        String phone = newPhone();
        account(phone);
        myTicket = loginAs(phone);
        joined = LiveRoomChannelTest.connectIm(myTicket);
        // the room's red packets switched on, as the app's config would
        PreferenceUtils.getInstance().putBoolean("call_chat_room_red_packet_open", true);
        enter(owner);
        return owner;
    }

    /** The app's user enters the owner's room as a guest, until his room channel is joined and the room's detail shown. */
    private void enter(String owner) throws Exception {
        int before = joined.size();
        ARouter.getInstance().build(CallRoutes.chatRoom).withString("chatUuid", owner)
                .withBoolean("isRoomOwner", false).navigation();
        room = startNext(ChatRoomActivity.class);
        // the room's detail too: the server pushes the room's states only to those whose detail request it has had
        await(() -> joined.size() > before && "games".equals(((TextView) room.findViewById(R.id.tvRoomTitle)).getText().toString()));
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
     * A red packet another member sends (10 beans, 5 shares) shows in the room's messages and its
     * red packet corner; opened from the messages, the app's user gets his share and sees who got what;
     * a second tap is refused. The shares sum to the packet, and an opened-up packet answers empty.
     */
    @Test
    public void aGuestOpensARedPacketSentToTheRoom() throws Exception {
        String owner = guestInARoom();
        Member sender = new Member(owner);
        CallTestSupport.beans(sender.uuid, 16);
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

        // a packet he has still to open is in the corner of the room he closed and entered again
        data(send + "5");
        await(() -> ScreenWaits.viewWithText(corner, "红包 x1") != null);
        room.findViewById(R.id.imgCloseRoom).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        enter(owner);
        View again = room.findViewById(R.id.live_person_red_packet_fl);
        await(() -> again.getVisibility() == View.VISIBLE && ScreenWaits.viewWithText(again, "红包 x1") != null);
    }

    /**
     * The app's user sends a red packet from the room's red packet button: his beans are taken, he and
     * the others in the room see it, and he is told who opened it and for how much; more than he has is refused.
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
        assertNotNull(await(() -> other.last("red_packets")).getJSONArray("list").getJSONObject(0));  // pushed after the message
        String id = packet.getString("red_packet_id");
        EventMsgPersonRedPacketBean mine = await(() -> shown(EventMsgPersonRedPacketBean.class, m -> id.equals(m.getRedPacketId())));
        assertEquals(AccountHelper.getInstance().getNickname(), text(await(() -> row(mine))));
        long share = grab(other, id);
        EventRedPacketOpenNotice told = await(() -> shown(EventRedPacketOpenNotice.class, m -> id.equals(m.getRedPacketId())));
        assertEquals(other.nickname, told.getNickName());
        assertEquals(String.valueOf(share), told.getCount());
        // the list's refresh, within 100 ms of the last, waits for the clock
        assertTrue(text(ScreenWaits.await(() -> row(told))).endsWith(other.nickname + "：抢到了" + AccountHelper.getInstance().getNickname() + "的红包 " + share + "趣豆"));

        button.performClick();
        MaterialDialog again = await(() -> ShadowDialog.getLatestDialog() != dialog ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        ((EditText) again.getCustomView()).setText("100");
        again.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> toasted("趣豆余额不足"));
        assertEquals(40, balance(myTicket));
        assertTrue(other.last("personRedPacket").getString("red_packet_id").equals(id));
    }

    /** The owner of a new open room: the app's user in his room, its room channel joined; answers him. */
    private String ownerInHisRoom() throws Exception {
        String phone = newPhone();
        String owner = account(phone);
        ownerTicket = myTicket = loginAs(phone);
        openRoom(ownerTicket, "games");
        final List<String> joined = LiveRoomChannelTest.connectIm(ownerTicket);
        CallRouter.openChatRoomPage(CallTestSupport.start(BaseBlankActivity.class));
        room = startNext(ChatRoomActivity.class);
        await(() -> joined.contains(owner));
        return owner;
    }

    /** A member of the room the owner seated on a mic. */
    private Member seated(String owner) throws Exception {
        Member m = new Member(owner);
        data("/pp_api/v1/Call/applyMic?ticket_id=" + m.ticket + "&chat_uuid=" + owner);
        data("/pp_live/v1/Live/agreeApplyMic?ticket_id=" + ownerTicket + "&apply_account_uuid=" + m.uuid);
        return m;
    }

    /** A move of the game, as the game's pages send it; answers the server's reply. */
    private static JSONObject spy(String ticket, String owner, String action, String value) throws Exception {
        return get("/pp_api/v1/Call/spyGame?ticket_id=" + ticket + "&chat_uuid=" + owner + "&action=" + action + "&value=" + value);
    }

    /** The page of the game is on the room's screen (the game's countdown runs on). */
    private static boolean showing(View page) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (View v = page; !(v instanceof ChatRoomView); v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** The rows of a list on screen whose first text (after the avatar) reads the text. */
    private static int rows(RecyclerView list, int textId, String text) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(textId);
            n += t != null && text.equals(t.getText().toString()) ? 1 : 0;
        }
        return n;
    }

    /** The cards as a player heard them: his role, with the word he holds. */
    private static JSONObject role(JSONObject cards, String uuid) throws Exception {
        JSONArray roles = cards.getJSONArray("roleList");
        for (int i = 0; i < roles.length(); i++) {
            JSONObject r = roles.getJSONObject(i);
            if (uuid.equals(r.getString("uuid"))) {
                return r.put("word", "3".equals(r.getString("status")) ? cards.getString("undercoverWord")
                        : "2".equals(r.getString("status")) ? cards.getString("civilianWord") : "");
            }
        }
        return null;
    }

    /**
     * The owner opens "who is the spy" from his room's game entry: his seated guests are invited, he
     * sees them join, and with three his start deals the cards: each player has his place and word (one spy
     * has the other word), a listener none; as judge he sees both words and the cards, sends one out, starts
     * a new round (the players are told, and invited again), and his close ends the game for all.
     */
    @Test
    public void theOwnerHostsWhoIsTheSpy() throws Exception {
        String owner = ownerInHisRoom();
        Member a = seated(owner);
        Member b = seated(owner);
        Member c = seated(owner);
        Member listener = new Member(owner);

        room.findViewById(R.id.imgRoomGame).performClick();
        await(ShadowDialog::getLatestDialog).findViewById(R.id.tvGameWhoIsTheSpy).performClick();
        View game = room.findViewById(R.id.whoIsTheSpyView);
        View rule = game.findViewById(R.id.invitGameRuleView);
        assertTrue(showing(rule));
        // the game covers the room: its dark words stand on its own ground, not over the room's
        assertEquals(255, ((android.graphics.drawable.ColorDrawable) game.getBackground()).getAlpha());
        rule.findViewById(R.id.tvStartGame).performClick();
        for (Member m : new Member[] {a, b, c, listener}) {
            await(() -> m.last("spy_invite") != null);
        }
        View invite = game.findViewById(R.id.invitStartGameView);
        RecyclerView users = (RecyclerView) invite.findViewById(R.id.recyclerView);
        await(() -> showing(invite) && rows(users, R.id.tvStatus, "未加入") == 3);
        tapOn(users.getChildAt(1), "邀请");  // the second row's lies where the room's 最小化 is, under the game
        await(() -> toasted("邀请已发送"));
        String invited = ((TextView) users.getChildAt(1).findViewById(R.id.tvNickName)).getText().toString();
        Member picked = a.nickname.equals(invited) ? a : b.nickname.equals(invited) ? b : c;
        assertEquals(invited, picked.nickname);
        await(() -> picked.uuid.equals(picked.last("spy_invite").getString("uuid")));

        spy(a.ticket, owner, "join", "");
        spy(b.ticket, owner, "join", "");
        await(() -> rows(users, R.id.tvStatus, "已准备") == 2);
        invite.findViewById(R.id.tvStartGame).performClick();
        assertTrue(toasted("至少3个人加入才能开始游戏"));
        spy(c.ticket, owner, "join", "");
        await(() -> rows(users, R.id.tvStatus, "已准备") == 3);
        invite.findViewById(R.id.tvStartGame).performClick();

        View judge = game.findViewById(R.id.whoIsTheSpyJudgeView);
        await(() -> showing(judge));
        JSONObject cards = await(() -> a.last("spy_cards"));
        String civilian = cards.getString("civilianWord");
        String undercover = cards.getString("undercoverWord");
        assertEquals(civilian, ((TextView) judge.findViewById(R.id.tvCivilianRoleWord)).getText().toString());
        assertEquals(undercover, ((TextView) judge.findViewById(R.id.tvUndercoverRoleWord)).getText().toString());
        assertNotEquals(civilian, undercover);
        int spies = 0;
        java.util.Set<String> places = new java.util.HashSet<>();
        for (Member m : new Member[] {a, b, c}) {
            JSONObject mine = role(await(() -> m.last("spy_cards")), m.uuid);
            spies += undercover.equals(mine.getString("word")) ? 1 : 0;
            assertTrue(mine.getString("word").equals(civilian) || mine.getString("word").equals(undercover));
            places.add(mine.getString("sn"));
        }
        assertEquals(1, spies);
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("1", "2", "3")), places);
        assertNull(listener.last("spy_cards"));
        RecyclerView cardsShown = (RecyclerView) judge.findViewById(R.id.recyclerViewRole);
        await(() -> cardsShown.getChildCount() == 3);
        assertEquals(2, rows(cardsShown, R.id.btnOperateRole, "出局"));
        View out = ScreenWaits.viewWithText(cardsShown, "出局");
        out.performClick();
        assertTrue(out.isSelected());

        judge.findViewById(R.id.btnPlayAgain).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> a.last("spy_over") != null && "2".equals(a.last("spy_over").getJSONObject("data").getString("type")));
        await(() -> showing(invite) && rows(users, R.id.tvStatus, "未加入") == 3);

        invite.findViewById(R.id.imgExitOrClose).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> "1".equals(a.last("spy_over").getJSONObject("data").getString("type")));
        await(() -> game.getVisibility() == View.GONE);
    }

    /** A player who joined and leaves his seat before the deal is off the owner's list of players, and the game needs a third again. */
    @Test
    public void aPlayerWhoLeavesHisSeatBeforeTheDealIsOutOfTheGame() throws Exception {
        String owner = ownerInHisRoom();
        Member a = seated(owner);
        Member b = seated(owner);
        Member c = seated(owner);
        room.findViewById(R.id.imgRoomGame).performClick();
        await(ShadowDialog::getLatestDialog).findViewById(R.id.tvGameWhoIsTheSpy).performClick();
        View game = room.findViewById(R.id.whoIsTheSpyView);
        game.findViewById(R.id.invitGameRuleView).findViewById(R.id.tvStartGame).performClick();
        View invite = game.findViewById(R.id.invitStartGameView);
        RecyclerView users = (RecyclerView) invite.findViewById(R.id.recyclerView);
        await(() -> showing(invite) && rows(users, R.id.tvStatus, "未加入") == 3);
        for (Member m : new Member[] {a, b, c}) {
            spy(m.ticket, owner, "join", "");
        }
        await(() -> rows(users, R.id.tvStatus, "已准备") == 3);

        data("/pp_api/v1/Call/leaveMic?ticket_id=" + c.ticket + "&chat_uuid=" + owner);
        await(() -> rows(users, R.id.tvStatus, "已准备") == 2);
        invite.findViewById(R.id.tvStartGame).performClick();
        assertTrue(toasted("至少3个人加入才能开始游戏"));
    }

    /** The app's user, a guest of the room, seated by its owner. */
    private void seatMe(String owner) throws Exception {
        data("/pp_api/v1/Call/applyMic?ticket_id=" + myTicket + "&chat_uuid=" + owner);
        data("/pp_live/v1/Live/agreeApplyMic?ticket_id=" + ownerTicket + "&apply_account_uuid=" + AccountHelper.getInstance().getAccountUuid());
        await(() -> "下麦".equals(((TextView) room.findViewById(R.id.tvApplyStatus)).getText().toString()));
    }

    /**
     * A seated guest is invited to the owner's "who is the spy", joins and waits; dealt, he sees his own
     * word (the spy's if he is the spy), his place in the speaking order and how many play; the owner's new
     * round tells him so and invites him again, and the owner's close ends the game on his screen.
     */
    @Test
    public void aSeatedGuestPlaysWhoIsTheSpy() throws Exception {
        String owner = guestInARoom();
        String me = AccountHelper.getInstance().getAccountUuid();
        seatMe(owner);
        Member b = seated(owner);
        Member c = seated(owner);

        spy(ownerTicket, owner, "start", "");
        View game = room.findViewById(R.id.whoIsTheSpyView);
        View join = game.findViewById(R.id.joinGameView);
        await(() -> showing(join));
        join.findViewById(R.id.tvJoin).performClick();
        await(() -> showing(game.findViewById(R.id.waitingGameView)));
        spy(b.ticket, owner, "join", "");
        spy(c.ticket, owner, "join", "");
        spy(ownerTicket, owner, "start", "");

        View role = game.findViewById(R.id.whoIsTheSpyRoleView);
        await(() -> showing(role));
        JSONObject mine = role(await(() -> b.last("spy_cards")), me);
        assertEquals(mine.getString("word"), text(role.findViewById(R.id.tvRoleWord)));
        assertEquals("发言顺序：" + mine.getString("sn") + "号", text(role.findViewById(R.id.tvRoleSpeakNum)));
        assertEquals("1个卧底，2个平民", text(role.findViewById(R.id.tvTitle)));
        assertEquals(View.GONE, role.findViewById(R.id.btnPlayAgain).getVisibility());

        spy(ownerTicket, owner, "switch", "1");
        await(() -> toasted("本局游戏结束，重新开始下一局"));
        await(() -> showing(join));
        spy(ownerTicket, owner, "switch", "0");
        await(() -> toasted("游戏结束，房主关闭了游戏"));
        await(() -> game.getVisibility() == View.GONE);
        ShadowSettings.setCanDrawOverlays(true);
        room.findViewById(R.id.btnMinimizeClose).performClick();
        assertTrue("the game is over: the room minimizes", room.isFinishing());
    }

    /**
     * The game's own buttons as a seated guest uses them: minimized, the game shrinks into the room's game
     * entry, which shows it is on and brings it back; his exit (confirmed) takes the game and its entry off his screen.
     */
    @Test
    public void aSeatedGuestMinimizesTheGameAndLeavesIt() throws Exception {
        String owner = guestInARoom();
        seatMe(owner);
        spy(ownerTicket, owner, "start", "");
        View game = room.findViewById(R.id.whoIsTheSpyView);
        View join = game.findViewById(R.id.joinGameView);
        await(() -> showing(join));
        join.findViewById(R.id.tvJoin).performClick();
        View waiting = game.findViewById(R.id.waitingGameView);
        await(() -> showing(waiting));

        waiting.findViewById(R.id.imgMinimize).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, game.getVisibility());
        View entry = room.findViewById(R.id.relRoomGame);
        assertEquals(View.VISIBLE, entry.getVisibility());
        ImageView icon = (ImageView) room.findViewById(R.id.imgRoomGame);
        assertEquals(R.drawable.ic_room_game_playing, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        assertTrue(showing(waiting));

        waiting.findViewById(R.id.imgExitOrClose).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(View.GONE, game.getVisibility());
        assertEquals(View.GONE, entry.getVisibility());
    }

    /**
     * The game's rules as a guest meets them: not seated, the room's invitation passes him by, the
     * owner's invitation by name reaches him, but his join is refused; seated, a join after the deal is refused.
     */
    @Test
    public void aGuestJoinsOnlySeatedAndBeforeTheDeal() throws Exception {
        String owner = guestInARoom();
        String me = AccountHelper.getInstance().getAccountUuid();
        Member a = seated(owner);
        Member b = seated(owner);
        Member c = seated(owner);
        View game = room.findViewById(R.id.whoIsTheSpyView);
        View join = game.findViewById(R.id.joinGameView);

        spy(ownerTicket, owner, "start", "");
        await(() -> a.last("spy_invite") != null);
        Thread.sleep(500);
        assertTrue(!showing(join));
        spy(ownerTicket, owner, "invite", me);
        await(() -> showing(join));
        join.findViewById(R.id.tvJoin).performClick();
        await(() -> toasted("上麦后才能加入游戏"));

        seatMe(owner);
        spy(ownerTicket, owner, "invite", me);
        await(() -> showing(join));
        for (Member m : new Member[] {a, b, c}) {
            spy(m.ticket, owner, "join", "");
        }
        spy(ownerTicket, owner, "start", "");
        await(() -> a.last("spy_cards") != null);
        join.findViewById(R.id.tvJoin).performClick();
        await(() -> toasted("游戏已开始"));
        assertTrue(!showing(game.findViewById(R.id.waitingGameView)));
    }
}
