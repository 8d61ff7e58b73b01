package com.veltavio.zenraren.call;

import com.veltavio.zenraren.AppTestRunner;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.CallRoutes;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.call.activity.ChatRoomActivity;
import com.veltavio.zenraren.call.helper.CallManager;
import com.veltavio.zenraren.call.msg.ChatRoomMsgRecyclerView;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.call.EventGameTool;
import com.veltavio.zenraren.common.event.live.EventMsgChat;
import com.veltavio.zenraren.common.event.live.EventMsgGift;
import com.veltavio.zenraren.common.event.live.EventMsgIntoRoom;
import com.veltavio.zenraren.common.event.live.EventMsgJin;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.live.LiveRoomChannelTest;
import com.veltavio.zenraren.user.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Predicate;

import static com.veltavio.zenraren.call.CallTestSupport.account;
import static com.veltavio.zenraren.call.CallTestSupport.await;
import static com.veltavio.zenraren.call.CallTestSupport.data;
import static com.veltavio.zenraren.call.CallTestSupport.loginAs;
import static com.veltavio.zenraren.call.CallTestSupport.newPhone;
import static com.veltavio.zenraren.call.CallTestSupport.serverTicket;
import static com.veltavio.zenraren.call.CallTestSupport.startNext;
import static com.veltavio.zenraren.call.CallTestSupport.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A voice room hears what the others in it send (the room channel of the IM socket) and the room's state the server pushes. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ChatRoomChannelTest extends CallTestSupport {

    private String ownerPhone;
    private String ownerTicket;
    private ChatRoomActivity room;
    private ActivityController<ChatRoomActivity> screen;
    private List<String> joined;

    /** A new owner's open room, and the app's user in it as a guest, its room channel joined; answers the owner. */
    private String guestInARoom() throws Exception {
        ownerPhone = newPhone();
        final String owner = account(ownerPhone);
        ownerTicket = serverTicket(ownerPhone);
        openRoom(ownerTicket, "night talk");
        String phone = newPhone();
        account(phone);
        joined = LiveRoomChannelTest.connectIm(loginAs(phone));
        enter(owner);
        return owner;
    }

    /** The app's user enters the owner's room as a guest, until its room channel is joined. */
    private void enter(String owner) throws Exception {
        int before = joined.size();
        ARouter.getInstance().build(CallRoutes.chatRoom).withString("chatUuid", owner)
                .withBoolean("isRoomOwner", false).navigation();
        screen = Robolectric.buildActivity(ChatRoomActivity.class, await(CallTestSupport::nextScreen)).setup();
        room = screen.get();
        await(() -> joined.size() > before);
    }

    /** He minimizes the room: its screen goes, the room goes on. */
    private void minimize() {
        ShadowSettings.setCanDrawOverlays(true);
        room.findViewById(R.id.btnMinimizeClose).performClick();
        screen.destroy();
    }

    /** The guest asks for a seat from his room's mic entry (his phone bound, as binding it leaves it), until the owner has the request and the app the answer. */
    private void applyForASeat() throws Exception {
        AccountHelper.getInstance().setBindMobile(true);
        TextView entry = (TextView) room.findViewById(R.id.tvApplyStatusMsg);
        await(() -> "8位空缺".equals(entry.getText().toString()));
        room.findViewById(R.id.relApplyMicrophone).performClick();
        DialogFragment apply = (DialogFragment) await(() -> room.getSupportFragmentManager().findFragmentByTag("RoomApplyMicDialogFragment"));
        await(() -> apply.getDialog()).findViewById(R.id.tvConfirmApplyMic).performClick();
        await(() -> CallTestSupport.get("/pp_live/v1/Live/getApplyMicList?ticket_id=" + ownerTicket)
                .getJSONObject("info").getJSONArray("data").length() == 1);
        await(() -> "已申请".equals(((TextView) room.findViewById(R.id.tvApplyStatus)).getText().toString()));  // the app has the server's answer
        room.getSupportFragmentManager().beginTransaction().remove(apply).commitNow();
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

    /** A guest in a voice room sees the owner's chat line on the public screen. */
    @Test
    public void aGuestSeesTheOwnersChatLine() throws Exception {
        String owner = guestInARoom();
        data("/pp_api/v1/Call/sendChatRoomMsg?ticket_id=" + ownerTicket + "&chat_uuid=" + owner + "&type=chat&content=hi%20" + owner);
        await(() -> shown(EventMsgChat.class, m -> ("hi " + owner).equals(m.getMsgContent())));
    }

    /** In a busy room (its list keeps the newest 300), a guest reports the owner: the owner's oldest line kept goes with the report. */
    @Test
    public void aGuestsReportOfTheOwnerSendsHisOldestLineKept() throws Exception {
        String owner = guestInARoom();
        data("/pp_api/v1/Call/sendChatRoomMsg?ticket_id=" + ownerTicket + "&chat_uuid=" + owner + "&type=chat&content=first%20" + owner);
        String otherPhone = newPhone();
        account(otherPhone);
        String otherTicket = serverTicket(otherPhone);
        data("/pp_api/v1/Call/chatRoomDetail?ticket_id=" + otherTicket + "&chat_uuid=" + owner);
        for (int i = 0; i < 299; i++) {
            data("/pp_api/v1/Call/sendChatRoomMsg?ticket_id=" + otherTicket + "&chat_uuid=" + owner + "&type=chat&content=busy" + i);
        }
        await(() -> shown(EventMsgChat.class, m -> "busy298".equals(m.getMsgContent())));
        assertTrue(ChatRoomMsgRecyclerView.getMsgList().get(0) instanceof EventMsgChat);  // his first line is the oldest kept

        room.findViewById(R.id.imgRoomOwnerAvatar).performClick();
        DialogFragment card = (DialogFragment) await(() -> room.getSupportFragmentManager().findFragmentByTag("RoomUserDialogFragment"));
        await(card::getDialog).findViewById(R.id.tvReport).performClick();
        android.app.Activity report = Robolectric.buildActivity(com.veltavio.zenraren.call.activity.ReportActivity.class,
                ScreenWaits.opened(com.veltavio.zenraren.call.activity.ReportActivity.class)).setup().get();
        android.view.ViewGroup reasons = (android.view.ViewGroup) report.findViewById(R.id.flowLayout);
        await(() -> reasons.getChildCount() > 0);
        reasons.getChildAt(0).performClick();
        ((android.widget.EditText) report.findViewById(R.id.editReportTxt)).setText("rude");
        cn.evterix.lib.okhttp.OkHttpUtils http = cn.evterix.lib.okhttp.OkHttpUtils.getInstance();
        cn.evterix.lib.okhttp.interceptor.IRequestInterceptor app = http.getRequestInterceptor();
        String[] sent = new String[1];
        http.addRequestInterceptor(r -> {  // what the report sends, on its way through the app's own interceptor
            if (r.getUrl().endsWith("chatRoomReport")) {
                sent[0] = (String) r.getParams().get("chat_msg");
            }
            return app != null && app.onIntercept(r);
        });
        try {
            report.findViewById(R.id.tvSubmitReport).performClick();
            await(() -> sent[0]);
        } finally {
            http.addRequestInterceptor(app);
        }
        assertTrue(sent[0], sent[0].contains("first " + owner));
    }

    /**
     * A guest sees the owner's dice with its result, and another user come in and send the owner
     * a gift; his own throw from the room's game tools shows in his room.
     */
    @Test
    public void aGuestSeesTheDiceEnteringAndGiftsOfOthers() throws Exception {
        String owner = guestInARoom();
        // the owner's throw, as his room's tools send it
        data("/pp_api/v1/Call/sendChatRoomMsg?ticket_id=" + ownerTicket + "&chat_uuid=" + owner + "&type=tool_1&content=5");
        await(() -> shown(EventGameTool.class, m -> owner.equals(m.getUuid()) && "1".equals(m.getType()) && "5".equals(m.getValue())));

        String otherPhone = newPhone();
        String other = account(otherPhone);
        String otherTicket = serverTicket(otherPhone);
        CallTestSupport.beans(other, 10);
        data("/pp_api/v1/Call/chatRoomDetail?ticket_id=" + otherTicket + "&chat_uuid=" + owner);
        data("/pp_api/v1/Call/sendChatRoomMsg?ticket_id=" + otherTicket + "&chat_uuid=" + owner + "&type=enter&content=");
        data("/pp_live/v1/Live/sendGift?ticket_id=" + otherTicket + "&target_uuid=" + owner + "&gift_id=g_rose");
        await(() -> shown(EventMsgIntoRoom.class, m -> other.equals(m.getAccountUuid())));
        await(() -> shown(EventMsgGift.class, m -> other.equals(m.getAccountUuid()) && "g_rose".equals(m.getGiftId())));

        room.findViewById(R.id.imgRoomEmoji).performClick();
        Dialog tools = await(ShadowDialog::getLatestDialog);
        tools.findViewById(R.id.imgRockScissorsPaper).performClick();
        String me = AccountHelper.getInstance().getAccountUuid();
        assertNotNull(shown(EventGameTool.class, m -> me.equals(m.getUuid()) && "2".equals(m.getType())));
    }

    /**
     * A guest takes a seat from his room's mic entry once the owner agrees; forbidden to speak,
     * his room shows the notice and he leaves the seat, his mic entry only says he is forbidden; freed, he is told.
     */
    @Test
    public void aSeatedGuestForbiddenToSpeakLeavesTheMicUntilFreed() throws Exception {
        String owner = guestInARoom();
        String me = AccountHelper.getInstance().getAccountUuid();
        applyForASeat();
        data("/pp_live/v1/Live/agreeApplyMic?ticket_id=" + ownerTicket + "&apply_account_uuid=" + me);
        await(() -> "下麦".equals(((TextView) room.findViewById(R.id.tvApplyStatus)).getText().toString()));

        // as the owner's card of the guest sends it (RoomUserDialogFragment.requestForbid)
        data("/pp_live/v1/Live/forbid?ticket_id=" + ownerTicket + "&chat_uuid=" + owner + "&account_uuid=" + me + "&type=short");
        await(() -> shown(EventMsgJin.class, m -> me.equals(m.getAccountUuid()) && "被房主禁言1小时".equals(m.getMsgContent())));
        assertTrue(toasted("你已被禁言"));
        assertEquals(View.GONE, room.findViewById(R.id.imgMuteMicrophone).getVisibility());
        await(() -> "0".equals(data("/pp_live/v1/Live/roomUserInfo?ticket_id=" + ownerTicket + "&chat_uuid=" + owner
                + "&account_uuid=" + me).getString("is_meeting")));
        ShadowToast.reset();
        room.findViewById(R.id.relApplyMicrophone).performClick();
        assertTrue(toasted("你已被禁言"));

        data("/pp_live/v1/Live/unforbid?ticket_id=" + ownerTicket + "&chat_uuid=" + owner + "&account_uuid=" + me + "&type=");
        await(() -> toasted("你的禁言已解除"));
        room.findViewById(R.id.relApplyMicrophone).performClick();
        assertFalse(toasted("你已被禁言"));
    }

    /** A guest forbidden to speak while he waits for a seat loses his request: his entry reads 上麦 as on reopening, the owner has none to agree to. */
    @Test
    public void aGuestForbiddenWhileAskingLosesHisRequest() throws Exception {
        String owner = guestInARoom();
        String me = AccountHelper.getInstance().getAccountUuid();
        applyForASeat();
        data("/pp_live/v1/Live/forbid?ticket_id=" + ownerTicket + "&chat_uuid=" + owner + "&account_uuid=" + me + "&type=short");
        await(() -> "上麦".equals(((TextView) room.findViewById(R.id.tvApplyStatus)).getText().toString()));
        await(() -> CallTestSupport.get("/pp_live/v1/Live/getApplyMicList?ticket_id=" + ownerTicket)
                .getJSONObject("info").getJSONArray("data").length() == 0);
    }

    /**
     * A guest hears the owner's moves on his seat: a refused request gives his entry back, an
     * agreed one seats him; his mic forbidden then allowed, he is told each time; taken off, he is told and can ask again.
     */
    @Test
    public void aGuestHearsTheOwnersMovesOnHisSeat() throws Exception {
        String owner = guestInARoom();
        String me = AccountHelper.getInstance().getAccountUuid();
        TextView seat = (TextView) room.findViewById(R.id.tvApplyStatus);
        applyForASeat();
        data("/pp_live/v1/Live/refuseApplyMic?ticket_id=" + ownerTicket + "&apply_account_uuid=" + me);
        // the ask's own dialog (a plain one) is the latest until the app has the refusal's push
        MaterialDialog refused = await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        assertTrue(refused.getContentView().getText().toString().startsWith("很抱歉，你的上麦申请被房主拒绝"));
        refused.dismiss();
        assertEquals("上麦", seat.getText().toString());

        applyForASeat();
        data("/pp_live/v1/Live/agreeApplyMic?ticket_id=" + ownerTicket + "&apply_account_uuid=" + me);
        await(() -> "下麦".equals(seat.getText().toString()));
        String mic = "/pp_live/v1/Live/setMicMute?ticket_id=" + ownerTicket + "&account_uuids=" + me + "&is_mute=";
        data(mic + "1");
        await(() -> toasted("你已被房主禁麦，暂时不能发言"));
        assertEquals("被房主禁麦", ((TextView) room.findViewById(R.id.imgMuteMicrophone)).getText().toString());
        data(mic + "0");
        await(() -> toasted("禁麦已解除，你可以发言啦"));

        data("/pp_live/v1/Live/kickMic?ticket_id=" + ownerTicket + "&chat_uuid=" + owner + "&kick_account_uuid=" + me);
        await(() -> toasted("你已被房主抱下麦"));
        assertEquals("上麦", seat.getText().toString());

        // the room minimized, he is seated, then taken off: the room entered again shows each
        applyForASeat();
        minimize();
        data("/pp_live/v1/Live/agreeApplyMic?ticket_id=" + ownerTicket + "&apply_account_uuid=" + me);
        await(() -> CallManager.getInstance().getCallGameState().getApplyMicStatus() != 1);
        enter(owner);
        assertEquals("下麦", ((TextView) room.findViewById(R.id.tvApplyStatus)).getText().toString());
        minimize();
        data("/pp_live/v1/Live/kickMic?ticket_id=" + ownerTicket + "&chat_uuid=" + owner + "&kick_account_uuid=" + me);
        await(() -> CallManager.getInstance().getCallGameState().getApplyMicStatus() != 2);
        enter(owner);
        assertEquals("上麦", ((TextView) room.findViewById(R.id.tvApplyStatus)).getText().toString());
    }

    /** He asks for a seat and the owner agrees: his entry reads 下麦. */
    private void seated(String me) throws Exception {
        applyForASeat();
        data("/pp_live/v1/Live/agreeApplyMic?ticket_id=" + ownerTicket + "&apply_account_uuid=" + me);
        await(() -> "下麦".equals(((TextView) room.findViewById(R.id.tvApplyStatus)).getText().toString()));
    }

    /** His seat's mic is free, in his room and on the server. */
    private void assertMicFree() throws Exception {
        assertEquals("静音", ((TextView) room.findViewById(R.id.imgMuteMicrophone)).getText().toString());
        assertEquals("0", CallTestSupport.get("/pp_live/v1/Live/getOnMicMeetingList?ticket_id=" + ownerTicket)
                .getJSONObject("info").getJSONArray("data").getJSONObject(0).getString("is_mute"));
    }

    /** A guest whose mic the owner forbade leaves his seat (下麦, 确认); seated again, his mic is free, on the server as in his room. */
    @Test
    public void aGuestWhoLeftHisForbiddenSeatSitsAgainFree() throws Exception {
        guestInARoom();
        String me = AccountHelper.getInstance().getAccountUuid();
        TextView seat = (TextView) room.findViewById(R.id.tvApplyStatus);
        seated(me);
        data("/pp_live/v1/Live/setMicMute?ticket_id=" + ownerTicket + "&account_uuids=" + me + "&is_mute=1");
        await(() -> toasted("你已被房主禁麦，暂时不能发言"));
        room.findViewById(R.id.relApplyMicrophone).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> "上麦".equals(seat.getText().toString()));

        seated(me);
        assertMicFree();
    }

    /** A guest whose mic the owner forbade, the room closed by its owner and opened again, comes back and sits again free. */
    @Test
    public void aForbiddenGuestSitsFreeInTheReopenedRoom() throws Exception {
        String owner = guestInARoom();
        String me = AccountHelper.getInstance().getAccountUuid();
        seated(me);
        data("/pp_live/v1/Live/setMicMute?ticket_id=" + ownerTicket + "&account_uuids=" + me + "&is_mute=1");
        await(() -> toasted("你已被房主禁麦，暂时不能发言"));
        data("/pp_api/v1/Call/closeChatRoom?ticket_id=" + ownerTicket + "&chat_uuid=" + owner);
        await(() -> room.findViewById(R.id.tvRoomOwnerOut).getVisibility() == View.VISIBLE);
        room.findViewById(R.id.imgCloseRoom).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        openRoom(ownerTicket, "night talk");
        enter(owner);
        seated(me);
        assertMicFree();
    }

    /**
     * A seated guest closes the room (关闭, 确认): his screen leaves the room's channel, so he is out of the
     * room and off his seat at once: its owner's seats and count no longer have him.
     */
    @Test
    public void aSeatedGuestWhoLeavesIsOffTheOwnersSeats() throws Exception {
        guestInARoom();
        String me = AccountHelper.getInstance().getAccountUuid();
        String myName = AccountHelper.getInstance().getNickname();
        applyForASeat();
        data("/pp_live/v1/Live/agreeApplyMic?ticket_id=" + ownerTicket + "&apply_account_uuid=" + me);
        await(() -> "下麦".equals(((TextView) room.findViewById(R.id.tvApplyStatus)).getText().toString()));
        room.findViewById(R.id.imgCloseRoom).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(room.isFinishing());

        LiveRoomChannelTest.connectIm(loginAs(ownerPhone));
        CallRouter.openChatRoomPage(CallTestSupport.start(BaseBlankActivity.class));
        ChatRoomActivity mine = startNext(ChatRoomActivity.class);
        View seats = mine.findViewById(R.id.recyclerRoomUsers);
        await(() -> ScreenWaits.viewWithText(seats, "u" + ownerPhone.substring(5)));
        TextView count = (TextView) mine.findViewById(R.id.tvRoomUserCount);
        await(() -> count.getText().toString().startsWith("在线人数："));
        assertEquals("在线人数：1", count.getText().toString());  // at once, as his leave came
        assertNull(ScreenWaits.viewWithText(seats, myName));
    }

    /** A seated guest logs out (设置, 退出登录): his room goes with his login, so he is off the owner's seats and out of the room. */
    @Test
    public void aSeatedGuestWhoLogsOutIsOffTheOwnersSeats() throws Exception {
        String owner = guestInARoom();
        String me = AccountHelper.getInstance().getAccountUuid();
        applyForASeat();
        data("/pp_live/v1/Live/agreeApplyMic?ticket_id=" + ownerTicket + "&apply_account_uuid=" + me);
        await(() -> "下麦".equals(((TextView) room.findViewById(R.id.tvApplyStatus)).getText().toString()));
        ProfileRouter.toSettings();
        startNext(SettingActivity.class).findViewById(R.id.btnLoginOut).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> room.isFinishing());
        assertEquals("0", data("/pp_live/v1/Live/roomUserInfo?ticket_id=" + ownerTicket + "&chat_uuid=" + owner
                + "&account_uuid=" + me).getString("is_meeting"));
        assertEquals(1, data("/pp_live/v1/Live/roomAllOnlineList?ticket_id=" + ownerTicket + "&chat_uuid=" + owner)
                .getJSONArray("meeting_list").length());
    }

    /** A seated guest minimizes the room and logs out (设置, 退出登录): the minimized room goes with his login (its voice and seat). */
    @Test
    public void aSeatedGuestWhoMinimizedTheRoomAndLogsOutLeavesIt() throws Exception {
        guestInARoom();
        seated(AccountHelper.getInstance().getAccountUuid());
        minimize();
        ProfileRouter.toSettings();
        startNext(SettingActivity.class).findViewById(R.id.btnLoginOut).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> CallManager.getInstance().getCallGameState() == null);
    }

    /** A guest who minimized a room enters another: he hears that one (its owner's line shows). */
    @Test
    public void aGuestWhoMinimizedARoomHearsTheNextHeEnters() throws Exception {
        guestInARoom();
        minimize();
        String nextPhone = newPhone();
        String next = account(nextPhone);
        String nextTicket = serverTicket(nextPhone);
        openRoom(nextTicket, "next");
        enter(next);
        data("/pp_api/v1/Call/sendChatRoomMsg?ticket_id=" + nextTicket + "&chat_uuid=" + next + "&type=chat&content=hi%20" + next);
        await(() -> shown(EventMsgChat.class, m -> ("hi " + next).equals(m.getMsgContent())));
    }
}
