package com.veltavio.zenraren.call;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.call.activity.CallDetailOfEarningsActivity;
import com.veltavio.zenraren.call.activity.ChatDetailOfEarningsActivity;
import com.veltavio.zenraren.call.activity.ReportActivity;
import com.veltavio.zenraren.call.adapter.CallHistoryAdapter;
import com.veltavio.zenraren.common.router.CallRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import static com.veltavio.zenraren.call.CallTestSupport.account;
import static com.veltavio.zenraren.call.CallTestSupport.await;
import static com.veltavio.zenraren.call.CallTestSupport.beans;
import static com.veltavio.zenraren.call.CallTestSupport.data;
import static com.veltavio.zenraren.call.CallTestSupport.loginAs;
import static com.veltavio.zenraren.call.CallTestSupport.newPhone;
import static com.veltavio.zenraren.call.CallTestSupport.serverTicket;
import static com.veltavio.zenraren.call.CallTestSupport.start;
import static com.veltavio.zenraren.call.CallTestSupport.startNext;
import static com.veltavio.zenraren.call.CallTestSupport.toasted;
import static org.junit.Assert.assertNull;

/** The call part's other screens as their router methods open them, on the stand-in server. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CallMoreJobsTest {

    static {
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void setUp() {
        CallTestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        CallTestSupport.tearDown();
    }

    /** C17: a listener reports a room's owner from the room's user card: a reason, a text, sent. */
    @Test
    public void userIsReportedFromAVoiceRoom() throws Exception {
        String ownerPhone = newPhone();
        String owner = account(ownerPhone);
        data("/pp_live/v1/Live/openChatRoom?ticket_id=" + serverTicket(ownerPhone) + "&title=r&cover_url=&position=");
        String phone = newPhone();
        account(phone);
        loginAs(phone);

        start(BaseBlankActivity.class);
        CallRouter.openReport(3, owner, owner);
        ReportActivity report = startNext(ReportActivity.class);
        ViewGroup reasons = (ViewGroup) report.findViewById(R.id.flowLayout);
        await(() -> reasons.getChildCount() > 0);
        report.findViewById(R.id.tvSubmitReport).performClick();
        await(() -> toasted("请选择举报类型"));
        reasons.getChildAt(1).performClick();
        ((EditText) report.findViewById(R.id.editReportTxt)).setText("ads all day");
        report.findViewById(R.id.tvSubmitReport).performClick();
        await(report::isFinishing);
        await(() -> toasted("举报成功"));
    }
    /** C9: a host's earnings pages as the income page opens them: paid calls and gifts in calls, gifts in rooms. */
    @Test
    public void hostSeesWhatCallsAndRoomsEarned() throws Exception {
        String hostPhone = newPhone();
        String host = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + host + "&price=10");
        String callerPhone = newPhone();
        beans(account(callerPhone), 100);
        String caller = serverTicket(callerPhone);
        String call = data("/pp_api/v1/Call/requestCallChannel?ticket_id=" + caller + "&receive_uuid=" + host
                + "&call_type=call").getString("call_uuid");
        data("/pp_api/v1/Call/acceptCall?ticket_id=" + serverTicket(hostPhone) + "&call_uuid=" + call);
        data("/pp_live/v1/Live/sendGift?ticket_id=" + caller + "&target_uuid=" + call + "&gift_id=g_heart");
        data("/pp_api/v1/Call/endCall?ticket_id=" + caller + "&call_uuid=" + call);
        data("/pp_live/v1/Live/sendGift?ticket_id=" + caller + "&target_uuid=" + host + "&gift_id=g_rose");
        loginAs(hostPhone);

        start(BaseBlankActivity.class);
        CallRouter.openCallDetail();
        CallDetailOfEarningsActivity calls = startNext(CallDetailOfEarningsActivity.class);
        RecyclerView paid = (RecyclerView) calls.findViewById(R.id.recyclerViewHistory);
        await(() -> ((CallHistoryAdapter) paid.getAdapter()).getDataCount() == 1);
        ((ViewPager) calls.findViewById(R.id.viewPager)).setCurrentItem(1);
        View decor = calls.getWindow().getDecorView();
        ScreenWaits.await(() -> ScreenWaits.viewWithText(decor, "[爱心]"));

        CallRouter.openChatDetail();
        ChatDetailOfEarningsActivity chat = startNext(ChatDetailOfEarningsActivity.class);
        View chatDecor = chat.getWindow().getDecorView();
        ScreenWaits.await(() -> ScreenWaits.viewWithText(chatDecor, "[玫瑰]"));
        assertNull(ScreenWaits.viewWithText(chatDecor, "[爱心]"));
    }
}
