package com.veltavio.common.config;

import com.veltavio.base.http.SecureModule;
import com.veltavio.base.http.annotation.Security;
import com.zenraren.base.url.BaseUrls;

/**
 * 推送接口
 * Values are joined when the class loads, after UrlBaseHelper.init has chosen the environment.
 */
public class NotificationApi extends BaseUrls {
    /** 上报推送设备 */
    @Security(SecureModule.GW)
    public static final String submitDeviceUrl = jpushUrl + "/Device/submitDevice";

}
