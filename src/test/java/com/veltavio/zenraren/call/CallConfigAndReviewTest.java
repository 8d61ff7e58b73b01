package com.veltavio.zenraren.call;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.CallRoutes;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.call.activity.CallActivity;
import com.veltavio.zenraren.call.activity.CallFinishActivity;
import com.veltavio.zenraren.call.activity.ChatRoomActivity;
import com.veltavio.zenraren.call.helper.CallHelper;
import com.veltavio.zenraren.call.helper.CallHelper2;
import com.veltavio.zenraren.common.utils.PreferenceUtils;
import com.veltavio.zenraren.module.main.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * C16's red packet button as the app's config switches it at the start, and C4's rating of a call
 * from its summary.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CallConfigAndReviewTest extends CallTestSupport {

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

    /** C16: the voice room's red packet button shows when the app's config switches red packets on, and not when off. */
    @Test
    public void configSwitchesTheRoomsRedPacketButton() throws Exception {
        String ownerPhone = newPhone();
        String owner = account(ownerPhone);
        data("/pp_live/v1/Live/openChatRoom?ticket_id=" + serverTicket(ownerPhone) + "&title=config&cover_url=&position=");
        String phone = newPhone();
        account(phone);
        loginAs(phone);
        assertEquals(View.VISIBLE, redPacketButtonAfterStart(owner, "1").getVisibility());
        assertEquals(View.GONE, redPacketButtonAfterStart(owner, "0").getVisibility());
    }

    /** C4: after a paid call the caller rates it from the summary (4 stars); the server keeps the rating. */
    @Test
    public void callerRatesTheCallFromItsSummary() throws Exception {
        String hostPhone = newPhone();
        String host = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + host + "&price=10");
        String phone = newPhone();
        beans(account(phone), 100);
        String ticket = loginAs(phone);
        CallHelper2.startCall(start(BaseBlankActivity.class), callInfo(host, false), true, false);
        CallActivity call = startNext(CallActivity.class);
        String callUuid = call.getCallPresenter().getChannelInfo().getCallChannelUUid();
        data("/pp_api/v1/Call/acceptCall?ticket_id=" + serverTicket(hostPhone) + "&call_uuid=" + callUuid);
        CallJobsTest.push(CallHelper.PUSH_ACCEPT, callUuid);
        call.findViewById(R.id.btnHangUp).performClick();

        Intent summary = await(CallTestSupport::nextScreen);
        CallFinishActivity finish = Robolectric.buildActivity(CallFinishActivity.class, summary).setup().get();
        RatingBar stars = await(() -> (RatingBar) finish.findViewById(R.id.ratingBar));
        stars.setRating(4);
        finish.findViewById(R.id.btnReviewCall).performClick();
        await(() -> toasted("评价成功"));
        await(finish::isFinishing);
        assertEquals(4, get("/pp_api/v1/Call/callHistory?ticket_id=" + ticket + "&page=1")
                .getJSONObject("info").getJSONArray("data").getJSONObject(0).getInt("review_star"));
    }
}
