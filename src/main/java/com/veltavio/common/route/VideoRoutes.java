/*
 * Route paths under "/video" for the list, review and detail pages, which VideoRouter2 opens with
 * its extras.
 */
package com.veltavio.common.route;

/**
 * 视频模块路由信息表
 */

public class VideoRoutes {

    private static final String root = "/video";

    public static final String videoListFragment = root + "/videoListFragment";

    public static final String videoReviewFragment = root + "/videoReviewFragment";

    /**
     * 视频详情页面
     */
    public static final String detail = root + "/detail";
}
