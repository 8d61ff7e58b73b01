/*
 * Route paths for the settings module, "/setting/main" and "/setting/push", both built from a
 * private root string.
 */
package com.veltavio.common.route;

/**
 * 设置模块路由信息表
 */

public class SettingRoutes {

    private static final String root = "/setting";

    /**
     * 设置主界面
     */
    public static final String main = root + "/main";

    /**
     * 推送设置界面
     */
    public static final String push = root + "/push";
}
