package com.veltavio.common.config;

import com.veltavio.base.http.SecureModule;
import com.veltavio.base.http.annotation.Security;
import com.zenraren.base.url.BaseUrls;

/**
 * 会话接口
 * Values are joined when the class loads, after UrlBaseHelper.init has chosen the environment.
 */
public class SessionApi extends BaseUrls {
    /** 会话配置 */
    @Security(SecureModule.GW)
    public static final String sessionConfigUrl = gatewayUrl + "/session/v1/getConfig";

}
