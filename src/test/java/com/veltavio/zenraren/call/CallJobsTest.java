package com.veltavio.zenraren.call;

import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.call.activity.CallActivity;
import com.veltavio.zenraren.user.activity.PersonalHomePageActivity;
import com.veltavio.zenraren.call.dao.CallPresenter;
import com.veltavio.zenraren.call.fragment.CallHomeFragment;
import com.alibaba.android.arouter.thread.DefaultPoolExecutor;
import com.veltavio.zenraren.call.helper.CallHelper;
import com.veltavio.zenraren.call.service.GetCallOnlineService;
import com.veltavio.zenraren.common.bean.call.CallFinishInfo;
import com.veltavio.zenraren.common.channel.CallChannelManager;
import com.veltavio.zenraren.common.event.EventCallIMSuccess;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.live.LiveRoomChannelTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.veltavio.zenraren.call.CallTestSupport.await;
import static com.veltavio.zenraren.call.CallTestSupport.balance;
import static com.veltavio.zenraren.call.CallTestSupport.beans;
import static com.veltavio.zenraren.call.CallTestSupport.callInfo;
import static com.veltavio.zenraren.call.CallTestSupport.data;
import static com.veltavio.zenraren.call.CallTestSupport.loginAs;
import static com.veltavio.zenraren.call.CallTestSupport.newPhone;
import static com.veltavio.zenraren.call.CallTestSupport.account;
import static com.veltavio.zenraren.call.CallTestSupport.serverTicket;
import static com.veltavio.zenraren.call.CallTestSupport.start;
import static com.veltavio.zenraren.call.CallTestSupport.startNext;
import static com.veltavio.zenraren.call.CallTestSupport.toasted;
import static com.veltavio.zenraren.call.CallTestSupport.nextScreen;
import static com.veltavio.zenraren.call.CallTestSupport.tapOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The 1-to-1 call as its entries start it (the personal page's call button, which reaches the confirm dialog and
 * "/call/Call"), against the stand-in server: ringing, the pick-up pushed by the server,
 * talking with its clock and charge, the hang-up, the summary and the history.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CallJobsTest extends CallTestSupport {

    /** The server's push that the IM connection hands on, as the call channel relays it. */
    static void push(String type, String callUuid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("call_uuid", callUuid);
        CallHelper.handlePush(RuntimeEnvironment.getApplication(), map);
    }

    @Test
    public void callerTalksToHostAndSeesTheSummaryAndHistory() throws Exception {
        String hostPhone = newPhone();
        String hostUuid = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + hostUuid + "&price=10");
        String phone = newPhone();
        String me = account(phone);
        beans(me, 100);
        String ticket = loginAs(phone);
        LiveRoomChannelTest.connectIm(ticket);

        // his personal page dials: "/call/Call", taken over by RouterCallInterceptor
        StandInServer.confirmCall(dialFromHisPage(hostUuid), true);
        CallActivity call = startNext(CallActivity.class);
        TextView state = (TextView) call.findViewById(R.id.tvCallState);
        assertEquals("正在等待对方接听...", state.getText().toString());

        String callUuid = call.getCallPresenter().getChannelInfo().getCallChannelUUid();
        awaitRinging(hostUuid);
        // the host picks up: the server's push reaches this call screen over IM
        data("/pp_api/v1/Call/acceptCall?ticket_id=" + serverTicket(hostPhone) + "&call_uuid=" + callUuid);
        await(() -> "通话中".equals(state.getText().toString()));
        assertEquals(90, balance(ticket));
        // talking: the call's buttons lie clear of the messages
        Rect messages = new Rect(), shown = new Rect();
        await(() -> call.findViewById(R.id.msg_lay).getGlobalVisibleRect(messages));
        for (int id : new int[]{R.id.tvCallMute, R.id.tvCallReport, R.id.tvCallSpeaker, R.id.btnCallGift, R.id.btnHangUp}) {
            assertTrue(call.findViewById(id).getGlobalVisibleRect(shown) && !Rect.intersects(messages, shown));
        }
        // mute and speaker while talking: each button shows its new state
        TextView mute = (TextView) call.findViewById(R.id.tvCallMute);
        mute.performClick();
        assertEquals("取消静音", mute.getText().toString());
        mute.performClick();
        assertEquals("静音", mute.getText().toString());
        call.findViewById(R.id.tvCallSpeaker).performClick();
        assertTrue(call.findViewById(R.id.tvCallSpeaker).isSelected());

        // a minute and a second of talk: the clock shows it and the second minute is paid
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("01:01", ((TextView) call.findViewById(R.id.tvCallTalkTime)).getText().toString());
        await(() -> balance(ticket) == 80);

        tapOn(call.findViewById(R.id.callView), "挂断");
        Intent summary = await(CallTestSupport::nextScreen);
        CallFinishInfo info = summary.getParcelableExtra("callFinishInfo");
        assertEquals("20", info.getCallUsePrice());
        assertTrue(call.isFinishing());

        JSONArray history = CallTestSupport.get("/pp_api/v1/Call/callHistory?ticket_id=" + ticket + "&page=1")
                .getJSONObject("info").getJSONArray("data");
        assertEquals("4", history.getJSONObject(0).getString("status"));
        assertEquals("out", history.getJSONObject(0).getString("call_in_out"));
    }

    @Test
    public void hostAnswersAnIncomingVideoCall() throws Exception {
        String hostPhone = newPhone();
        String hostUuid = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + hostUuid + "&price=10&video_intro=" + StandInServer.start() + "/img/v.mp4");
        String callerPhone = newPhone();
        String callerUuid = account(callerPhone);
        beans(callerUuid, 100);
        beans(hostUuid, 10);  // for his gift: the call's minutes are his income, not his beans
        String ticket = loginAs(hostPhone);
        String callerTicket = serverTicket(callerPhone);
        JSONObject channel = data("/pp_api/v1/Call/requestCallChannel?ticket_id=" + callerTicket
                + "&receive_uuid=" + hostUuid + "&call_type=video");
        data("/pp_api/v1/Call/startCall?ticket_id=" + callerTicket + "&call_uuid=" + channel.getString("call_uuid"));

        // the invite as the server pushes it to the host: the channel and its type
        HashMap<String, String> invite = new HashMap<>();
        for (java.util.Iterator<String> keys = channel.keys(); keys.hasNext(); ) {
            String key = keys.next();
            invite.put(key, channel.getString(key));
        }
        invite.put("type", CallHelper.PUSH_INVITE);
        CallHelper.handlePush(RuntimeEnvironment.getApplication(), invite);
        CallActivity call = startNext(CallActivity.class);
        assertEquals(CallPresenter.STATE_RECEIVING, call.getCallPresenter().getState());
        // the caller's "waiting for the other side" is not his
        assertEquals(android.view.View.GONE, call.findViewById(R.id.tvWaitingForReceive).getVisibility());

        call.findViewById(R.id.btnReceiveVideoCall).performClick();
        await(() -> call.getCallPresenter().getState() == CallPresenter.STATE_TALKING);

        // he doesn't follow the caller: the follow button shows, and follows the caller
        android.view.View follow = call.findViewById(R.id.stvFocus);
        await(() -> follow.getVisibility() == android.view.View.VISIBLE);
        tapOn(call.findViewById(R.id.videoCallView), "关注");
        await(() -> follow.getVisibility() == android.view.View.GONE);
        assertEquals(1, data("/pp_live/v1/Live/getFollowStatus?ticket_id=" + ticket + "&account_uuid=" + callerUuid).getInt("followed"));

        // talking: the camera switch shows; hiding the caller's picture shows the tip
        assertEquals(android.view.View.VISIBLE, call.findViewById(R.id.imgSwitchCamera).getVisibility());
        call.findViewById(R.id.imgSwitchCamera).performClick();
        ShadowLooper.idleMainLooper(); // a tap lets the next through once the main thread runs
        tapOn(call.findViewById(R.id.linVideoCallBottom), "画面");
        assertEquals(android.view.View.VISIBLE, call.findViewById(R.id.stvMuteTip).getVisibility());
        // the beauty panel hides the call's buttons; turning beauty off there brings them back
        call.findViewById(R.id.imgFacebeauty).performClick();
        assertEquals(android.view.View.GONE, call.findViewById(R.id.imgCloseVideoCall).getVisibility());
        android.widget.PopupWindow panel = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ScreenWaits.viewWithText(panel.getContentView(), "关闭美颜").performClick();
        assertFalse(call.getCallPresenter().isBeautifyOn());
        assertEquals(android.view.View.VISIBLE, call.findViewById(R.id.imgCloseVideoCall).getVisibility());

        // his 礼物: the gift he picks (a 1-bean 玫瑰) is paid from his beans and goes to the caller's call income
        long his = balance(ticket), callers = data("/pp_live/v1/Live/myIncomeInfo?ticket_id=" + callerTicket).getLong("call_receive_amount");
        ScreenWaits.tap(call.findViewById(R.id.imgCallHostGift));
        RecyclerView gifts = await(() -> (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerCallGifts));
        await(() -> gifts.getChildCount() > 0);
        gifts.getChildAt(0).performClick();
        await(() -> data("/pp_live/v1/Live/myIncomeInfo?ticket_id=" + callerTicket).getLong("call_receive_amount") == callers + 1);
        assertEquals(his - 1, balance(ticket));
    }

    /** An online host (kept online by GetCallOnlineService, as host settings start it) rings off the call tab, and once with it open too. */
    @Test
    public void onlineHostHearsAnIncomingCallOverImOnceWithOrWithoutTheCallTab() throws Exception {
        String hostPhone = newPhone();
        String hostUuid = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + hostUuid + "&price=10");
        String callerPhone = newPhone();
        beans(account(callerPhone), 100);
        String ticket = loginAs(hostPhone);
        LiveRoomChannelTest.connectIm(ticket);
        Robolectric.buildService(GetCallOnlineService.class).create().startCommand(0, 1);
        String callerTicket = serverTicket(callerPhone);
        for (int call = 0; call < 2; call++) {
            if (call == 1) {
                start(BaseBlankActivity.class).getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, new CallHomeFragment()).commitNow();
            }
            String callUuid = data("/pp_api/v1/Call/requestCallChannel?ticket_id=" + callerTicket
                    + "&receive_uuid=" + hostUuid).getString("call_uuid");
            data("/pp_api/v1/Call/startCall?ticket_id=" + callerTicket + "&call_uuid=" + callUuid);
            CallActivity ringing = startNext(CallActivity.class);
            assertEquals(callUuid, ringing.getCallPresenter().getChannelInfo().getCallChannelUUid());
            assertNull(nextScreen());
            data("/pp_api/v1/Call/refuseCall?ticket_id=" + ticket + "&call_uuid=" + callUuid);
            ringing.getCallPresenter().release();
        }
    }

    @Test
    public void truthOrDareIsPlayedInACall() throws Exception {
        String hostPhone = newPhone();
        String hostUuid = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + hostUuid + "&price=10");
        String phone = newPhone();
        beans(account(phone), 100);
        loginAs(phone);
        CallActivity call = talkingTo(hostPhone, hostUuid);

        // connected: the game is offered (its entrance clear of the call's gift button); the host accepts the invite and this side asks first
        Rect entrance = new Rect(), gift = new Rect();
        await(() -> call.findViewById(R.id.imgEntrance).getGlobalVisibleRect(entrance) && call.findViewById(R.id.btnCallGift).getGlobalVisibleRect(gift));
        assertFalse(Rect.intersects(entrance, gift));
        android.view.View decor = call.getWindow().getDecorView();
        tapOn(decor, "真心话大冒险");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        android.view.View tod = call.findViewById(R.id.truthOrDareView);
        ShadowLooper.idleMainLooper();
        assertTrue(ScreenWaits.viewWithText(tod, "正在等待对方接受邀请...").isShown());
        assertEquals(0, ScreenWaits.viewWithText(tod, "真心话大冒险").getWidth());  // the entrance is gone, with its word
        push("tod_accept", call.getCallPresenter().getChannelInfo().getCallChannelUUid());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // the question is there once its id is kept for the ask
        await(() -> call.findViewById(R.id.tvAsk).getTag());
        assertTrue(((TextView) call.findViewById(R.id.tvContent)).getText().length() > 0);

        call.findViewById(R.id.tvAsk).performClick();
        await(() -> call.findViewById(R.id.tvOppositeAsk).getVisibility() == android.view.View.VISIBLE);
    }

    /** Talking, the caller sends the host a gift from the call's gift panel: his beans pay for it and the call shows it. */
    @Test
    public void callerSendsTheHostAGiftInTheCall() throws Exception {
        String hostPhone = newPhone();
        String hostUuid = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + hostUuid + "&price=10");
        String phone = newPhone();
        beans(account(phone), 100);
        String ticket = loginAs(phone);
        CallActivity call = talkingTo(hostPhone, hostUuid);
        assertEquals(90, balance(ticket));

        call.findViewById(R.id.btnCallGift).performClick();
        RecyclerView gifts = await(() -> (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerCallGifts));
        await(() -> gifts.getChildCount() > 0);
        gifts.getChildAt(0).performClick();
        await(() -> balance(ticket) < 90);
        RecyclerView shown = (RecyclerView) call.findViewById(R.id.list_msg);
        await(() -> shown.getAdapter().getItemCount() == 1);
    }

    /** A new online host (price 10; logged in, on the IM socket, kept online as host settings do) rung by the caller: the host's ringing screen. */
    private static CallActivity hostRungBy(String callerTicket) throws Exception {
        String hostPhone = newPhone();
        String hostUuid = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + hostUuid + "&price=10");
        LiveRoomChannelTest.connectIm(loginAs(hostPhone));
        Robolectric.buildService(GetCallOnlineService.class).create().startCommand(0, 1);
        String callUuid = data("/pp_api/v1/Call/requestCallChannel?ticket_id=" + callerTicket
                + "&receive_uuid=" + hostUuid).getString("call_uuid");
        data("/pp_api/v1/Call/startCall?ticket_id=" + callerTicket + "&call_uuid=" + callUuid);
        return startNext(CallActivity.class);
    }

    /** A host who picked up (接听) sees the gift the caller sends him in the call among the call's messages. */
    @Test
    public void hostSeesTheCallersGiftInTheCall() throws Exception {
        String callerPhone = newPhone();
        beans(account(callerPhone), 200);
        String callerTicket = serverTicket(callerPhone);
        CallActivity call = hostRungBy(callerTicket);
        tapOn(call.findViewById(R.id.callView), "接听");
        await(() -> call.getCallPresenter().getState() == CallPresenter.STATE_TALKING);

        data("/pp_live/v1/Live/sendGift?ticket_id=" + callerTicket + "&target_uuid=" + call.getCallPresenter().getChannelInfo().getCallChannelUUid() + "&gift_id=g_car");
        RecyclerView shown = (RecyclerView) call.findViewById(R.id.list_msg);
        await(() -> shown.getAdapter().getItemCount() == 1 && shown.getChildCount() == 1);
        TextView line = await(() -> (TextView) ScreenWaits.viewWithText(shown, "u" + callerPhone.substring(5) + "：送出跑车×1"));
        assertTrue(line.isShown());
    }

    /** A host who lets an incoming call ring out: his phone gives up after a minute, and both histories keep a missed call (未接来电), not a refusal. */
    @Test
    public void callTheHostLetsRingOutIsMissedOnBothSides() throws Exception {
        String callerPhone = newPhone();
        beans(account(callerPhone), 200);
        String callerTicket = serverTicket(callerPhone);
        CallActivity call = hostRungBy(callerTicket);
        String ticket = BaseAccountHelper.getInstance().getTicketId();

        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        await(call::isFinishing);
        for (String side : new String[]{ticket, callerTicket}) {
            JSONObject row = await(() -> CallTestSupport.get("/pp_api/v1/Call/callHistory?ticket_id=" + side + "&page=1")
                    .getJSONObject("info").getJSONArray("data").optJSONObject(0));
            assertEquals("1", row.getString("status"));
        }
    }

    /** The caller confirms the call to a host (the rules agreed to) in the dialog dialing opens; only then the host rings. */
    @Test
    public void callerConfirmsTheCallInTheDialogAndTheHostRings() throws Exception {
        String hostPhone = newPhone();
        String hostUuid = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + hostUuid + "&price=10&video_price=20&video_intro=" + StandInServer.start() + "/img/v.mp4");
        String phone = newPhone();
        beans(account(phone), 100);
        loginAs(phone);
        Rings rings = new Rings();
        LiveRoomChannelTest.connectIm(serverTicket(hostPhone));
        CallChannelManager.getInstance().connect();
        EventBusUtils.register(rings);

        // his personal page dials a voice call that may switch to video
        int routing = DefaultPoolExecutor.getInstance().getActiveCount();
        PersonalHomePageActivity page = dialFromHisPage(hostUuid);
        Dialog dialog = StandInServer.confirmCall(page, false);
        await(() -> toasted("请先同意语音聊天室使用协议"));
        assertNull(nextScreen());
        assertEquals("u" + hostPhone.substring(5), ((TextView) dialog.findViewById(R.id.tvNickName)).getText().toString());
        TextView price = (TextView) dialog.findViewById(R.id.tvPrice);
        assertEquals("10 趣豆/分钟", price.getText().toString());

        dialog.findViewById(R.id.tvChangeToAudioCall).performClick();
        TextView title = (TextView) dialog.findViewById(R.id.tvTitleCallTo);
        await(() -> "即将向对方发起视频聊天...".equals(title.getText().toString()));
        assertEquals("20 趣豆/分钟", price.getText().toString());
        assertTrue(rings.invites.isEmpty());

        StandInServer.confirmCall(page, true);
        CallActivity call = startNext(CallActivity.class);
        assertEquals(CallPresenter.STATE_CALLING, call.getCallPresenter().getState());
        // the route's chain ended: the router's thread is free for the next page
        await(() -> DefaultPoolExecutor.getInstance().getActiveCount() <= routing ? true : null);
        assertTrue(call.getCallPresenter().getChannelInfo().isVideo());
        assertEquals(android.view.View.VISIBLE, call.findViewById(R.id.tvWaitingForReceive).getVisibility());
        String callUuid = call.getCallPresenter().getChannelInfo().getCallChannelUUid();
        await(() -> rings.invites.contains(callUuid));
        EventBusUtils.unregister(rings);
    }

    /**
     * A host with no video intro takes no video call, nor one who has one but turned his video off (语音 only): the
     * dialog's switch toasts the server's refusal, 发起聊天 rings him by voice.
     */
    @Test
    public void videoSwitchToAVoiceOnlyHostIsRefused() throws Exception {
        String hostPhone = newPhone();
        String hostUuid = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + hostUuid + "&price=10&video_price=20");
        String phone = newPhone();
        beans(account(phone), 100);
        loginAs(phone);

        PersonalHomePageActivity page = dialFromHisPage(hostUuid);
        Dialog dialog = await(() -> {
            DialogFragment shown = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("CallToHostDialogFragment");
            return shown == null ? null : shown.getDialog();
        });
        ScreenWaits.tap(dialog.findViewById(R.id.tvChangeToAudioCall));
        await(() -> toasted("对方未开通视频聊天"));
        data("/_standin/call/host?account_uuid=" + hostUuid + "&video_intro=" + StandInServer.start() + "/img/v.mp4");
        data("/pp_api/v1/Call/callHostSetting?ticket_id=" + serverTicket(hostPhone) + "&call_status=1");  // his 当前状态: 语音
        ScreenWaits.tap(dialog.findViewById(R.id.tvChangeToAudioCall));
        await(() -> toasted("试试和ta语音聊天吧"));
        assertEquals("即将向对方发起语音聊天...", ((TextView) dialog.findViewById(R.id.tvTitleCallTo)).getText().toString());
        assertEquals("10 趣豆/分钟", ((TextView) dialog.findViewById(R.id.tvPrice)).getText().toString());

        StandInServer.confirmCall(page, true);
        CallActivity call = startNext(CallActivity.class);
        assertEquals("the caller's screen is a voice call", View.VISIBLE, call.findViewById(R.id.callView).getVisibility());
        awaitRinging(hostUuid);
        call.findViewById(R.id.btnHangUp).performClick();
        JSONObject rang = await(() -> CallTestSupport.get("/pp_api/v1/Call/callHistory?ticket_id=" + serverTicket(hostPhone) + "&page=1")
                .getJSONObject("info").getJSONArray("data").optJSONObject(0));
        assertEquals("call", rang.getString("call_type"));
        assertEquals("10", rang.getString("price"));
    }

    /** A host who turned his voice off (当前状态 视频 only) takes no voice call: his page's 语音通话 toasts the server's refusal. */
    @Test
    public void voiceCallToAVideoOnlyHostIsRefused() throws Exception {
        String hostPhone = newPhone();
        String hostUuid = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + hostUuid + "&price=10&video_intro=" + StandInServer.start() + "/img/v.mp4");
        data("/pp_api/v1/Call/callHostSetting?ticket_id=" + serverTicket(hostPhone) + "&call_status=2");
        String phone = newPhone();
        beans(account(phone), 100);
        loginAs(phone);

        dialFromHisPage(hostUuid);
        await(() -> toasted("试试和ta视频聊天吧"));
    }

    /** The call moves the host's IM socket hears. */
    public static class Rings {
        final List<String> invites = new CopyOnWriteArrayList<>();

        public void onEvent(EventCallIMSuccess event) {
            if (CallHelper.PUSH_INVITE.equals(event.getPushMap().get("type"))) {
                invites.add(event.getPushMap().get("call_uuid"));
            }
        }
    }
}
