package com.veltavio.zenraren.call.helper;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the report screen for the other side of a call. A video call uses report type 2, a voice
 * call type 1; both send the call's channel with the report.
 */
public final class CallReportHelper {
    public static final String ROUTE_REPORT = "/call/Report";

    private CallReportHelper() {
    }

    public static void startReport(Context context, String accountUuid, String channelUuid, boolean isVideo) {
        ARouter.getInstance().build(ROUTE_REPORT)
                .withInt("reportDialogType", isVideo ? 2 : 1)
                .withString("publisherId", accountUuid)
                .withString("channelName", channelUuid)
                .navigation(context);
    }
}
