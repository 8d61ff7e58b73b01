// Stand-in for the Alipay SDK (not served by any registry): billing; every payment answers unpaid (the user left it).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** The status of a payment the user left without paying. */
    public static final String STATUS_CANCELED = "6001";

    private static String nextStatus = STATUS_CANCELED;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For a test only: the status the next payment answers. */
    public static void setNextResultStatusForTest(String status) {
        nextStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", nextStatus);
        result.put("memo", STATUS_CANCELED.equals(nextStatus) ? "用户取消" : "");
        result.put("result", "");
        nextStatus = STATUS_CANCELED;
        return result;
    }
}
