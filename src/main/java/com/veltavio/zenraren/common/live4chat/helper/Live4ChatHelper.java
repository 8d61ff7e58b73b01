package com.veltavio.zenraren.common.live4chat.helper;

import android.os.Handler;
import android.os.Looper;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.helper.AccountHelper;
import com.zenraren.base.url.UrlBaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings that the message lists of live and voice rooms share: the icon of each wealth level and
 * the level from which messages get the VIP bubble. They are loaded from the server once (init,
 * prepare) and refreshed every few minutes while a room list is shown (start, stop).
 */
public final class Live4ChatHelper {
    public static final long REFRESH_MS = 5 * 60 * 1000L;
    /** No VIP bubble until the server says from which level. */
    public static final int NO_VIP_LEVEL = Integer.MAX_VALUE;

    private static final Map<String, String> WEALTH_ICONS = new HashMap<>();
    private static int vipLevel = NO_VIP_LEVEL;
    private static boolean loaded;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Runnable REFRESH = new Runnable() {
        @Override
        public void run() {
            load();
            HANDLER.postDelayed(this, REFRESH_MS);
        }
    };

    private Live4ChatHelper() {
    }

    public static void init() {
        if (!loaded) {
            load();
        }
    }

    /** Before a room screen shows messages. */
    public static void prepare() {
        init();
    }

    public static void onRefresh() {
        load();
    }

    public static void start() {
        HANDLER.removeCallbacks(REFRESH);
        HANDLER.post(REFRESH);
    }

    public static void stop() {
        HANDLER.removeCallbacks(REFRESH);
    }

    /** Forgets what was loaded; the next init loads again. */
    public static void reset() {
        stop();
        loaded = false;
        WEALTH_ICONS.clear();
        vipLevel = NO_VIP_LEVEL;
    }

    public static void release() {
        stop();
    }

    public static String getWealthLevelIcon(String level) {
        String icon = level == null ? null : WEALTH_ICONS.get(level);
        return icon == null ? "" : icon;
    }

    public static int getCurrentVipLevel() {
        return vipLevel;
    }

    static void load() {
        OkHttpUtils.get(UrlBaseHelper.liveUrl + "/Live/live4ChatConfig")
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new BaseCallback<JSONObject>() {
                    @Override
                    public JSONObject parseResponse(boolean isCache, IResponseInfo responseInfo) throws Exception {
                        JSONObject data = responseInfo.getDataObject();
                        return data != null ? data : new JSONObject();
                    }

                    @Override
                    public void onSuccess(boolean isCache, JSONObject data, IResponseInfo responseInfo) {
                        JSONArray levels = data.optJSONArray("wealth_levels");
                        WEALTH_ICONS.clear();
                        for (int i = 0; levels != null && i < levels.length(); i++) {
                            JSONObject level = levels.optJSONObject(i);
                            if (level != null) {
                                WEALTH_ICONS.put(level.optString("level"), level.optString("icon"));
                            }
                        }
                        vipLevel = data.optInt("vip_level", NO_VIP_LEVEL);
                        loaded = true;
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                    }
                });
    }
}
