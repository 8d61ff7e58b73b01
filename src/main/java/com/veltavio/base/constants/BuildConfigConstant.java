package com.veltavio.base.constants;

import com.zenraren.base.url.UrlBaseHelper;

/**
 * 构建配置
 */

public class BuildConfigConstant {
    /**
     * DEBUG starts as true until init is called; NET_ENV is IP when the stand-in server setting
     * (UrlBaseHelper.getIpServerUrl) is present, else ONLINE.
     */
    public static boolean DEBUG = Boolean.parseBoolean("true");
    public static NetEnv NET_ENV = UrlBaseHelper.getIpServerUrl() != null ? NetEnv.IP : NetEnv.ONLINE;

    public static void init(boolean isDebug, NetEnv env) {
        DEBUG = isDebug;
        NET_ENV = env;
    }
}
