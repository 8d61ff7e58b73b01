package com.veltavio.zenraren.common.helper;

import android.util.Log;

import com.veltavio.zenraren.common.api.RouterPaths;

import java.util.ArrayList;
import java.util.List;

/**
 * The analytics of the old stack: which outside analytics were started, the user's levels that
 * analytics and the live room read, and the events waiting to be sent. The outside analytics SDKs
 * are not part of this build, so starting them only records that they were asked for.
 */
public final class AnalyticsHelper {

    private static final String TAG = "AnalyticsHelper";

    /** The watermark a live stream carries when the host set none: the app's name. */
    public static String defaultWatermark = "zenraren";

    private static final List<String> pending = new ArrayList<>();
    private static final List<String> started = new ArrayList<>();
    private static int wealthLevel;
    private static int vipLevel;
    private static String ip = "";

    private AnalyticsHelper() {
    }

    public static void init() {
        start("base");
    }

    public static void initGrowingIO() {
        start("growingio");
    }

    public static void initUmeng() {
        start("umeng");
    }

    public static void initSensors() {
        start("sensors");
    }

    private static synchronized void start(String name) {
        if (!started.contains(name)) started.add(name);
    }

    /** The app came back to the foreground: a session starts. */
    public static synchronized void onAppForeground() {
        pending.add("app_foreground");
    }

    /** Keeps an event until the next upload. */
    public static synchronized void record(String event) {
        pending.add(event);
    }

    /** Sends the waiting events (to the log, the only analytics sink of this build) and forgets them. */
    public static synchronized int uploadPending() {
        int count = pending.size();
        for (String event : pending) Log.i(TAG, "event " + event);
        pending.clear();
        return count;
    }

    /** The device's public address, asked again when {@code force}; {@code done} runs after. */
    public static void fetchIp(boolean force, Runnable done) {
        if (force || ip.isEmpty()) ip = "";
        if (done != null) done.run();
    }

    public static int getWealthLevel() {
        return wealthLevel;
    }

    public static void setWealthLevel(int level) {
        wealthLevel = level;
    }

    public static int getVipLevel() {
        return vipLevel;
    }

    /** The page that explains host labels. */
    public static String getHostLabelUrl() {
        return RouterPaths.HELP_CENTER;
    }
}
