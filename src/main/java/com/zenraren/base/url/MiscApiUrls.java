/*
 * Endpoint URLs joined from the BaseUrls copies at class initialization, each marked
 * @Security(SecureModule.GW).
 */
package com.zenraren.base.url;

import com.veltavio.base.http.SecureModule;
import com.veltavio.base.http.annotation.Security;

public class MiscApiUrls extends BaseUrls {
    /**
     * Ends with "?" so that callers can append query parameters directly.
     */
    @Security(SecureModule.GW)
    public static String guestRegUrl = accountApiUrl + "/Account/guestReg?";
    @Security(SecureModule.GW)
    public static String appConfigUrl = gatewayUrl + "/cfg/v1/appConfig/getAppConfig";

    @Security(SecureModule.GW)
    public static String jpictureUrl = gatewayUrl + "/jpicture/v1";

    @Security(SecureModule.GW)
    public static final String yunLogTokenUrl = gatewayUrl + "/jlog/v1/yunLog/getTokenV2";
}
