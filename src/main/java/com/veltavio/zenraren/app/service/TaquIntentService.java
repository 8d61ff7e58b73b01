/*
 * Runs background tasks sent as intents on the IntentService worker thread: onHandleIntent reads a
 * task name extra and routes the intent either to showing a notification for a Rong push message
 * or to reporting a push device token. The token upload sets a prefixed client id in AppConfig,
 * posts the token and device brand synchronously, and on success stores the current day in
 * preferences. Push messages become notifications only when the IM client is connected, an account
 * uuid is set and the block list is ready; when not connected or logged out, a reconnect is
 * started instead.
 */
package com.veltavio.zenraren.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;

import com.veltavio.zenraren.common.config.AppConfig;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.BlockListHelper;
import com.veltavio.zenraren.common.api.RouterPaths;
import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.common.utils.PreferenceUtils;
import com.veltavio.zenraren.imchat.core.BlacklistCache;

import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import java.util.HashMap;

/**
 * 处理推送消息和上报设备ID的IntentService
 *
 */
public class TaquIntentService extends IntentService {

    /**
     * The name passed to super names the worker thread that runs onHandleIntent.
     */
    public TaquIntentService() {
        super("TaquIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Intents without a task name are dropped, and unknown task names fall through to the
        // empty default case.
        String taskName = intent.getStringExtra("key_task_name");
        if (TextUtils.isEmpty(taskName)) {
            return;
        }
        switch (taskName) {
            case "RongYunPush":
                // A missing extra gives null here, which handleRongPushMessage ignores.
                PushNotificationMessage message = (PushNotificationMessage) intent.getParcelableExtra("key_extra_object");
                handleRongPushMessage(message);
                break;
            case "getui_task_name":
                String deviceToken = intent.getStringExtra("key_ge_xin_cid");
                uploadDeviceToken(deviceToken);
                break;
            default:
                break;
        }
    }

    /**
     * 上报个推设备ID
     *
     * @param deviceToken 推送token
     */
    private void uploadDeviceToken(String deviceToken) {
        // A null or empty token does nothing: neither the client id nor the upload is set.
        if (!TextUtils.isEmpty(deviceToken)) {
            AppConfig.geTuiClientId = "GeTui_" + deviceToken;
            // executeSync blocks the current worker thread until the request finishes, so the
            // callbacks below run before this method returns.
            OkHttpUtils
                    .post(RouterPaths.deviceTokenPath)
                    .params("brand", Build.BRAND)
                    .params("device_token", deviceToken)
            .executeSync(new BaseCallback<Object>() {
                @Override
                public Object parseResponse(boolean isFromCache, IResponseInfo response) throws Exception {
                    // The response body is not parsed, so onSuccess always receives a null object.
                    return null;
                }

                @Override
                public void onSuccess(boolean isFromCache, Object object, IResponseInfo response) {
                    Loger.e("上报device_token成功");
                    // Records the day of the last successful upload under
                    // pref_clientid_commit_day.
                    PreferenceUtils.getInstance().put("pref_clientid_commit_day", DateUtils.getCurrentDay());
                }

                @Override
                public void onFailure(boolean isFromCache, IResponseInfo response) {
                    Loger.e("上报device_token失败>>" + response.getResponseContent());
                }
            });
        }
    }

    /**
     * 处理推送通知
     *
     * @param message Push消息对象
     */
    private void handleRongPushMessage(PushNotificationMessage message) {
        if (message == null) {
            return;
        }
        RongIMClient client = RongIMClient.getInstance();
        if (client.getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                && !TextUtils.isEmpty(AccountHelper.getInstance().getAccountUuid())) {
            // While the block list is not ready the message is dropped, not queued.
            if (!BlockListHelper.isReady()) {
                return;
            }
            // Only the SYSTEM targets taqu_remind and taqu_sysms and PRIVATE conversations produce
            // a notification; PRIVATE falls back to a default text when the push content is empty,
            // and other types show nothing.
            if (message.getConversationType() == RongPushClient.ConversationType.SYSTEM && message.getTargetId().equals("taqu_remind")) {
                BlacklistCache.showNotification(new HashMap<String, String>(), message.getPushContent());
            } else if (message.getConversationType() == RongPushClient.ConversationType.SYSTEM && message.getTargetId().equals("taqu_sysms")) {
                BlacklistCache.showNotification(new HashMap<String, String>(), message.getPushContent());
            } else if (message.getConversationType() == RongPushClient.ConversationType.PRIVATE) {
                BlacklistCache.showNotification(new HashMap<String, String>(), TextUtils.isEmpty(message.getPushContent()) ? "你收到了一条新的消息" : message.getPushContent());
            }
        } else {
            // Reached when disconnected or logged out, so a reconnect is attempted instead of
            // notifying.
            BlacklistCache.connect();
        }
    }
}
