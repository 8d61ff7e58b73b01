/*
 * Static helpers for account requests that many screens share. Each request carries the login
 * ticket, read fresh from AccountHelper on every call, and results go to the caller's callback.
 * Follow changes pass the user's uuid back with the result. The balance request stores "balance"
 * in SpmHelper before calling back, and the private chat status changes AccountHelper's online
 * flag only on success. Call host settings each post a single key-value pair through
 * saveCallHostSetting.
 */
package com.veltavio.zenraren.common.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.veltavio.zenraren.common.api.ApiUrls2;
import com.veltavio.zenraren.common.api.ApiUrls3;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.callback.FollowCallback;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.SpmHelper;

import org.json.JSONObject;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

/**
 * The account's requests that many screens share: following, the bean balance, private chat
 * availability and the call host settings. Each carries the login ticket.
 */
public final class FollowManager {

    public static final String FOLLOW_ADD = "add";

    private FollowManager() {
    }

    /**
     * The ticket is read on each call rather than cached, so after a login the next request
     * already carries the new ticket.
     */
    private static String ticket() {
        return AccountHelper.getInstance().getTicketId();
    }

    // ---------------- following ----------------

    /** Follows a user. */
    public static void follow(String tag, String accountUuid, FollowCallback callback) {
        changeFollow(FOLLOW_ADD, accountUuid, callback);
    }

    /** Follows ("add") or unfollows ("delete") a user. */
    public static void changeFollow(String type, final String accountUuid, final FollowCallback callback) {
        OkHttpUtils.post(ApiUrls3.FOLLOW)
                .params("ticket_id", ticket())
                .params("account_uuid", accountUuid)
                .params("type", type)
                .execute(new BaseCallback<Object>() {
                    @Override
                    public Object parseResponse(boolean isCache, @NonNull IResponseInfo responseInfo) throws Exception {
                        // The raw data object is returned unparsed, and callers receive it as an
                        // Object.
                        return responseInfo.getDataObject();
                    }

                    @Override
                    public void onSuccess(boolean isCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                        // The uuid captured at the call is passed along, so one callback can tell
                        // whose follow state changed.
                        if (callback != null) callback.onSuccess(accountUuid, isCache, data, responseInfo);
                    }

                    @Override
                    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                        if (callback != null) callback.onFailure(isCache, responseInfo);
                    }
                });
    }

    public static void updateFollow(String type, String accountUuid, FollowCallback callback) {
        changeFollow(type, accountUuid, callback);
    }

    /** Follows the hosts recommended to a new account. */
    public static void batchFollow() {
        // Fire and forget: the callback is empty, so the result is not looked at.
        OkHttpUtils.post(ApiUrls3.BATCH_FOLLOW).params("ticket_id", ticket()).execute(new SimpleCallback<Object>() {
        });
    }

    /** After login: the balance and follow state belong to the new account. */
    public static void onLogin() {
        refresh();
    }

    /** Reloads what the account shares with the screens (the bean balance). */
    public static void refresh() {
        // The callback is empty, so the only effect is the balance that requestTqcoinBalance
        // stores on success.
        requestTqcoinBalance(new SimpleCallback<Object>() {
        });
    }

    // ---------------- balance ----------------

    /** Asks for the bean balance; it is kept for the screens and handed on. */
    public static void requestTqcoinBalance(final SimpleCallback callback) {
        OkHttpUtils.get(ApiUrls4.TQCOIN_BALANCE).params("ticket_id", ticket()).execute(new BaseCallback<Object>() {
            @Override
            public Object parseResponse(boolean isCache, @NonNull IResponseInfo responseInfo) throws Exception {
                return responseInfo.getDataObject();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(boolean isCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                // Only JSONObject data updates the stored balance. optLong gives 0 when "balance"
                // is missing, so {"balance":120} stores 120 and {} stores 0.
                if (data instanceof JSONObject) {
                    SpmHelper.getInstance().setTqcoinBalance(((JSONObject) data).optLong("balance"));
                }
                // The caller is told only after the balance is stored, so it can read the new
                // value from SpmHelper.
                if (callback != null) callback.onSuccess(isCache, data, responseInfo);
            }

            @Override
            public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                if (callback != null) callback.onFailure(isCache, responseInfo);
            }
        });
    }

    // ---------------- private chat ----------------

    /** Opens (1) or closes (0) the account for private calls. */
    public static void setPrivateChatStatus(final int status, final BaseCallback<Object> callback) {
        OkHttpUtils.post(ApiUrls2.PRIVATE_CHAT_STATUS)
                .params("ticket_id", ticket())
                .params("status", String.valueOf(status))
                .execute(new BaseCallback<Object>() {
                    @Override
                    public Object parseResponse(boolean isCache, @NonNull IResponseInfo responseInfo) throws Exception {
                        // Parsing is left to the caller's callback, so its result decides what
                        // onSuccess receives.
                        return callback.parseResponse(isCache, responseInfo);
                    }

                    @Override
                    public void onSuccess(boolean isCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                        // The local flag follows only an accepted request: status 1 marks the
                        // account online and any other value offline. A failure leaves the flag as
                        // it was.
                        AccountHelper.getInstance().setPrivateChatOnline(status == 1);
                        callback.onSuccess(isCache, data, responseInfo);
                    }

                    @Override
                    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                        callback.onFailure(isCache, responseInfo);
                    }
                });
    }

    public static void closePrivateChat(int status, BaseCallback<Object> callback) {
        setPrivateChatStatus(status, callback);
    }

    // ---------------- call host settings ----------------

    private static void saveCallHostSetting(String key, String value, BaseCallback<Object> callback) {
        // The caller's callback goes straight to the request, so nothing local changes here. Each
        // call sends exactly one setting key besides the ticket.
        OkHttpUtils.post(ApiUrls2.CALL_HOST_SETTING_URL)
                .params("ticket_id", ticket())
                .params(key, value)
                .execute(callback);
    }

    public static void setCallStatus(int status, BaseCallback<Object> callback) {
        saveCallHostSetting("call_status", String.valueOf(status), callback);
    }

    public static void setAudioIntro(String audioJson, BaseCallback<Object> callback) {
        saveCallHostSetting("audio_intro", audioJson, callback);
    }

    public static void setVideoIntro(String videoJson, BaseCallback<Object> callback) {
        saveCallHostSetting("video_intro", videoJson, callback);
    }

    public static void setCallHostPrice(boolean video, String price, BaseCallback<Object> callback) {
        // The video flag chooses "video_price"; otherwise the key is "call_price".
        saveCallHostSetting(video ? "video_price" : "call_price", price, callback);
    }

    public static void setCallerGroup(String groupId, BaseCallback<Object> callback) {
        saveCallHostSetting("group_id", groupId, callback);
    }

    public static void setCallHostConfig(String configJson, BaseCallback<Object> callback) {
        saveCallHostSetting("config", configJson, callback);
    }
}
