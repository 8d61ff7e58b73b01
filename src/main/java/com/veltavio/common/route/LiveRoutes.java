/*
 * Route paths for the live module, held as constants in a source-retained annotation type. Four
 * sit in the Fragment section and three in the Activity section, all under "/live".
 */
package com.veltavio.common.route;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @desciption 直播模块路由注册表
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LiveRoutes {

    /**
     * There is no trailing slash, so every suffix starts with "/", as in "/live/ScreenStreaming".
     */
    String root = "/live";

    //=========================Fragment=================================
    String navHomeFragment = root + "/LiveNavHomeFragment";

    String starHomeFragment = root + "/LiveStarHomeFragment";

    String gameHomeFragment = root + "/LiveGameHomeFragment";

    String followListFragment = root + "/LiveFollowListFragment";


    //=========================Activity=================================

    String screenStreaming = root + "/ScreenStreaming";
    String watchStarLiveActivity = root + "/WatchStarLiveActivity";
    String watchGameLiveActivity = root + "/WatchGameLiveActivity";

}
