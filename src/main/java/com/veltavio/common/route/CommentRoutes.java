/*
 * Route paths for the comment module, held as constants in a source-retained annotation type and
 * built from the "/comment/" root.
 */
package com.veltavio.common.route;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 评论模块路由注册表
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CommentRoutes {

    /**
     * The trailing slash means suffixes are appended bare, as in "/comment/publish".
     */
    String root = "/comment/";

    //=========================Fragment=================================
    String momentHomeFragment = root + "MomentHomeFragment";


    //=========================Activity=================================

    String moments = root + "moments";


    String publish = root + "publish";


    String details = root + "details";

    /**
     * 短视频详情
     */
    String videoDetails = root + "/videoDetails";

    /**
     * 普遍评论详情页
     */
    String commentDetails = root + "commentDetails";
}
