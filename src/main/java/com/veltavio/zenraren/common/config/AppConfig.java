package com.veltavio.zenraren.common.config;

import android.net.Uri;

import com.veltavio.zenraren.common.helper.AccountHelper;
import com.zenraren.base.url.UrlBaseHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Run-time settings of the old stack.
 */
public final class AppConfig {

    public static boolean isDebug = ApiConfig.DEBUG;

    /** Set by the splash from the environment: false on dev and beta. */
    public static boolean isRelease = true;

    /** Push client id as reported to the server. */
    public static String geTuiClientId = "";

    /** Hosts whose pages may use the app's JS bridge: the app's own servers. */
    public static final Set<String> safeDomains = new HashSet<>();

    static {
        addHost(UrlBaseHelper.gatewayUrl);
        addHost(UrlBaseHelper.accountApiUrl);
        addHost(UrlBaseHelper.apiUrl);
        addHost(UrlBaseHelper.liveUrl);
    }

    private AppConfig() {
    }

    private static void addHost(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host != null) safeDomains.add(host);
    }

    public static String getUserUuid() {
        return AccountHelper.getInstance().getAccountUuid();
    }
}
