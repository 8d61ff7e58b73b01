/*
 * Connects the IM client with the current account ticket and keeps the push notification switches.
 * loadPushSettings fetches the switches with the ticket, stores them as JSON in shared preferences
 * and applies them to the notification helper. getPushSettings reads the stored copy back. Both
 * the connect and the fetch are skipped when there is no ticket.
 */
package com.veltavio.common.account;

import android.text.TextUtils;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.veltavio.common.config.UserApi;
import com.veltavio.common.model.SettingPushConfigBean;
import com.veltavio.common.ui.SharedPrefs;
import com.veltavio.imbase.QimClient;

/**
 * IM 连接与推送设置
 */
public class ImHelper {
    /**
     * Preference key for the last fetched settings JSON, written by loadPushSettings and read by
     * getPushSettings.
     */
    private static final String PUSH_SETTINGS_KEY = "KEY_PUSH_SETTINGS";

    /**
     * 用当前票据重新连接 IM（登录、退出登录后调用）；没有票据或地址时不连接
     */
    public static void forceConnect() {
        // Does nothing until the IM client has been initialised.
        if (!QimClient.isInited()) {
            return;
        }
        String url = ServerUrlConfig.getSocketUrl();
        String ticket = UserAccountInfo.getInstance().getTicketId();
        // Both the socket URL and the ticket must be non-empty; otherwise the call returns without
        // connecting.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(ticket)) {
            QimClient.connect(url, ticket);
        }
    }

    /**
     * 拉取私信、评论的推送开关并保存
     */
    public static void loadPushSettings() {
        String ticket = UserAccountInfo.getInstance().getTicketId();
        if (TextUtils.isEmpty(ticket)) {
            return;
        }
        // Asynchronous: the method returns before the settings arrive, so getPushSettings can
        // still return the older stored copy.
        OkHttpUtils.get(UserApi.pushSettingUrl)
                .params("ticket_id", ticket)
                .execute(new GsonCallBack<SettingPushConfigBean>() {
                    @Override
                    public void onSuccess(boolean isCache, @Nullable SettingPushConfigBean data, @NonNull IResponseInfo responseInfo) {
                        // A null body keeps the stored settings and the helper's switches as they
                        // were.
                        if (data != null) {
                            SharedPrefs.getCommon().putString(PUSH_SETTINGS_KEY, new Gson().toJson(data));
                            // private messages are told with sound, moment notices with vibration
                            QimClient.getNotificationHelper().setSoundEnabled("1".equals(data.getIsLetterOn()));
                            // Only the exact string "1" turns a switch on; any other value, null
                            // included, turns it off.
                            QimClient.getNotificationHelper().setVibrateEnabled("1".equals(data.getIsReviewsOn()));
                        }
                    }

                    // Failures are ignored, and the stored settings stay unchanged.
                    @Override
                    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                    }
                });
    }

    /**
     * @return 最近一次拉到的推送开关，没有时为 null
     */
    public static SettingPushConfigBean getPushSettings() {
        String json = SharedPrefs.getCommon().getString(PUSH_SETTINGS_KEY);
        // An empty or missing entry returns null without parsing; a fresh Gson parses anything
        // else.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, SettingPushConfigBean.class);
    }
}
