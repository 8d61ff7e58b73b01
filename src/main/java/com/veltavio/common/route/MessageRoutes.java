/*
 * Route paths for the message module, "/message/main" and "/message/replyMe", both built from a
 * private root.
 */
package com.veltavio.common.route;

/**
 * 消息管理路由信息表
 */

public class MessageRoutes {

    private static final String root = "/message";

    /**
     * 消息主界面
     */
    public static final String main = root + "/main";

    /**
     * 回复我的界面
     */
    public static final String replyMe = root + "/replyMe";
}
