/*
 * Push-SDK intent service that acts on two callbacks: a new client id and a transmitted data
 * message. A client id is passed to TaquIntentService as a named task. A message payload is
 * decoded to text, parsed as a JSON map and sent either to call handling, with a tracking event,
 * or to the general push handler. The remaining SDK callbacks have empty bodies, so those events
 * have no effect here.
 */
package com.veltavio.zenraren.app.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.veltavio.zenraren.app.service.TaquIntentService;
import com.veltavio.zenraren.call.helper.CallHelper;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.push.PushMessageHandler;
import com.veltavio.zenraren.common.utils.EventTracker;
import com.veltavio.zenraren.common.utils.JsonUtils;

import java.util.HashMap;

public class GetuiIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // Exceptions from logging or starting the service are printed and swallowed, so this
        // callback does not throw back into the SDK.
        try {
            LogUtils.i("GetuiIntentService", "cid=" + clientId + "; uuid=" + AccountHelper.getInstance().getAccountUuid());

            // The id is forwarded only when it is non-null and a push cid is already stored in
            // ScreenHelper. The two extras name the task and carry the new id.
            if (null != clientId && !TextUtils.isEmpty(ScreenHelper.getInstance().getPushCid())) {
                Intent intent = new Intent(context, TaquIntentService.class);
                intent.putExtra("key_task_name", "getui_task_name");
                intent.putExtra("key_ge_xin_cid", clientId);
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        try {
            byte[] payload = msg.getPayload();
            // The payload is decoded with the platform default charset. A null payload leaves data
            // null and skips all dispatch.
            String data = (payload == null) ? null : new String(payload);
            LogUtils.i("GetuiIntentService", "payload:" + data + " mid:" + msg.getMessageId() + " pid:" + msg.getPayloadId() + " taskId:" + msg.getTaskId() + " appId:" + msg.getAppid() + " cid:" + msg.getClientId());

            if (data != null) {
                HashMap map = JsonUtils.toMap(data);
                LogUtils.e("GetuiIntentService", "map=" + map);
                // Text that does not yield a map is logged and dropped.
                if (map != null) {
                    // Call messages are tracked with the raw payload, account uuid and nickname
                    // before handling. Every other message goes to PushMessageHandler.
                    if (CallHelper.isCallMessage(map)) {
                        String uuid = AccountHelper.getInstance().getAccountUuid();
                        EventTracker.event("QC-GetuiSuccess").put("data", data).put("accountId", uuid).put("nickname", AccountHelper.getInstance().getNickname()).send();
                        CallHelper.handleCallMessage(context, map);
                    } else { // 其他消息
                        PushMessageHandler.handleMessage(context, map);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while parsing or dispatching records a failure event carrying the
            // exception text.
            EventTracker.event("QC-IMFailure").put("Exception", e.toString()).send();
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
