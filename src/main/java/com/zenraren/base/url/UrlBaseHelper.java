/*
 * Chooses the backend base URLs from a NetEnv value. init turns the environment into a suffix only
 * while none is set yet. It then rewrites the six static URL fields from OnlineUrls, TestUrls or
 * the IP server, and logs the result. Without a matching suffix the initial field values remain.
 * BaseUrls and its subclasses copy these fields when they are first loaded, so init has to run
 * before that.
 */
package com.zenraren.base.url;

import android.text.TextUtils;
import android.util.Log;

import cn.evterix.lib.utils.Logger2;

import com.veltavio.base.constants.NetEnv;

/**
 * 服务器接口参数
 */
public class UrlBaseHelper {

    private static final String logTag = "UrlBaseHelper";

    public static final boolean debug = true;

    /*baseURL*/
    public static String gatewayUrl = "https://gw-cn.example";
    public static String accountApiUrl = "https://gw-cn.example/pp_account/v1";
    public static String apiUrl = "https://gw-cn.example/pp_api/v1";
    public static String imUrl = "https://gw-cn.example/pp_msg/v1";
    public static String liveUrl = "https://gw-cn.example/pp_live/v1";
    public static String jpushUrl = "https://gw-cn.example/jpush/v1";

    /**
     * Written only by init and only while empty, so the first environment stays; later init calls
     * still rewrite the URLs from this first suffix.
     */
    public static String envSuffix;//环境标识符

    /*init
        1、线上正式_ONLINE
        2、外网测试_TEST
        3、ip地址段_IP
     */
    public static void init(NetEnv env) {
        //只允许设置一次
        if (TextUtils.isEmpty(envSuffix)) {
            // A NetEnv other than the three cases leaves the suffix null; a null env throws
            // NullPointerException at the switch.
            switch (env) {
                case TEST:
                    envSuffix = NetEnvSuffix.testSuffix;
                    break;
                case ONLINE:
                    envSuffix = NetEnvSuffix.onlineSuffix;
                    break;
                case IP:
                    envSuffix = NetEnvSuffix.ipSuffix;
                    break;
                default:
                    break;
            }
        }
        // Logs even when no suffix was chosen, printing null.
        Log.i(logTag, "init: " + envSuffix);
        // No suffix keeps the initial values. The IP environment takes the server named by the
        // setting (see getIpServerUrl); without it the URLs keep their initial values too.
        if (NetEnvSuffix.ipSuffix.equals(envSuffix)) {
            String server = getIpServerUrl();
            if (!TextUtils.isEmpty(server)) {
                gatewayUrl = server;
                // The base has at most one trailing slash removed by getIpServerUrl, so each path
                // here is joined with a single slash.
                accountApiUrl = server + "/pp_account/v1";
                apiUrl = server + "/pp_api/v1";
                imUrl = server + "/pp_msg/v1";
                liveUrl = server + "/pp_live/v1";
                jpushUrl = server + "/jpush/v1";
            }
        } else if (NetEnvSuffix.onlineSuffix.equals(envSuffix)) {
            // These values equal the initial field values, so the online environment leaves the
            // URLs unchanged in content.
            gatewayUrl = OnlineUrls.gatewayUrl;
            accountApiUrl = OnlineUrls.accountApiUrl;
            apiUrl = OnlineUrls.apiUrl;
            imUrl = OnlineUrls.imUrl;
            liveUrl = OnlineUrls.liveUrl;
            jpushUrl = OnlineUrls.jpushUrl;
        } else if (NetEnvSuffix.testSuffix.equals(envSuffix)) {
            gatewayUrl = TestUrls.gatewayUrl;
            accountApiUrl = TestUrls.accountApiUrl;
            apiUrl = TestUrls.apiUrl;
            imUrl = TestUrls.imUrl;
            liveUrl = TestUrls.liveUrl;
            jpushUrl = TestUrls.jpushUrl;
        }
        Logger2.info(logTag, "API_GW: " + gatewayUrl);
        Logger2.info(logTag, "API_GW_I_V1: " + accountApiUrl);
        Logger2.info(logTag, "API_LSP_V1: " + apiUrl);
        Logger2.info(logTag, "API_IM_V1: " + imUrl);
        Logger2.info(logTag, "API_LIVE_V1: " + liveUrl);
        Logger2.info(logTag, "API_JPUSH_V1: " + jpushUrl);
    }

    /**
     * The server of the IP environment: the system property "standin.url", else the environment
     * variable STANDIN_URL (for example http://127.0.0.1:17800); null when neither is set.
     */
    public static String getIpServerUrl() {
        String url = System.getProperty("standin.url");
        if (TextUtils.isEmpty(url)) {
            url = System.getenv("STANDIN_URL");
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Removes one trailing slash only; a value ending in two slashes keeps one.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getEnvSuffix() {
        return envSuffix;
    }

    /**
     * Constants declared in an annotation type are implicitly public static final strings, so this
     * type serves only as a constant holder.
     */
    public @interface NetEnvSuffix {
        /*线上*/
        String onlineSuffix = "_ONLINE";
        /*测试*/
        String testSuffix = "_TEST";
        /*ip*/
        String ipSuffix = "_IP";
    }

    /**
     * Package-private, so only classes in this package read these values.
     */
    @interface OnlineUrls {
        String gatewayUrl = "https://gw-cn.example";
        String accountApiUrl = "https://gw-cn.example/pp_account/v1";
        String apiUrl = "https://gw-cn.example/pp_api/v1";
        String imUrl = "https://gw-cn.example/pp_msg/v1";
        String liveUrl = "https://gw-cn.example/pp_live/v1";
        String jpushUrl = "https://gw-cn.example/jpush/v1";
    }

    @interface TestUrls {
        String gatewayUrl = "https://test-gw-k8s.example";
        String accountApiUrl = "https://test-gw-k8s.example/pp_account/v1";
        String apiUrl = "https://test-gw-k8s.example/pp_api/v1";
        String imUrl = "https://test-gw-k8s.example/pp_msg/v1";
        String liveUrl = "https://test-gw-k8s.example/pp_live/v1";
        String jpushUrl = "https://test-gw-k8s.example/jpush/v1";
    }
}
