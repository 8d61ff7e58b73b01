package com.veltavio.zenraren.common.live4chat.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.veltavio.zenraren.base.BaseApplication;
import com.veltavio.common.model.addr.GpsAddrInfo;
import com.veltavio.zenraren.common.bean.live.LiveHomeTabListInfo;

/**
 * Settings of the live and voice rooms kept on the device: which gifts an account is offered,
 * stream quality, agreements and tips already seen, and the last known place and home tabs.
 */
public final class LiveChatHelper {
    public static final int GIFT_FILTER_ALL = 0;
    public static final int GIFT_FILTER_MALE = 1;
    public static final int GIFT_FILTER_FEMALE = 2;
    public static final int DEFAULT_KBPS = 1216;

    private static final String PREFS = "live_chat_helper";
    private static LiveChatHelper instance;
    private final SharedPreferences prefs;

    private LiveChatHelper(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized LiveChatHelper getInstance() {
        if (instance == null) {
            instance = new LiveChatHelper(BaseApplication.getInstance());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** sexType "1" is a man, "2" a woman; anything else sees all gifts. */
    public static int getGiftFilter(String sexType) {
        if ("1".equals(sexType)) {
            return GIFT_FILTER_MALE;
        }
        if ("2".equals(sexType)) {
            return GIFT_FILTER_FEMALE;
        }
        return GIFT_FILTER_ALL;
    }

    /** Live rooms are on unless switched off on this device. */
    public static boolean isEnabled() {
        return getInstance().getBoolean("live_enabled", true);
    }

    public static boolean isLiveAgreed() {
        return getInstance().getBoolean("live_agreed", false);
    }

    public static void setLiveAgreed(boolean agreed) {
        getInstance().putBoolean("live_agreed", agreed);
    }

    public static boolean isShowOnlinesCloseTip() {
        return getInstance().getBoolean("onlines_close_tip", true);
    }

    public static void setShowOnlinesCloseTip(boolean show) {
        getInstance().putBoolean("onlines_close_tip", show);
    }

    public static void setBeautifyNotified(boolean notified) {
        getInstance().putBoolean("beautify_notified", notified);
    }

    public static boolean isQuicEnabled() {
        return getInstance().getBoolean("quic_enabled", false);
    }

    /** "1": high quality; else standard. */
    public static String getVideoQuality() {
        return getInstance().prefs.getString("video_quality", "0");
    }

    public static int getDefaultKbps() {
        return getInstance().prefs.getInt("default_kbps", DEFAULT_KBPS);
    }

    /** The id under which an ad (by its picture and link) was shown, or "" if never. */
    public static String getShownRecord(String key) {
        return getInstance().prefs.getString("shown_" + key, "");
    }

    public static GpsAddrInfo getGpsAddrInfo() {
        return read("gps_addr", GpsAddrInfo.class);
    }

    public static LiveHomeTabListInfo getLiveHomeTabListInfo() {
        return read("home_tabs", LiveHomeTabListInfo.class);
    }

    private static <T> T read(String key, Class<T> type) {
        String json = getInstance().prefs.getString(key, null);
        try {
            return json == null ? null : new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
