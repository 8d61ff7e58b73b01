/*
 * Fetches this account's name colour and title id from the server and keeps them for building the
 * user's own messages. The title id is only stored; getTitleBean resolves it through
 * LiveTitleHelper on each call, so it returns null until both this load and the title list load
 * have succeeded. A failed load keeps the previous values.
 */
package com.veltavio.zenraren.common.live4chat.helper;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.bean.live.LiveTitleInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.zenraren.base.url.UrlBaseHelper;

import org.json.JSONObject;

/**
 * This user's look in room messages (name colour, title), loaded when a room is entered, so the
 * messages this user sends look as the others see them.
 */
public final class UserInfoCache {
    /** The colour of this user's name in messages. */
    public static final class NameColorInfo {
        /**
         * The colour string as the server sent it; load never builds one from an empty value.
         */
        private final String nicknameColor;

        NameColorInfo(String nicknameColor) {
            this.nicknameColor = nicknameColor;
        }

        public String getNicknameColor() {
            return nicknameColor;
        }
    }

    private static final UserInfoCache INSTANCE = new UserInfoCache();
    /**
     * volatile, like titleId, because the load callback writes them while other threads may read
     * them.
     */
    private volatile NameColorInfo nameColorInfo;
    private volatile String titleId;

    private UserInfoCache() {
    }

    public static UserInfoCache getInstance() {
        return INSTANCE;
    }

    public NameColorInfo getNameColorInfo() {
        return nameColorInfo;
    }

    public LiveTitleInfo.LiveTitleItemBean getTitleBean() {
        // Resolved at call time, so a later title list reload changes the result without reloading
        // this cache.
        return LiveTitleHelper.getInstance().getTitleBean(titleId);
    }

    public void load() {
        OkHttpUtils.get(UrlBaseHelper.liveUrl + "/Live/liveUserInfo")
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("account_uuid", AccountHelper.getInstance().getAccountUuid())
                .execute(new BaseCallback<JSONObject>() {
                    @Override
                    public JSONObject parseResponse(boolean isCache, IResponseInfo responseInfo) throws Exception {
                        JSONObject data = responseInfo.getDataObject();
                        // A missing data field becomes an empty object, so a successful reply
                        // without data clears the colour and stores an empty title id.
                        return data != null ? data : new JSONObject();
                    }

                    @Override
                    public void onSuccess(boolean isCache, JSONObject data, IResponseInfo responseInfo) {
                        String color = data.optString("nickname_color");
                        // optString gives an empty string for a missing key, and that maps to
                        // null, meaning no custom colour.
                        nameColorInfo = color.isEmpty() ? null : new NameColorInfo(color);
                        // Stored as given, even when empty.
                        titleId = data.optString("title");
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                    }
                });
    }
}
