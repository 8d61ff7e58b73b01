/*
 * Route path constants for app-level screens. Most of them join a private "/app" root, while the
 * web URL and H5 template pages join a separate "/web" root.
 */
package com.veltavio.common.route;

/**
 * App全局模块路由信息表
 */

public class AppRoutes {

    private static final String root = "/app";

    /**
     * 启动界面
     */
    public static final String splash = root + "/splash";

    /**
     * 主页面
     */
    public static final String navigation = root + "/navigation";

    public static final String indexFragment = root + "/indexFragment";
    public static final String attentionFragment = root + "/attentionFragment";
    public static final String attentionListFragment = root + "/attentionListFragment";


    private static final String webRoot = "/web";

    /**
     * 跳转URL
     */
    public static final String webUrl = webRoot + "/url";

    /**
     * H5模板
     */
    public static final String webApp = webRoot + "/app";

    /**
     * This one is declared after the web routes but is built on the "/app" root, so it resolves to
     * "/app/preview_picture".
     */
    public static final String previewPicture = root + "/preview_picture";
}
