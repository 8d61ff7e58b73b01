package com.veltavio.zenraren.call;

import android.view.ViewGroup;
import android.widget.EditText;

import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.call.activity.ReportActivity;
import com.veltavio.zenraren.common.router.CallRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import static com.veltavio.zenraren.call.CallTestSupport.account;
import static com.veltavio.zenraren.call.CallTestSupport.await;
import static com.veltavio.zenraren.call.CallTestSupport.data;
import static com.veltavio.zenraren.call.CallTestSupport.loginAs;
import static com.veltavio.zenraren.call.CallTestSupport.newPhone;
import static com.veltavio.zenraren.call.CallTestSupport.serverTicket;
import static com.veltavio.zenraren.call.CallTestSupport.start;
import static com.veltavio.zenraren.call.CallTestSupport.startNext;
import static com.veltavio.zenraren.call.CallTestSupport.toasted;
import static org.junit.Assert.assertEquals;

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
}
