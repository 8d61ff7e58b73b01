package com.veltavio.zenraren.common.utils;

/**
 * The developer settings: whether developer mode is on, the environment chosen for the next
 * start, and whether that start is an environment switch.
 */
public final class DevModePrefs {

    private static final String KEY_DEV_MODE = "dev_mode";
    private static final String KEY_ENV = "dev_env";
    private static final String KEY_SWITCHING = "dev_env_switching";

    private DevModePrefs() {
    }

    public static boolean isDeveloperMode() {
        return PreferenceUtils.getInstance().getBoolean(KEY_DEV_MODE);
    }

    public static void setDeveloperMode(boolean on) {
        PreferenceUtils.getInstance().putBoolean(KEY_DEV_MODE, on);
    }

    public static String getEnv() {
        return PreferenceUtils.getInstance().getString(KEY_ENV);
    }

    public static void setEnv(String env) {
        PreferenceUtils.getInstance().putString(KEY_ENV, env);
    }

    public static void setSwitching(boolean switching) {
        PreferenceUtils.getInstance().putBoolean(KEY_SWITCHING, switching);
    }
}
