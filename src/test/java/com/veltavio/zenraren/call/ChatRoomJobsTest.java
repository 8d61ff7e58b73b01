package com.veltavio.zenraren.call;

import com.veltavio.zenraren.AppTestRunner;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.CallRoutes;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.call.activity.ChatRoomActivity;
import com.veltavio.zenraren.call.fragment.RoomAllOnlineDialogFragment;
import com.veltavio.zenraren.call.fragment.RoomApplyMicListDialogFragment;
import com.veltavio.zenraren.call.fragment.RoomApplyMicDialogFragment;
import com.veltavio.zenraren.call.fragment.RoomOnMicMeetingListDialogFragment;
import com.veltavio.zenraren.call.fragment.RoomUserDialogFragment;
import com.veltavio.zenraren.call.helper.CallGameState;
import com.veltavio.zenraren.call.helper.CallManager;
import com.veltavio.zenraren.call.msg.ChatRoomMsgRecyclerView;
import com.veltavio.zenraren.common.event.live.EventMsgChat;
import com.veltavio.zenraren.common.event.live.EventMsgJin;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.live.LiveRoomChannelTest;
import com.veltavio.zenraren.user.activity.SettingActivity;
import org.robolectric.shadows.ShadowLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

import static com.veltavio.zenraren.call.CallTestSupport.account;
import static com.veltavio.zenraren.call.CallTestSupport.await;
import static com.veltavio.zenraren.call.CallTestSupport.data;
import static com.veltavio.zenraren.call.CallTestSupport.loginAs;
import static com.veltavio.zenraren.call.CallTestSupport.newPhone;
import static com.veltavio.zenraren.call.CallTestSupport.row;
import static com.veltavio.zenraren.call.CallTestSupport.serverTicket;
import static com.veltavio.zenraren.call.CallTestSupport.startNext;
import static com.veltavio.zenraren.call.CallTestSupport.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A voice room as "/call/ChatRoom" opens it, against the stand-in server: a guest enters an open
 * room, sees it, speaks on its public screen and asks for a mic seat; its owner forbids a seated guest's mic.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ChatRoomJobsTest extends CallTestSupport {

    @Test
    public void guestEntersARoomSpeaksAndAsksForASeat() throws Exception {
        String ownerPhone = newPhone();
        String owner = account(ownerPhone);
        String ownerTicket = serverTicket(ownerPhone);
        openRoom(ownerTicket, "night talk");
        String phone = newPhone();
        account(phone);
        LiveRoomChannelTest.connectIm(loginAs(phone));

        ARouter.getInstance().build(CallRoutes.chatRoom).withString("chatUuid", owner)
                .withBoolean("isRoomOwner", false).navigation();
        ChatRoomActivity room = startNext(ChatRoomActivity.class);
        TextView title = (TextView) room.findViewById(R.id.tvRoomTitle);
        await(() -> "night talk".equals(title.getText().toString()));
        assertTrue(((TextView) room.findViewById(R.id.tvRoomId)).getText().toString().startsWith("房间id："));
        // its words are white, those in it too, on its ground: its own picture, else (as here) the dark default
        java.awt.image.BufferedImage ground = javax.imageio.ImageIO.read(room.getResources().openRawResource(R.drawable.call_bg_chat_room));
        int rgb = ground.getRGB(0, 0);
        assertTrue(((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 3 < 100);
        assertEquals(android.graphics.Color.WHITE, title.getCurrentTextColor());
        TextView ownerName = (TextView) row(room.findViewById(R.id.recyclerRoomUsers), "u" + ownerPhone.substring(5)).findViewById(R.id.tvName);
        assertEquals(android.graphics.Color.WHITE, ownerName.getCurrentTextColor());

        room.findViewById(R.id.tvSaySomething).performClick();
        ((EditText) room.findViewById(R.id.et_input)).setText("hello room");
        // the input bar slides up over the room's bottom bar, clear of its messages
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Rect messages = new Rect(), shown = new Rect();
        assertTrue(room.findViewById(R.id.recyclerMsg).getGlobalVisibleRect(messages));
        for (int id : new int[]{R.id.et_input, R.id.btn_send}) {
            assertTrue(room.findViewById(id).getGlobalVisibleRect(shown) && !Rect.intersects(messages, shown));
        }
        ScreenWaits.tap(room.findViewById(R.id.btn_send));
        assertTrue(ChatRoomMsgRecyclerView.getMsgList().size() > 0);
        // sent, a tap on the room outside the input closes it: it slides away off the room's bottom bar
        ScreenWaits.tap(title);
        await(() -> room.findViewById(R.id.inputLayout).getVisibility() == View.GONE);

        ShadowLooper.idleMainLooper(); // a tap lets the next through once the main thread runs
        await(() -> ((TextView) room.findViewById(R.id.tvApplyStatusMsg)).getText().toString().endsWith("位空缺"));
        room.findViewById(R.id.relApplyMicrophone).performClick();
        RoomApplyMicDialogFragment ask = (RoomApplyMicDialogFragment)
                await(() -> room.getSupportFragmentManager().findFragmentByTag("RoomApplyMicDialogFragment"));
        View confirm = await(() -> ask.getDialog() == null ? null : ask.getDialog().findViewById(R.id.tvConfirmApplyMic));
        confirm.performClick();
        await(() -> CallTestSupport.get("/pp_live/v1/Live/getApplyMicList?ticket_id=" + ownerTicket)
                .getJSONObject("info").getJSONArray("data").length() == 1);
    }
    @Test
    public void ownerForbidsTheMicOfASeatedGuest() throws Exception {
        String ownerPhone = newPhone();
        String owner = account(ownerPhone);
        String guestPhone = newPhone();
        String guest = account(guestPhone);
        String ownerTicket = loginAs(ownerPhone);
        LiveRoomChannelTest.connectIm(ownerTicket);
        openRoom(ownerTicket, "seats");
        data("/pp_api/v1/Call/chatRoomDetail?ticket_id=" + serverTicket(guestPhone) + "&chat_uuid=" + owner);
        data("/pp_api/v1/Call/applyMic?ticket_id=" + serverTicket(guestPhone) + "&chat_uuid=" + owner);
        data("/pp_live/v1/Live/agreeApplyMic?ticket_id=" + ownerTicket + "&apply_account_uuid=" + guest);

        // the owner back in his room, as the room opening screen sends him there
        CallRouter.openChatRoomPage(CallTestSupport.start(BaseBlankActivity.class));
        ChatRoomActivity room = startNext(ChatRoomActivity.class);
        await(() -> "seats".equals(((TextView) room.findViewById(R.id.tvRoomTitle)).getText().toString()));
        assertEquals(View.GONE, room.findViewById(R.id.tvFollow).getVisibility());  // no 关注 of himself
        room.findViewById(R.id.imgForbidMic).performClick();
        RoomOnMicMeetingListDialogFragment seats = (RoomOnMicMeetingListDialogFragment)
                await(() -> room.getSupportFragmentManager().findFragmentByTag("RoomUserDialogFragment"));
        tapOn(await(() -> seats.getDialog() == null ? null : seats.getDialog().findViewById(R.id.recyclerView)), "禁麦");
        await(() -> "1".equals(CallTestSupport.get("/pp_live/v1/Live/getOnMicMeetingList?ticket_id=" + ownerTicket)
                .getJSONObject("info").getJSONArray("data").getJSONObject(0).getString("is_mute")));
        // the row of those in the room marks his mic forbidden
        android.widget.ImageView mic = (android.widget.ImageView) row(room.findViewById(R.id.recyclerRoomUsers), "u" + guestPhone.substring(5)).findViewById(R.id.imgVoice);
        await(() -> org.robolectric.Shadows.shadowOf(mic.getDrawable()).getCreatedFromResId() == R.drawable.call_ic_room_online_voice_forbid);
    }

    /** An owner in his room logs out (设置, 退出登录): his room ends with his login and leaves the rooms' list. */
    @Test
    public void ownersRoomEndsWhenHeLogsOut() throws Exception {
        String ownerPhone = newPhone();
        String owner = account(ownerPhone);
        String ownerTicket = loginAs(ownerPhone);
        openRoom(ownerTicket, "logout");
        CallRouter.openChatRoomPage(CallTestSupport.start(BaseBlankActivity.class));
        ChatRoomActivity room = startNext(ChatRoomActivity.class);
        await(() -> "logout".equals(((TextView) room.findViewById(R.id.tvRoomTitle)).getText().toString()));
        ProfileRouter.toSettings();
        startNext(SettingActivity.class).findViewById(R.id.btnLoginOut).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> room.isFinishing());
        String other = newPhone();
        account(other);
        assertFalse(CallTestSupport.get("/pp_api/v1/Call/chatRoomList?ticket_id=" + serverTicket(other) + "&type=hot&page=1")
                .toString().contains(owner));
    }

    /** The owner speaks in his room, reported after a quiet guest in the same volume report: his talking sign shows. */
    @Test
    public void ownersTalkingShowsAfterAQuietSpeaker() throws Exception {
        String ownerPhone = newPhone();
        account(ownerPhone);
        String ownerTicket = loginAs(ownerPhone);
        openRoom(ownerTicket, "voices");
        CallRouter.openChatRoomPage(CallTestSupport.start(BaseBlankActivity.class));
        ChatRoomActivity room = startNext(ChatRoomActivity.class);
        await(() -> "voices".equals(((TextView) room.findViewById(R.id.tvRoomTitle)).getText().toString()));
        io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo guest = new io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo();
        guest.uid = 424242;
        guest.volume = 3;
        io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo owner = new io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo();
        owner.uid = 0;  // Agora's name for the local speaker, here the owner
        owner.volume = 120;
        de.greenrobot.event.EventBus.getDefault().post(new com.veltavio.zenraren.common.event.call.EventRoomAudioVolume(
                new io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo[]{guest, owner}));
        assertEquals(View.VISIBLE, room.findViewById(R.id.imgVoiceTalking).getVisibility());
    }

    /** The owner lets a guest who asked for a seat onto the mic from his room's list of requests. */
    @Test
    public void ownerLetsAGuestOntoTheMicFromTheRequests() throws Exception {
        String ownerPhone = newPhone();
        String owner = account(ownerPhone);
        String guestPhone = newPhone();
        String guest = account(guestPhone);
        String ownerTicket = loginAs(ownerPhone);
        openRoom(ownerTicket, "requests");
        data("/pp_api/v1/Call/applyMic?ticket_id=" + serverTicket(guestPhone) + "&chat_uuid=" + owner);
        CallRouter.openChatRoomPage(CallTestSupport.start(BaseBlankActivity.class));
        ChatRoomActivity room = startNext(ChatRoomActivity.class);
        await(() -> "requests".equals(((TextView) room.findViewById(R.id.tvRoomTitle)).getText().toString()));

        room.findViewById(R.id.imgManageUserMicrophone).performClick();
        RoomApplyMicListDialogFragment requests = (RoomApplyMicListDialogFragment)
                await(() -> room.getSupportFragmentManager().findFragmentByTag("RoomApplyMicListDialogFragment"));
        View list = await(() -> requests.getDialog() == null ? null : requests.getDialog().findViewById(R.id.recyclerViewApply));
        View asked = row(list, "u" + guestPhone.substring(5));
        // when he asked: today
        assertTrue(((TextView) asked.findViewById(R.id.tvApplyTime)).getText().toString()
                .startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
        tapOn(asked, "同意");
        await(() -> CallTestSupport.get("/pp_live/v1/Live/getOnMicMeetingList?ticket_id=" + ownerTicket)
                .getJSONObject("info").getJSONArray("data").toString().contains(guest));
        // no request left: the list says so, as it does when opened again
        await(() -> requests.getDialog().findViewById(R.id.relEmpty).getVisibility() == View.VISIBLE);
    }

    /** The card of a user in the room, opened by a tap on his name in the row of those in the room, once it shows him. */
    private static RoomUserDialogFragment card(ChatRoomActivity room, String name) throws Exception {
        Object before = room.getSupportFragmentManager().findFragmentByTag("RoomUserDialogFragment");
        tapOn(row(room.findViewById(R.id.recyclerRoomUsers), name), name);
        RoomUserDialogFragment card = (RoomUserDialogFragment) await(() -> {
            Object f = room.getSupportFragmentManager().findFragmentByTag("RoomUserDialogFragment");
            return f == before ? null : f;
        });
        await(() -> card.getDialog() != null && ((TextView) card.getDialog().findViewById(R.id.tvName)).length() > 0);
        return card;
    }

    private static String userFlag(String ticket, String owner, String uuid, String flag) throws Exception {
        return data("/pp_live/v1/Live/roomUserInfo?ticket_id=" + ticket + "&chat_uuid=" + owner + "&account_uuid=" + uuid).getString(flag);
    }

    /** From a seated guest's card the owner forbids him (a time from the list, confirmed; his room's messages tell it), frees him with one tap, takes him off the mic. */
    @Test
    public void ownerForbidsFreesAndUnseatsAGuestFromHisCard() throws Exception {
        String ownerPhone = newPhone();
        String owner = account(ownerPhone);
        String guestPhone = newPhone();
        String guest = account(guestPhone);
        String ownerTicket = loginAs(ownerPhone);
        LiveRoomChannelTest.connectIm(ownerTicket);
        openRoom(ownerTicket, "cards");
        String guestTicket = serverTicket(guestPhone);
        data("/pp_api/v1/Call/chatRoomDetail?ticket_id=" + guestTicket + "&chat_uuid=" + owner);
        data("/pp_api/v1/Call/applyMic?ticket_id=" + guestTicket + "&chat_uuid=" + owner);
        data("/pp_live/v1/Live/agreeApplyMic?ticket_id=" + ownerTicket + "&apply_account_uuid=" + guest);
        CallRouter.openChatRoomPage(CallTestSupport.start(BaseBlankActivity.class));
        ChatRoomActivity room = startNext(ChatRoomActivity.class);
        await(() -> "cards".equals(((TextView) room.findViewById(R.id.tvRoomTitle)).getText().toString()));

        card(room, "u" + guestPhone.substring(5)).getDialog().findViewById(R.id.relForbid).performClick();
        MaterialDialog times = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        assertEquals(4, times.getItems().size());
        times.getRecyclerView().findContainingItemView(await(() -> ScreenWaits.viewWithText(times.getWindow().getDecorView(),
                times.getItems().get(1).toString()))).performClick();
        MaterialDialog confirm = await(() -> ShadowDialog.getLatestDialog() != times ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        assertTrue(confirm.getContentView().getText().toString().endsWith("确定禁言3小时吗？"));
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> "1".equals(userFlag(ownerTicket, owner, guest, "is_block")));
        // his own room's messages tell it, as the room's do
        await(() -> ChatRoomMsgRecyclerView.getMsgList().stream().anyMatch(m -> m instanceof EventMsgJin
                && guest.equals(((EventMsgJin) m).getAccountUuid()) && "被房主禁言3小时".equals(((EventMsgJin) m).getMsgContent())));

        RoomUserDialogFragment card = card(room, "u" + guestPhone.substring(5));
        TextView forbid = (TextView) card.getDialog().findViewById(R.id.tvForbid);
        assertEquals("解禁", forbid.getText().toString());
        card.getDialog().findViewById(R.id.relForbid).performClick();
        await(() -> "禁言".equals(forbid.getText().toString()));
        assertEquals("0", userFlag(ownerTicket, owner, guest, "is_block"));

        View kick = card.getDialog().findViewById(R.id.relKickMic);
        assertEquals(View.VISIBLE, kick.getVisibility());
        kick.performClick();
        await(() -> kick.getVisibility() == View.GONE);
        assertEquals("0", userFlag(ownerTicket, owner, guest, "is_meeting"));
    }

    /** The owner's 关注 and 解禁 on a guest's card that the server refuses: each takes the card's loading bar away again. */
    @Test
    public void refusedRequestsOnACardEndItsLoading() throws Exception {
        String ownerPhone = newPhone();
        String owner = account(ownerPhone);
        String guestPhone = newPhone();
        String guest = account(guestPhone);
        String ownerTicket = loginAs(ownerPhone);
        LiveRoomChannelTest.connectIm(ownerTicket);
        openRoom(ownerTicket, "refused");
        String guestTicket = serverTicket(guestPhone);
        data("/pp_api/v1/Call/chatRoomDetail?ticket_id=" + guestTicket + "&chat_uuid=" + owner);
        data("/pp_api/v1/User/handleBlackList?ticket_id=" + guestTicket + "&black_uuid=" + owner + "&status=1");
        data("/pp_live/v1/Live/forbid?ticket_id=" + ownerTicket + "&chat_uuid=" + owner + "&account_uuid=" + guest + "&type=short");
        CallRouter.openChatRoomPage(CallTestSupport.start(BaseBlankActivity.class));
        ChatRoomActivity room = startNext(ChatRoomActivity.class);
        android.app.Dialog card = card(room, "u" + guestPhone.substring(5)).getDialog();
        View loading = card.findViewById(R.id.loadBar);
        card.findViewById(R.id.tvFollow).performClick();
        await(() -> toasted("对方已将你加入黑名单"));
        assertEquals(View.GONE, loading.getVisibility());
        data("/pp_api/v1/Call/closeChatRoom?ticket_id=" + ownerTicket);  // ended from his other phone, the card still open
        card.findViewById(R.id.relForbid).performClick();
        await(() -> toasted("聊天室已关闭"));
        assertEquals(View.GONE, loading.getVisibility());
    }

    /**
     * The row of those in a full room ends in "more", which lists them all (the owner on his seat among
     * them); minimized, the room's screen goes while the room goes on, and entering it again brings it back as
     * it was (his own line still on its public screen).
     */
    @Test
    public void aGuestSeesAllInAFullRoomAndMinimizesIt() throws Exception {
        String ownerPhone = newPhone();
        String owner = account(ownerPhone);
        String ownerTicket = serverTicket(ownerPhone);
        openRoom(ownerTicket, "full");
        for (int i = 0; i < 15; i++) {
            String other = newPhone();
            account(other);
            data("/pp_api/v1/Call/chatRoomDetail?ticket_id=" + serverTicket(other) + "&chat_uuid=" + owner);
        }
        String phone = newPhone();
        account(phone);
        List<String> joined = LiveRoomChannelTest.connectIm(loginAs(phone));
        ARouter.getInstance().build(CallRoutes.chatRoom).withString("chatUuid", owner)
                .withBoolean("isRoomOwner", false).navigation();
        ActivityController<ChatRoomActivity> screen = Robolectric.buildActivity(ChatRoomActivity.class,
                await(CallTestSupport::nextScreen)).setup();
        ChatRoomActivity room = screen.get();
        // the room's detail too: "more" does nothing without it, and the list below may come first (pushed as it is asked for)
        await(() -> joined.contains(owner) && "full".equals(((TextView) room.findViewById(R.id.tvRoomTitle)).getText().toString()));
        RecyclerView users = (RecyclerView) room.findViewById(R.id.recyclerRoomUsers);
        await(() -> users.getAdapter().getItemCount() == 18);
        users.scrollToPosition(17);
        await(() -> users.findViewHolderForAdapterPosition(17)).itemView.findViewById(R.id.imgAvatar).performClick();
        RoomAllOnlineDialogFragment all = (RoomAllOnlineDialogFragment)
                await(() -> room.getSupportFragmentManager().findFragmentByTag("RoomAllOnlineDialogFragment"));
        View everyone = await(() -> all.getDialog() == null ? null : all.getDialog().findViewById(R.id.recyclerViewOnline));
        await(() -> ScreenWaits.viewWithText(everyone, "u" + ownerPhone.substring(5)));
        assertTrue(((RecyclerView) everyone).getAdapter().getItemCount() >= 17);
        all.dismiss();

        room.findViewById(R.id.tvSaySomething).performClick();
        ((EditText) room.findViewById(R.id.et_input)).setText("before a break");
        room.findViewById(R.id.btn_send).performClick();
        CallGameState state = CallManager.getInstance().getCallGameState();
        ShadowSettings.setCanDrawOverlays(true);
        room.findViewById(R.id.btnMinimizeClose).performClick();
        assertTrue(room.isFinishing());
        screen.destroy();
        assertSame(state, CallManager.getInstance().getCallGameState());
        Thread.sleep(1000); // the room goes on minimized: he is still counted in it (its owner and 16 guests)
        assertEquals("17", data("/pp_api/v1/Call/chatRoomDetail?ticket_id=" + ownerTicket + "&chat_uuid=" + owner).getString("onlines"));

        ChatRoomActivity back = enter(owner);
        await(() -> "full".equals(((TextView) back.findViewById(R.id.tvRoomTitle)).getText().toString()));
        assertTrue(ChatRoomMsgRecyclerView.getMsgList().stream().anyMatch(m -> m instanceof EventMsgChat && "before a break".equals(((EventMsgChat) m).getMsgContent())));

        // minimized again, he enters another room: he is in that one (its voice, its messages), this one left
        back.findViewById(R.id.btnMinimizeClose).performClick();
        String nextPhone = newPhone();
        String next = account(nextPhone);
        openRoom(serverTicket(nextPhone), "next");
        ChatRoomActivity other = enter(next);
        await(() -> "next".equals(((TextView) other.findViewById(R.id.tvRoomTitle)).getText().toString()));
        assertEquals(next, CallManager.getInstance().getCallGameState().getRoomId());
        assertTrue(ChatRoomMsgRecyclerView.getMsgList().stream().noneMatch(m -> m instanceof EventMsgChat && "before a break".equals(((EventMsgChat) m).getMsgContent())));
    }

    /** A guest whom the owner blocked can't follow him from his room: its 关注 is refused with the reason and stays. */
    @Test
    public void aBlockedGuestCannotFollowTheOwnerFromHisRoom() throws Exception {
        String ownerPhone = newPhone();
        String owner = account(ownerPhone);
        String ownerTicket = serverTicket(ownerPhone);
        openRoom(ownerTicket, "no fans");
        String guestPhone = newPhone();
        String guest = account(guestPhone);
        data("/pp_api/v1/User/handleBlackList?ticket_id=" + ownerTicket + "&black_uuid=" + guest + "&status=1");
        loginAs(guestPhone);
        ChatRoomActivity room = enter(owner);
        View follow = room.findViewById(R.id.tvFollow);
        await(() -> follow.getVisibility() == View.VISIBLE);
        ScreenWaits.tap(follow);
        await(() -> toasted("对方已将你加入黑名单"));
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals("0", data("/pp_api/v1/Call/chatRoomDetail?ticket_id=" + serverTicket(guestPhone) + "&chat_uuid=" + owner).getString("is_follow"));
    }

    /** Taps the room's close button and confirms; answers the confirmation. */
    private static MaterialDialog closeConfirmed(ChatRoomActivity room) throws Exception {
        room.findViewById(R.id.imgCloseRoom).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认关闭聊天室吗", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        return confirm;
    }

    private static ChatRoomActivity enter(String owner) throws Exception {
        ARouter.getInstance().build(CallRoutes.chatRoom).withString("chatUuid", owner)
                .withBoolean("isRoomOwner", false).navigation();
        return startNext(ChatRoomActivity.class);
    }

    /**
     * A guest's close only takes him out; the owner's close ends the room (he is told, then his
     * screen ends), and a guest who comes to it then is told it is closed.
     */
    @Test
    public void onlyTheOwnersCloseEndsTheRoom() throws Exception {
        String ownerPhone = newPhone();
        String owner = account(ownerPhone);
        String ownerTicket = serverTicket(ownerPhone);
        openRoom(ownerTicket, "bye");
        String guestPhone = newPhone();
        account(guestPhone);
        loginAs(guestPhone);
        ChatRoomActivity room = enter(owner);
        await(() -> "bye".equals(((TextView) room.findViewById(R.id.tvRoomTitle)).getText().toString()));
        closeConfirmed(room);
        assertTrue(room.isFinishing());

        loginAs(ownerPhone);
        CallRouter.openChatRoomPage(CallTestSupport.start(BaseBlankActivity.class));
        ChatRoomActivity mine = startNext(ChatRoomActivity.class);
        await(() -> "bye".equals(((TextView) mine.findViewById(R.id.tvRoomTitle)).getText().toString()));
        MaterialDialog confirm = closeConfirmed(mine);
        MaterialDialog closed = await(() -> ShadowDialog.getLatestDialog() != confirm ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        closed.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(mine.isFinishing());

        loginAs(guestPhone);
        ChatRoomActivity late = enter(owner);
        MaterialDialog told = await(() -> ShadowDialog.getLatestDialog() != closed ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        await(() -> "聊天室已关闭".equals(told.getContentView().getText().toString()));
        told.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(late.isFinishing());
    }
}
