/*
 * Copies the base URLs from UrlBaseHelper when the class initializes. The fields are not linked to
 * UrlBaseHelper, so a later change to UrlBaseHelper is not seen here.
 */
package com.zenraren.base.url;

public class BaseUrls {
    /**
     * BaseAPI，统一GW，非予GW
     */
    public static String gatewayUrl = UrlBaseHelper.gatewayUrl;
    public static String accountApiUrl = UrlBaseHelper.accountApiUrl;
    public static String apiUrl = UrlBaseHelper.apiUrl;
    public static String imUrl = UrlBaseHelper.imUrl;
    public static String liveUrl = UrlBaseHelper.liveUrl;
    public static String jpushUrl = UrlBaseHelper.jpushUrl;
}
