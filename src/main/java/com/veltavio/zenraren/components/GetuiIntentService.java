/*
 * Receives Getui push SDK callbacks and acts on two of them. When a client id arrives while a
 * login token exists, it is handed to PushIntentService for reporting. Pass-through message
 * payloads are parsed into a string map and shown as a notification through NotificationHelper.
 * The remaining callbacks are empty. Each handled callback catches every Exception and prints it,
 * so a bad payload cannot break the callback.
 */
package com.veltavio.zenraren.components;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.veltavio.base.helper.BaseApplicationHelper;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.notification.NotificationHelper;
import com.veltavio.zenraren.helper.GsonMapParser;

import java.util.HashMap;

public class GetuiIntentService extends GTIntentService {
    private static final String TAG = "GetuiIntentService";

    /* @see com.igexin.sdk.GTIntentService#onReceiveServicePid(android.content.Context, int) */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    /* @see com.igexin.sdk.GTIntentService#onReceiveClientId(android.content.Context, java.lang.String) */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        try {
            LogUtils.i(TAG, "cid=" + clientid + "; uuid=" + UserAccountInfo.getInstance().getAccountId());
            // A client id received while no token exists is not forwarded from this callback.
            if (clientid != null && !TextUtils.isEmpty(BaseApplicationHelper.getInstance().getToken())) {
                Intent intent = new Intent(context, PushIntentService.class);
                // The task name extra is set, but PushIntentService reads only the cid extra.
                intent.putExtra(PushIntentService.KEY_TASK_NAME, PushIntentService.GETUI_TASK_NAME);
                intent.putExtra(PushIntentService.KEY_GE_XIN_CID, clientid);
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 接收透传消息体 */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        try {
            byte[] payload = msg.getPayload();
            // new String(byte[]) uses the platform default charset, which is UTF-8 on Android; a
            // null payload skips parsing entirely.
            String data = payload == null ? null : new String(payload);
            LogUtils.i(TAG, "payload:" + data + " mid:" + msg.getMessageId() + " pid:" + msg.getPayloadId() + " taskId:" + msg.getTaskId() + " appId:" + msg.getAppid() + " cid:" + msg.getClientId());
            if (data != null) {
                // A null map from the parser skips the notification; parse exceptions fall through
                // to the catch below.
                HashMap map = GsonMapParser.parseStringMap(data);
                LogUtils.e(TAG, "map=" + map);
                if (map != null) {
                    NotificationHelper.showFromPush(context, map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* @see com.igexin.sdk.GTIntentService#onReceiveOnlineState(android.content.Context, boolean) */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    /* @see com.igexin.sdk.GTIntentService#onReceiveCommandResult(android.content.Context, com.igexin.sdk.message.GTCmdMessage) */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    /* @see com.igexin.sdk.GTIntentService#onNotificationMessageArrived(android.content.Context, com.igexin.sdk.message.GTNotificationMessage) */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    /* @see com.igexin.sdk.GTIntentService#onNotificationMessageClicked(android.content.Context, com.igexin.sdk.message.GTNotificationMessage) */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
