package com.veltavio.zenraren.call;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.CallRoutes;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.call.activity.CallActivity;
import com.veltavio.zenraren.user.activity.PersonalHomePageActivity;
import com.veltavio.zenraren.call.activity.CallerContactActivity;
import com.veltavio.zenraren.call.activity.CallFinishActivity;
import com.veltavio.zenraren.call.activity.ChatRoomActivity;
import com.veltavio.zenraren.call.activity.RecommendCallHostActivity;
import com.veltavio.zenraren.call.activity.ReportActivity;
import com.veltavio.zenraren.call.fragment.RoomUserDialogFragment;
import com.veltavio.zenraren.call.helper.CallHelper;
import com.veltavio.zenraren.call.msg.ChatRoomMsgRecyclerView;
import com.veltavio.zenraren.common.event.live.EventMsgGift;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.utils.PreferenceUtils;
import com.veltavio.zenraren.live.LiveRoomChannelTest;
import com.veltavio.zenraren.module.main.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Call jobs joined late: the voice room's red packet button as the app's config switches it at the start, a
 * platform manager's warning and ban of a voice room, the rating of a call from its summary, and
 * the invite code of a guild.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CallJoinsTest extends CallTestSupport {

    @After
    public void configOn() throws Exception {
        data("/_standin/config?chat_red_packet_open=1");
    }

    /** The app starts (the splash loads the config) and the user enters the room: the room's red packet button. */
    private static View redPacketButtonAfterStart(String owner, String open) throws Exception {
        data("/_standin/config?chat_red_packet_open=" + open);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> "1".equals(open) == PreferenceUtils.getInstance().getBoolean("call_chat_room_red_packet_open"));
        await(CallTestSupport::nextScreen);  // the navigation comes after the splash's startup task (800 ms at least), not with the config
        while (nextScreen() != null) {
            // the splash's own screens (the navigation) are passed over
        }
        ARouter.getInstance().build(CallRoutes.chatRoom).withString("chatUuid", owner)
                .withBoolean("isRoomOwner", false).navigation();
        ChatRoomActivity room = startNext(ChatRoomActivity.class);
        View button = room.findViewById(R.id.imgRoomRad);
        room.findViewById(R.id.imgCloseRoom).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        return button;
    }

    /** The voice room's red packet button shows when the app's config switches red packets on, and not when off. */
    @Test
    public void configSwitchesTheRoomsRedPacketButton() throws Exception {
        String ownerPhone = newPhone();
        String owner = account(ownerPhone);
        openRoom(serverTicket(ownerPhone), "config");
        String phone = newPhone();
        account(phone);
        loginAs(phone);
        assertEquals(View.VISIBLE, redPacketButtonAfterStart(owner, "1").getVisibility());
        assertEquals(View.GONE, redPacketButtonAfterStart(owner, "0").getVisibility());
    }

    /** After a paid call the caller reports the host from the summary (the report screen closes once sent), and rates the call (4 stars, 声音好听); the server keeps the rating and the host's page counts the tag. */
    @Test
    public void callerRatesTheCallFromItsSummary() throws Exception {
        String hostPhone = newPhone();
        String host = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + host + "&price=10");
        String phone = newPhone();
        beans(account(phone), 100);
        String ticket = loginAs(phone);
        CallActivity call = talkingTo(hostPhone, host);
        call.findViewById(R.id.btnHangUp).performClick();

        Intent summary = await(CallTestSupport::nextScreen);
        CallFinishActivity finish = Robolectric.buildActivity(CallFinishActivity.class, summary).setup().get();
        RatingBar stars = await(() -> (RatingBar) finish.findViewById(R.id.ratingBar));
        finish.findViewById(R.id.tvInform).performClick();
        ReportActivity report = startNext(ReportActivity.class);
        ViewGroup reasons = (ViewGroup) report.findViewById(R.id.flowLayout);
        await(() -> reasons.getChildCount() > 0);
        reasons.getChildAt(0).performClick();
        ((EditText) report.findViewById(R.id.editReportTxt)).setText("rude");
        report.findViewById(R.id.tvSubmitReport).performClick();
        await(report::isFinishing);
        assertTrue(toasted("举报成功，我们会尽快处理"));

        stars.setRating(4);
        tapOn(finish.getWindow().getDecorView(), "声音好听");
        finish.findViewById(R.id.btnReviewCall).performClick();
        await(() -> toasted("评价成功"));
        await(finish::isFinishing);
        assertEquals(4, get("/pp_api/v1/Call/callHistory?ticket_id=" + ticket + "&page=1")
                .getJSONObject("info").getJSONArray("data").getJSONObject(0).getInt("review_star"));
        org.json.JSONObject tag = data("/pp_api/v1/Call/forumAccountInfo?ticket_id=" + ticket + "&account_uuid=" + host)
                .getJSONObject("caller_info").getJSONArray("review_tag").getJSONObject(0);
        assertEquals("声音好听", tag.getString("tag_name"));
        assertEquals("1", tag.getString("tag_number"));
    }

    /** The host hangs up: the caller's summary is the server's, whose tags he rates the call with. */
    @Test
    public void callerRatesACallTheHostHungUp() throws Exception {
        String hostPhone = newPhone();
        String host = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + host + "&price=10");
        String phone = newPhone();
        beans(account(phone), 100);
        String ticket = loginAs(phone);
        String callUuid = talkingTo(hostPhone, host).getCallPresenter().getChannelInfo().getCallChannelUUid();
        data("/pp_api/v1/Call/endCall?ticket_id=" + serverTicket(hostPhone) + "&call_uuid=" + callUuid);
        CallJobsTest.push(CallHelper.PUSH_END, callUuid);

        CallFinishActivity finish = Robolectric.buildActivity(CallFinishActivity.class, await(CallTestSupport::nextScreen)).setup().get();
        await(() -> (RatingBar) finish.findViewById(R.id.ratingBar)).setRating(5);
        tapOn(finish.getWindow().getDecorView(), "声音好听");
        finish.findViewById(R.id.btnReviewCall).performClick();
        await(() -> toasted("评价成功"));
        assertEquals("声音好听", data("/pp_api/v1/Call/forumAccountInfo?ticket_id=" + ticket + "&account_uuid=" + host)
                .getJSONObject("caller_info").getJSONArray("review_tag").getJSONObject(0).getString("tag_name"));
    }

    /** The caller closes the summary unrated by a tap on its 关闭 where it shows (a phone's 360x640dp screen): the call keeps no rating. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void callerClosesTheSummaryUnrated() throws Exception {
        String hostPhone = newPhone();
        String host = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + host + "&price=10");
        String phone = newPhone();
        beans(account(phone), 100);
        String ticket = loginAs(phone);
        talkingTo(hostPhone, host).findViewById(R.id.btnHangUp).performClick();

        CallFinishActivity finish = Robolectric.buildActivity(CallFinishActivity.class, await(CallTestSupport::nextScreen)).setup().get();
        tapOn(finish.getWindow().getDecorView(), "关闭");
        await(finish::isFinishing);
        assertEquals(0, get("/pp_api/v1/Call/callHistory?ticket_id=" + ticket + "&page=1")
                .getJSONObject("info").getJSONArray("data").getJSONObject(0).optInt("review_star"));
    }

    /**
     * A platform manager in a voice room opens its owner's card ("管理"): he warns the owner (a kind
     * from the list), then bans the room: he sees it banned, and its owner can't open it again.
     */
    @Test
    public void managerWarnsTheOwnerAndBansHisRoom() throws Exception {
        String ownerPhone = newPhone();
        String owner = account(ownerPhone);
        String ownerTicket = serverTicket(ownerPhone);
        openRoom(ownerTicket, "banned");
        String phone = newPhone();
        data("/_standin/call/manager?account_uuid=" + account(phone) + "&manage_type=1");
        List<String> joined = LiveRoomChannelTest.connectIm(loginAs(phone));
        ARouter.getInstance().build(CallRoutes.chatRoom).withString("chatUuid", owner)
                .withBoolean("isRoomOwner", false).navigation();
        ChatRoomActivity room = startNext(ChatRoomActivity.class);
        await(() -> joined.contains(owner) && "banned".equals(((TextView) room.findViewById(R.id.tvRoomTitle)).getText().toString()));

        TextView manage = managerCard(room);
        assertEquals("管理", manage.getText().toString());
        manage.performClick();
        ScreenWaits.pick("警告");
        ScreenWaits.pick("广告");
        await(() -> toasted("警告成功"));

        managerCard(room).performClick();
        MaterialDialog actions = ScreenWaits.pick("封禁");
        MaterialDialog confirm = await(() -> ShadowDialog.getLatestDialog() != actions ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals("确定封禁该房主吗？", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> toasted("封禁成功"));
        TextView out = (TextView) room.findViewById(R.id.tvRoomOwnerOut);
        await(() -> out.getVisibility() == View.VISIBLE && "聊天室已被封禁".equals(out.getText().toString()));
        assertEquals("聊天室已被封禁", get("/pp_live/v1/Live/openChatRoom?ticket_id=" + ownerTicket + "&title=again&cover_url=&position=")
                .getString("msg"));
        // a host, he goes online for calls and back to rest (his settings' 当前状态): his room stays banned
        data("/_standin/call/host?account_uuid=" + owner + "&online=0");
        data("/pp_api/v1/Call/callHostSetting?ticket_id=" + ownerTicket + "&call_status=1");
        data("/pp_api/v1/Call/callHostSetting?ticket_id=" + ownerTicket + "&call_status=0");
        assertEquals("聊天室已被封禁", get("/pp_live/v1/Live/openChatRoom?ticket_id=" + ownerTicket + "&title=again&cover_url=&position=")
                .getString("msg"));
    }

    /**
     * A platform manager in a voice room forbids a seated guest from the guest's card (a time, confirmed) and
     * takes him off the mic: the server keeps both, and the room is told who forbade him.
     */
    @Test
    public void managerForbidsAndUnseatsAGuestFromHisCard() throws Exception {
        String ownerPhone = newPhone();
        String owner = account(ownerPhone);
        String ownerTicket = serverTicket(ownerPhone);
        openRoom(ownerTicket, "managed");
        String guestPhone = newPhone();
        String guest = account(guestPhone);
        String guestTicket = serverTicket(guestPhone);
        data("/pp_api/v1/Call/chatRoomDetail?ticket_id=" + guestTicket + "&chat_uuid=" + owner);
        data("/pp_api/v1/Call/applyMic?ticket_id=" + guestTicket + "&chat_uuid=" + owner);
        data("/pp_live/v1/Live/agreeApplyMic?ticket_id=" + ownerTicket + "&apply_account_uuid=" + guest);
        String phone = newPhone();
        data("/_standin/call/manager?account_uuid=" + account(phone) + "&manage_type=2");
        List<String> joined = LiveRoomChannelTest.connectIm(loginAs(phone));
        ARouter.getInstance().build(CallRoutes.chatRoom).withString("chatUuid", owner)
                .withBoolean("isRoomOwner", false).navigation();
        ChatRoomActivity room = startNext(ChatRoomActivity.class);
        await(() -> joined.contains(owner) && "managed".equals(((TextView) room.findViewById(R.id.tvRoomTitle)).getText().toString()));

        String name = "u" + guestPhone.substring(5);
        tapOn(row(room.findViewById(R.id.recyclerRoomUsers), name), name);
        RoomUserDialogFragment card = await(() -> (RoomUserDialogFragment) room.getSupportFragmentManager().findFragmentByTag("RoomUserDialogFragment"));
        View forbid = await(() -> card.getDialog() == null ? null : card.getDialog().findViewById(R.id.relForbid));
        await(() -> ((TextView) card.getDialog().findViewById(R.id.tvName)).length() > 0 && forbid.getVisibility() == View.VISIBLE);  // his card loaded
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        forbid.performClick();
        MaterialDialog times = await(() -> ShadowDialog.getLatestDialog() != before ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        times.getRecyclerView().findContainingItemView(await(() -> ScreenWaits.viewWithText(times.getWindow().getDecorView(),
                times.getItems().get(1).toString()))).performClick();
        MaterialDialog confirm = await(() -> ShadowDialog.getLatestDialog() != times ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        String info = "/pp_live/v1/Live/roomUserInfo?ticket_id=" + ownerTicket + "&chat_uuid=" + owner + "&account_uuid=" + guest;
        await(() -> "1".equals(data(info).getString("is_block")));
        await(() -> ChatRoomMsgRecyclerView.getMsgList().stream().anyMatch(m -> m instanceof com.veltavio.zenraren.common.event.live.EventMsgJin
                && "被管理员禁言3小时".equals(((com.veltavio.zenraren.common.event.live.EventMsgJin) m).getMsgContent())));
        // the card went with the list of times: opened again, its 抱下麦
        tapOn(row(room.findViewById(R.id.recyclerRoomUsers), name), name);
        RoomUserDialogFragment again = await(() -> {
            Object f = room.getSupportFragmentManager().findFragmentByTag("RoomUserDialogFragment");
            return f == card ? null : (RoomUserDialogFragment) f;
        });
        View unseat = await(() -> again.getDialog() == null ? null : again.getDialog().findViewById(R.id.relKickMic));
        await(() -> ((TextView) again.getDialog().findViewById(R.id.tvName)).length() > 0 && unseat.getVisibility() == View.VISIBLE);
        unseat.performClick();
        await(() -> toasted("强制下麦成功"));
        assertEquals("0", data(info).getString("is_meeting"));
    }

    /** The owner's card as a tap on his avatar opens it for a manager: its manage button, once his card is loaded. */
    private static TextView managerCard(ChatRoomActivity room) throws Exception {
        room.findViewById(R.id.imgRoomOwnerAvatar).performClick();
        RoomUserDialogFragment card = await(() -> (RoomUserDialogFragment) room.getSupportFragmentManager().findFragmentByTag("RoomUserDialogFragment"));
        await(() -> card.getDialog() != null && !"".equals(((TextView) card.getDialog().findViewById(R.id.tvName)).getText().toString()));
        return (TextView) card.getDialog().findViewById(R.id.tvReport);
    }


    /**
     * The application's last step checks the invite code given: an unknown one is refused and
     * cleared; a guild's is named for the applicant to confirm, and the application goes in under it.
     */
    @Test
    public void applicantGivesAGuildsInviteCode() throws Exception {
        String code = "g" + newPhone();
        data("/_standin/call/guild?invite_code=" + code + "&title=Moon");
        String phone = newPhone();
        account(phone);
        String ticket = loginAs(phone);
        start(BaseBlankActivity.class);
        CallRouter.toApplyCaller("{\"name\":\"intro.aac\",\"duration\":\"8\"}", "[{\"img_name\":\"/id.jpg\"}]", false);
        CallerContactActivity contact = startNext(CallerContactActivity.class);
        assertFalse(contact.findViewById(R.id.tvComplete).isEnabled());  // 完成 waits for a contact
        ((EditText) contact.findViewById(R.id.etContact)).setText("13800001111");
        EditText invite = (EditText) contact.findViewById(R.id.etInviteCode);
        invite.setText("nosuch");
        contact.findViewById(R.id.tvComplete).performClick();
        await(() -> toasted("该邀请码不存在，请确认后填写"));
        assertEquals("", invite.getText().toString());

        invite.setText(code);
        contact.findViewById(R.id.tvComplete).performClick();
        MaterialDialog confirm = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        assertEquals("邀请码属于\"Moon\",确认绑定该公会吗？", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        await(contact::isFinishing);
        assertEquals(0, data("/pp_api/v1/Call/callerSetting?ticket_id=" + ticket).getInt("status"));
    }

    /** A call to a resting host opens the suggestions (as the server names them): online hosts, not him; one of them is called from there. */
    @Test
    public void restingHostsSuggestionsLeadToACall() throws Exception {
        String resting = newPhone();
        String restingUuid = account(resting);
        data("/_standin/call/host?account_uuid=" + restingUuid + "&price=10&online=0");
        String onlinePhone = newPhone();
        data("/_standin/call/host?account_uuid=" + account(onlinePhone) + "&price=10");
        String phone = newPhone();
        beans(account(phone), 100);
        loginAs(phone);
        PersonalHomePageActivity dialler = dialFromHisPage(restingUuid);
        RecommendCallHostActivity suggestions = startNext(RecommendCallHostActivity.class);
        View page = await(() -> {  // the suggestions come with the server's answer
            Fragment shown = suggestions.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
            return shown == null ? null : shown.getView();
        });
        assertEquals("聊主休息中", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 0);
        assertNull(ScreenWaits.viewWithText(list, "u" + resting.substring(5)));
        assertTrue(top(page.findViewById(R.id.tvTryTip)) < top(list));  // the head, then the list

        // his row may come after other tests' newer online hosts; the suggestions close at the tap, the call is confirmed below them
        View row = row(list, "u" + onlinePhone.substring(5));
        assertEquals(top(row.findViewById(R.id.imgAvatar)), top(row.findViewById(R.id.imgCall)));  // one line
        tapOn(row, "通话");
        StandInServer.confirmCall(dialler, true);
        startNext(CallActivity.class);
    }

    /** For a video call: a resting host's video button suggests the hosts free for video, each at his video price, not a voice-only host. */
    @Test
    public void restingHostsSuggestionsForAVideoCallTakeVideo() throws Exception {
        String resting = account(newPhone());
        data("/_standin/call/host?account_uuid=" + resting + "&price=10&online=0&video_intro=" + StandInServer.start() + "/img/v.mp4");
        String videoPhone = newPhone();
        data("/_standin/call/host?account_uuid=" + account(videoPhone) + "&price=10&video_price=30&video_intro=" + StandInServer.start() + "/img/v.mp4");
        String voicePhone = newPhone();  // the newest online host, first of the hosts
        data("/_standin/call/host?account_uuid=" + account(voicePhone) + "&price=10");
        String phone = newPhone();
        beans(account(phone), 100);
        loginAs(phone);
        dialFromHisPage(resting, R.id.llVideoCall);
        RecommendCallHostActivity suggestions = startNext(RecommendCallHostActivity.class);
        RecyclerView list = await(() -> {
            Fragment shown = suggestions.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
            return shown == null || shown.getView() == null ? null : (RecyclerView) shown.getView().findViewById(R.id.recyclerView);
        });
        View row = row(list, "u" + videoPhone.substring(5));
        assertEquals("30趣豆/分钟", ((TextView) row.findViewById(R.id.tvUserPrice)).getText().toString());
        assertNull(ScreenWaits.viewWithText(list, "u" + voicePhone.substring(5)));
    }

    /** A guest follows the room's owner from the room (his card reads his level, age and star sign), and sends him a gift from the room's gift panel: his beans pay for it and the room shows it (its banner names the gift). */
    @Test
    public void aGuestFollowsTheOwnerAndSendsAGift() throws Exception {
        String ownerPhone = newPhone();
        String owner = data("/_standin/account?mobile=" + ownerPhone + "&password=" + cn.evterix.lib.okhttp.utils.StringUtils.entryPassword("pass123")
                + "&nickname=u" + ownerPhone.substring(5) + "&zenraren_level=4").getString("account_uuid");  // an owner of level 4, as the backend keeps it
        String ownerTicket = serverTicket(ownerPhone);
        data("/pp_account/v1/Account/updatePersonalInfo?ticket_id=" + ownerTicket + "&birth="  // born 2000-04-05, in Hangzhou
                + java.time.LocalDate.of(2000, 4, 5).atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond() + "&baseaddr=330000,330100");
        openRoom(ownerTicket, "gifts");
        String phone = newPhone();
        beans(account(phone), 100);
        String ticket = loginAs(phone);
        ARouter.getInstance().build(CallRoutes.chatRoom).withString("chatUuid", owner)
                .withBoolean("isRoomOwner", false).navigation();
        ChatRoomActivity room = startNext(ChatRoomActivity.class);
        View follow = room.findViewById(R.id.tvFollow);
        // the button answers once the room's detail (which sets it from the server's follow) is shown
        await(() -> ((TextView) room.findViewById(R.id.tvRoomOwnerName)).length() > 0);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        await(() -> follow.getVisibility() == View.GONE);
        assertEquals("1", data("/pp_api/v1/Call/chatRoomDetail?ticket_id=" + ticket + "&chat_uuid=" + owner).getString("is_follow"));
        // a follow as any other: his card, opened by his avatar, says so
        room.findViewById(R.id.imgRoomOwnerAvatar).performClick();
        RoomUserDialogFragment card = (RoomUserDialogFragment) await(() -> room.getSupportFragmentManager().findFragmentByTag("RoomUserDialogFragment"));
        await(() -> card.getDialog() != null && "已关注".equals(((TextView) card.getDialog().findViewById(R.id.tvFollow)).getText().toString()));
        assertEquals("Lv.4", ((TextView) card.getDialog().findViewById(R.id.tvAccountLv)).getText().toString());
        String age = java.time.Period.between(java.time.LocalDate.of(2000, 4, 5), java.time.LocalDate.now()).getYears() + "岁";
        assertEquals(age, ((TextView) card.getDialog().findViewById(R.id.tvAge)).getText().toString());
        assertEquals("白羊座", ((TextView) card.getDialog().findViewById(R.id.tvConstellation)).getText().toString());
        TextView fans = card.getDialog().findViewById(R.id.tvFansValue);
        assertEquals("1", fans.getText().toString());
        card.getDialog().findViewById(R.id.tvFollow).performClick(); // 已关注 again unfollows: one fan fewer, as his card opened again reads
        await(() -> "关注".equals(((TextView) card.getDialog().findViewById(R.id.tvFollow)).getText().toString()));
        assertEquals("0", fans.getText().toString());
        assertEquals("0", data("/pp_api/v1/Call/chatRoomDetail?ticket_id=" + ticket + "&chat_uuid=" + owner).getString("is_follow"));
        card.dismiss();

        tapOn(room.findViewById(R.id.relBottomBar), "礼物");
        RecyclerView gifts = await(() -> (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerCallGifts));
        await(() -> gifts.getChildCount() > 0);
        gifts.getChildAt(0).performClick();
        await(() -> balance(ticket) < 100);
        await(() -> shown(EventMsgGift.class));
        // a banner over the room tells it, with the gift's name (the panel's first)
        View banner = await(() -> ScreenWaits.viewWithText(room.findViewById(R.id.layoutGiftDisplay), "u" + phone.substring(5) + " 送出 玫瑰 x1"));
        assertTrue(banner.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    private static int top(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy[1];
    }

    private static boolean shown(Class<?> type) {
        for (Object msg : ChatRoomMsgRecyclerView.getMsgList()) {
            if (type.isInstance(msg)) {
                return true;
            }
        }
        return false;
    }
}
