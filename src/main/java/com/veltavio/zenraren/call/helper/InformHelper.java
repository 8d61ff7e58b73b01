package com.veltavio.zenraren.call.helper;

import android.content.Context;

/**
 * Report entry of the after-call summary: the call just ended is reported the same way as from
 * inside the call.
 */
public final class InformHelper {
    private InformHelper() {
    }

    public static void startInform(Context context, String accountUuid, String channelUuid, boolean isVideo) {
        CallReportHelper.startReport(context, accountUuid, channelUuid, isVideo);
    }
}
