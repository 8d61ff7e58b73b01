package com.veltavio.zenraren.live;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.common.activity.WebViewActivity;
import com.veltavio.zenraren.common.router.AppRouter;
import com.veltavio.zenraren.live.activity.LiveTqBeanActivity;
import com.veltavio.zenraren.live.activity.LiveTqBeanPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.veltavio.zenraren.live.LiveJobsTest.await;
import static com.veltavio.zenraren.live.LiveJobsTest.data;
import static com.veltavio.zenraren.live.LiveJobsTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A package of the bean wallet is bought on its payment page. */
@RunWith(AppTestRunner.class)
public class LiveTqBeanPayTest extends LiveTestSupport {

    /** The wallet shows each package's price once; the package tapped makes an order on the server; the payment app answers unpaid, so no beans come. */
    @Test
    public void aWalletPackageIsOrderedAndStaysUnpaid() throws Exception {
        AppRouter.toTqBean();  // as the Mine page opens it
        LiveTqBeanActivity wallet = Robolectric.buildActivity(LiveTqBeanActivity.class, nextStarted(10000)).setup().get();
        ListView packages = (ListView) wallet.findViewById(R.id.listview_live_tqbean);
        await(() -> packages.getAdapter() != null && packages.getAdapter().getCount() == 3 + 2);
        ViewGroup row = (ViewGroup) packages.getAdapter().getView(2, null, packages);  // the second package, under the header
        assertEquals("¥3.00", ((TextView) row.getChildAt(1)).getText().toString());  // its price: amount 300 fen
        row.performClick();

        LiveTqBeanPayActivity pay = Robolectric.buildActivity(LiveTqBeanPayActivity.class, nextStarted(10000)).setup().get();
        assertEquals("300趣豆", ((TextView) pay.findViewById(R.id.tv_live_tqbean_num)).getText().toString());
        assertEquals("赠送10趣豆", ((TextView) pay.findViewById(R.id.tv_live_tqbean_desc)).getText().toString());  // the package's gift line
        RecyclerView payTypes = (RecyclerView) pay.findViewById(R.id.live_pay_type_recycler);
        await(() -> payTypes.getAdapter().getItemCount() == 1);  // Alipay: WeChat is not installed
        LiveMoreJobsTest.shown(payTypes, "支付宝");  // the pay type's square says which it is
        pay.findViewById(R.id.btnRecharge).performClick();

        await(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && ScreenWaits.viewWithText(ShadowToast.getLatestToast().getView(), "你已取消支付") != null);
        assertEquals("0", data(StandInServer.call("/Live/liveTqbeanAmount", "ticket_id", me.getString("ticket_id")), "amount"));
    }

    /** The payment page's 充值协议 opens the recharge agreement's page, which the server serves. */
    @Test
    public void thePaymentPagesAgreementLinkOpensTheAgreement() throws Exception {
        AppRouter.toTqBean();  // as the Mine page opens it
        LiveTqBeanActivity wallet = Robolectric.buildActivity(LiveTqBeanActivity.class, nextStarted(30000)).setup().get();
        ListView packages = (ListView) wallet.findViewById(R.id.listview_live_tqbean);
        await(() -> packages.getAdapter() != null && packages.getAdapter().getCount() == 3 + 2);
        packages.getAdapter().getView(1, null, packages).performClick();
        LiveTqBeanPayActivity pay = Robolectric.buildActivity(LiveTqBeanPayActivity.class, nextStarted(30000)).setup().get();
        RecyclerView payTypes = (RecyclerView) pay.findViewById(R.id.live_pay_type_recycler);
        await(() -> payTypes.getAdapter().getItemCount() == 1);  // the pay types' answer, which brings the link
        pay.findViewById(R.id.live_tqbean_agreement_tv).performClick();
        Intent web = nextStarted(30000);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        try (java.io.InputStream in = new java.net.URL(web.getStringExtra("ul")).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<title>充值协议</title>"));
        }
    }

    /** The wallet's 更多 shows the recharge agreement. */
    @Test
    public void theWalletsMoreShowsTheRechargeAgreement() throws Exception {
        AppRouter.toTqBean();  // as the Mine page opens it
        LiveTqBeanActivity wallet = Robolectric.buildActivity(LiveTqBeanActivity.class, nextStarted(10000)).setup().get();
        ListView packages = (ListView) wallet.findViewById(R.id.listview_live_tqbean);
        await(() -> packages.getAdapter() != null && packages.getAdapter().getCount() == 3 + 2);
        android.view.View more = LiveRoomEventsTest.tallShown(packages, "更多");  // under the packages
        assertEquals(1, ((ViewGroup) more.getParent()).getChildCount());  // the foot is 更多 alone, no blank box under it
        more.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ScreenWaits.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "充值即表示你已阅读并同意充值协议") != null);
    }
}
