package com.veltavio.zenraren.common.api;

import android.text.TextUtils;

/**
 * The environment the old stack runs in ("online", "beta" or "dev"), set once at start.
 */
public final class EnvConfig {

    private static String env = "online";

    private EnvConfig() {
    }

    public static void init(String envName) {
        if (!TextUtils.isEmpty(envName)) {
            env = envName;
        }
    }

    public static String getEnv() {
        return env;
    }

    public static boolean isRelease() {
        return !("dev".equalsIgnoreCase(env) || "beta".equalsIgnoreCase(env));
    }
}
