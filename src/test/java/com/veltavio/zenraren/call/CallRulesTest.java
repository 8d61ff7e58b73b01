/*
 * Drives the call flow from start to end against the test server. Each test sets up a host at 10
 * beans a minute, online or resting, and a caller with a given bean balance, logs the caller in,
 * and dials from the host's page. Dialing goes through StandInServer.confirmCall and leads to a
 * CallActivity. The test then advances the main looper or delivers pushes for the call's uuid, and
 * checks the state of that activity's presenter. The server's call history and balance are read
 * back to check what it recorded. The two fields describe the current test's host, so caller must
 * run before dial.
 */
package com.veltavio.zenraren.call;

import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.StandInServer;
import android.content.Intent;

import com.veltavio.zenraren.call.activity.CallActivity;
import com.veltavio.zenraren.call.dao.CallPresenter;
import com.veltavio.zenraren.call.helper.CallHelper;
import com.veltavio.zenraren.call.helper.CallHelper2;
import com.veltavio.zenraren.common.bean.call.CallFinishInfo;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.veltavio.zenraren.call.CallTestSupport.account;
import static com.veltavio.zenraren.call.CallTestSupport.await;
import static com.veltavio.zenraren.call.CallTestSupport.beans;
import static com.veltavio.zenraren.call.CallTestSupport.data;
import static com.veltavio.zenraren.call.CallTestSupport.loginAs;
import static com.veltavio.zenraren.call.CallTestSupport.newPhone;
import static com.veltavio.zenraren.call.CallTestSupport.serverTicket;
import static com.veltavio.zenraren.call.CallTestSupport.start;
import static com.veltavio.zenraren.call.CallTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules a call rests on: no call without the beans for its first minute, a busy or resting host
 * leads to other hosts, an unanswered call gives up after a minute, a refused call ends without a
 * summary, and a caller whose beans run out is cut off at the next minute.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CallRulesTest extends CallTestSupport {

    /**
     * Phone of the host created by caller; serverTicket(hostPhone) lets a test act as that host on
     * the server.
     */
    private String hostPhone;
    /**
     * Account uuid of that host, used to dial him from his page and to check where a call is
     * routed.
     */
    private String hostUuid;

    /**
     * Creates the host and a new caller holding the given beans, logs the caller in and returns
     * his ticket. At the host's price of 10, 5 beans can't pay the first minute, while 15 pay it
     * and leave 5.
     */
    private String caller(long beans, boolean hostOnline) throws Exception {
        hostPhone = newPhone();
        hostUuid = account(hostPhone);
        data("/_standin/call/host?account_uuid=" + hostUuid + "&price=10&online=" + (hostOnline ? "1" : "0"));
        String phone = newPhone();
        beans(account(phone), beans);
        return loginAs(phone);
    }

    /**
     * Confirms the call offered on the host's page and waits until the host rings, so the returned
     * activity starts out calling. Needs caller to have set hostUuid first.
     */
    private CallActivity dial() throws Exception {
        StandInServer.confirmCall(dialFromHisPage(hostUuid), true);
        CallActivity call = startNext(CallActivity.class);
        awaitRinging(hostUuid);
        return call;
    }

    /**
     * Returns the status of the first entry of page 1 of the ticket's call history, or the empty
     * string when the history has no entries.
     */
    private static String lastCallStatus(String ticket) throws Exception {
        JSONArray history = CallTestSupport.get("/pp_api/v1/Call/callHistory?ticket_id=" + ticket + "&page=1")
                .getJSONObject("info").getJSONArray("data");
        return history.length() == 0 ? "" : history.getJSONObject(0).getString("status");
    }

    @Test
    public void tooFewBeansOfferRechargeInsteadOfRinging() throws Exception {
        // 5 beans are under the first minute's price of 10, so no call may start.
        caller(5, true);
        dialFromHisPage(hostUuid);
        // The recharge offer comes as a dialog, and no call screen is started.
        await(ShadowDialog::getLatestDialog);
        assertNull(CallTestSupport.nextScreen());
    }

    @Test
    public void restingHostLeadsToOtherHosts() throws Exception {
        // 100 beans are enough, but the host is offline, so the dial is taken over.
        caller(100, false);
        // his personal page dials: "/call/Call", taken over by RouterCallInterceptor
        dialFromHisPage(hostUuid);
        Intent next = await(CallTestSupport::nextScreen);
        // The next screen gets the dialed host's uuid along with the resting recommend type.
        assertEquals(hostUuid, next.getStringExtra("callToUuid"));
        assertEquals(CallHelper2.RECOMMEND_RESTING, next.getIntExtra("recommendCallerType", 0));
    }

    @Test
    public void unansweredCallGivesUpAfterAMinute() throws Exception {
        String ticket = caller(100, true);
        CallActivity call = dial();
        // At 30 seconds the call still rings; 31 more take it past the one-minute mark, and the
        // activity finishes.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(CallPresenter.STATE_CALLING, call.getCallPresenter().getState());
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        await(call::isFinishing);
        assertEquals("1", await(() -> lastCallStatus(ticket)));  // missed (对方未接听), not cancelled; and so for the host (未接来电)
        assertEquals("1", await(() -> lastCallStatus(serverTicket(hostPhone))));
        assertNull(CallTestSupport.nextScreen());
    }

    @Test
    public void refusedCallEndsWithoutSummary() throws Exception {
        caller(100, true);
        CallActivity call = dial();
        String callUuid = call.getCallPresenter().getChannelInfo().getCallChannelUUid();
        // The host refuses on the server first, then the refuse push with the same call uuid
        // reaches the caller.
        data("/pp_api/v1/Call/refuseCall?ticket_id=" + serverTicket(hostPhone) + "&call_uuid=" + callUuid);
        CallJobsTest.push(CallHelper.PUSH_REFUSE, callUuid);
        assertTrue(call.isFinishing());
        assertNull(CallTestSupport.nextScreen());
    }

    @Test
    public void pushOfAnotherCallIsIgnored() throws Exception {
        caller(100, true);
        CallActivity call = dial();
        // A push whose uuid is not this call's must leave the state at calling.
        CallJobsTest.push(CallHelper.PUSH_END, "another-call");
        assertEquals(CallPresenter.STATE_CALLING, call.getCallPresenter().getState());
    }

    @Test
    public void callerIsCutOffWhenBeansRunOut() throws Exception {
        // 15 beans pay the first 10-bean minute on accept and leave 5, short of the second minute.
        String ticket = caller(15, true);
        CallActivity call = dial();
        String callUuid = call.getCallPresenter().getChannelInfo().getCallChannelUUid();
        data("/pp_api/v1/Call/acceptCall?ticket_id=" + serverTicket(hostPhone) + "&call_uuid=" + callUuid);
        CallJobsTest.push(CallHelper.PUSH_ACCEPT, callUuid);
        assertEquals(CallPresenter.STATE_TALKING, call.getCallPresenter().getState());

        // the second minute can't be paid with the 5 beans left
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        Intent summary = await(CallTestSupport::nextScreen);
        CallFinishInfo info = summary.getParcelableExtra("callFinishInfo");
        assertNotNull(info);
        // The summary charges one minute, 10 beans, and the balance read back is 15 − 10 = 5.
        assertEquals("10", info.getCallUsePrice());
        assertTrue(call.isFinishing());
        assertEquals(5, CallTestSupport.balance(ticket));
    }
}
