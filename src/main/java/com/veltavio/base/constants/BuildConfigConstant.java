package com.veltavio.base.constants;

/**
 * 构建配置
 */

public class BuildConfigConstant {
    /**
     * DEBUG starts as true and NET_ENV as ONLINE until init is called.
     */
    public static boolean DEBUG = Boolean.parseBoolean("true");
    public static NetEnv NET_ENV = NetEnv.ONLINE;

    public static void init(boolean isDebug, NetEnv env) {
        DEBUG = isDebug;
        NET_ENV = env;
    }
}
