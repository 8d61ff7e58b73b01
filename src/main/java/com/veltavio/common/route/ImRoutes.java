/*
 * Route paths for the IM module, held as constants in a source-retained annotation type.
 */
package com.veltavio.common.route;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @desciption 聊天模块路由注册表
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ImRoutes {

    /**
     * This root has no trailing slash, so each suffix here begins with "/", giving for example
     * "/imbase/SystemMsg".
     */
    String root = "/imbase";

    //=========================Fragment=================================
    String imHomeFragment = root + "/IMHomeFragment";


    //=========================Activity=================================

    String imMsgDetail = root + "/ImMsgDetail";


    String imHomeActivity = root + "/imHomeActivity";

    String systemMsg = root + "/SystemMsg";

    String momentNotice = root + "/MomentNotice";


}
