/*
 * Exercises LiveTqBeanCache's Alipay and WeChat payment paths inside a Robolectric activity and
 * records each outcome as text. One shared callback appends to a single buffer. payAndWait starts
 * an Alipay payment and polls that buffer while running the main looper. PayTask's test hook
 * chooses what the next payment reports, and the @After step sets it back to canceled so a test
 * that changes it leaves no paid result for the next one.
 */
package com.veltavio.zenraren.live;

import com.veltavio.zenraren.AppTestRunner;
import android.app.Activity;
import android.app.Application;

import com.alipay.sdk.app.PayTask;
import com.veltavio.zenraren.live.model.WXSubmitDataInfo;
import com.veltavio.zenraren.live.utils.LiveTqBeanCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A bean recharge is paid only when the payment app says so; by default it stays unpaid. */
@RunWith(AppTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LiveRechargeTest {

    /**
     * Holds every outcome the callback reported; tests compare its whole content, so it must be
     * cleared between payments.
     */
    private final StringBuilder result = new StringBuilder();

    private final LiveTqBeanCache.PaymentCallback callback = new LiveTqBeanCache.PaymentCallback() {
        @Override
        public void onSuccess() {
            result.append("paid");
        }

        @Override
        public void onCancel() {
            result.append("canceled");
        }

        @Override
        public void onError(String error) {
            result.append("error:").append(error);
        }
    };

    @After
    public void resetPayment() {
        PayTask.setNextResultStatusForTest(PayTask.STATUS_CANCELED);
    }

    /**
     * Gives up after 50 rounds of 20 ms, about one second, or as soon as any outcome is written;
     * idling the main looper lets a result posted there reach the callback.
     */
    private void payAndWait(LiveTqBeanCache payment, String order) throws InterruptedException {
        payment.payByAlipay(order, callback);
        for (int i = 0; i < 50 && result.length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void anAlipayOrderStaysUnpaidUnlessThePaymentSucceeds() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveTqBeanCache payment = new LiveTqBeanCache(activity);

        // No status was set here, so the hook's canceled status is what this order reports.
        payAndWait(payment, "out_trade_no=order-1&total_amount=60");
        assertEquals("canceled", result.toString());

        // Without clearing, the next poll would stop at once on the old text, and the assert would
        // see both outcomes joined.
        result.setLength(0);
        PayTask.setNextResultStatusForTest("9000");
        payAndWait(payment, "out_trade_no=order-2&total_amount=60");
        assertEquals("paid", result.toString());
    }

    @Test
    public void anEmptyOrderIsAnErrorAndWeChatPaysNothingWithoutWeChat() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveTqBeanCache payment = new LiveTqBeanCache(activity);

        // Asserted with no waiting, so the empty order's error reaches the callback before
        // payByAlipay returns.
        payment.payByAlipay("", callback);
        assertEquals("error:支付信息错误", result.toString());

        assertFalse(payment.isWXAppInstalled());
        assertFalse(payment.payByWx(new WXSubmitDataInfo()));
    }
}
