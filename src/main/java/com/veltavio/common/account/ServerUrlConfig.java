/*
 * Supplies the socket and ranking-list URLs, preferring the live app config and otherwise the
 * values saved in common prefs by an earlier setAppConfig call. setAppConfig also forwards the
 * privacy and user-protocol URLs to AgreementUrls, which ignores null or unchanged ones.
 */
package com.veltavio.common.account;

import com.veltavio.common.model.AppConfigInfo;
import com.veltavio.common.ui.SharedPrefs;

/**
 * 服务器地址配置
 */
public class ServerUrlConfig {

    /**
     * socket 接口地址
     */
    public static final String SOCKET_URL_KEY = "KEY_SOCKET_URL";
    /**
     * 排行榜 接口地址
     */
    public static final String RANKING_LIST_URL_KEY = "KEY_RANKING_LIST_URL";
    private static AppConfigInfo appConfig;
    private static String cachedSocketUrl;
    private static String cachedRankingListUrl;

    public static void setAppConfig(AppConfigInfo appConfigInfo) {
        appConfig = appConfigInfo;
        // A null config clears the in-memory one so the getters fall back to prefs, while the
        // stored values are kept.
        if (appConfig != null) {
            SharedPrefs.getCommon().putString(SOCKET_URL_KEY, appConfig.getSocketUrl());
            SharedPrefs.getCommon().putString(RANKING_LIST_URL_KEY, appConfig.getRankingListUrl());
            AgreementUrls.getInstance().setPrivacyPolicyUrl(appConfig.getPrivacy());
            AgreementUrls.getInstance().setUserProtocolUrl(appConfig.getUserProtocol());
        }
    }

    public static String getSocketUrl() {
        String url;
        if (appConfig == null) {
            // Prefs are read again only while the cache is null; once a non-null value is cached
            // it is reused for later calls.
            if (cachedSocketUrl == null) {
                cachedSocketUrl = SharedPrefs.getCommon().getString(SOCKET_URL_KEY);
            }
            url = cachedSocketUrl;
        } else {
            url = appConfig.getSocketUrl();
        }
        return url;
    }

    public static String getRankingListUrl() {
        String url;
        if (appConfig == null) {
            if (cachedRankingListUrl == null) {
                cachedRankingListUrl = SharedPrefs.getCommon().getString(RANKING_LIST_URL_KEY);
            }
            url = cachedRankingListUrl;
        } else {
            url = appConfig.getRankingListUrl();
        }
        return url;
    }
}
