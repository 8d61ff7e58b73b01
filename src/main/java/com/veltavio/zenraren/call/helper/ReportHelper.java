/*
 * Posts a call report to the REPORT_CALL endpoint with the account's ticket. Each null argument is
 * sent as an empty string, and call_type is "video" or "call". On success a toast shows and, when
 * the helper was built with a ReportActivity, that screen finishes; on failure the server's
 * message is shown, or a default text.
 */
package com.veltavio.zenraren.call.helper;

import android.content.Context;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.call.activity.ReportActivity;
import com.veltavio.zenraren.call.dao.CallApi;
import com.veltavio.zenraren.common.helper.AccountHelper;

/**
 * Sends a report about a user met in a call: the call channel, the user, the picked reason and the
 * text the reporter wrote.
 */
public class ReportHelper {
    public static final String REPORT_CALL = "reportCall";

    /**
     * Which context is held decides whether a successful report also closes the screen.
     */
    private final Context context;

    public ReportHelper(Context context) {
        this.context = context;
    }

    public void report(String channelName, String accountUuid, String reportType, String content, boolean isVideo) {
        // Every parameter is always sent, with null replaced by "", so the server never misses a
        // key.
        OkHttpUtils.post(CallApi.url(REPORT_CALL))
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("channel_uuid", channelName == null ? "" : channelName)
                .params("account_uuid", accountUuid == null ? "" : accountUuid)
                .params("type", reportType == null ? "" : reportType)
                .params("content", content == null ? "" : content)
                .params("call_type", isVideo ? "video" : "call")
                .execute(new SimpleCallback<Object>() {
                    @Override
                    public void onSuccess(boolean isCache, Object response, IResponseInfo responseInfo) {
                        // The toast comes first; finishing the activity afterwards does not cancel
                        // it.
                        ToastUtils.showShort("举报成功，我们会尽快处理");
                        // sent from the report screen: it closes, as the room's report does
                        if (context instanceof ReportActivity) {
                            ((ReportActivity) context).finish();
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        // getResponseMsg falls back to the given text when the server gives no
                        // message.
                        ToastUtils.showShort(responseInfo.getResponseMsg("举报失败，请稍后重试"));
                    }
                });
    }
}
