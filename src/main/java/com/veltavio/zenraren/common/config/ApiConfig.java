package com.veltavio.zenraren.common.config;

import com.veltavio.base.constants.BuildConfigConstant;
import com.veltavio.base.constants.NetEnv;
import com.zenraren.base.url.UrlBaseHelper;

/**
 * Build settings of the old stack, read from the app's one build setting (BuildConfigConstant), so
 * both stacks run against the same environment.
 */
public final class ApiConfig {

    public static final boolean DEBUG = BuildConfigConstant.DEBUG;

    /** Shows the debug views and commands of the live and call rooms. */
    public static final boolean debugEnabled = DEBUG;

    /** Environment name: "online", "beta" (test server) or "dev" (a server set by address). */
    public static final String ENV = envName(BuildConfigConstant.NET_ENV);

    /** Base address of the app's API, as UrlBaseHelper has it for the environment. */
    public static final String BASE_URL = UrlBaseHelper.gatewayUrl;

    private ApiConfig() {
    }

    static String envName(NetEnv env) {
        if (env == NetEnv.TEST) return "beta";
        if (env == NetEnv.IP) return "dev";
        return "online";
    }
}
