// Stand-in for the Umeng SDK (not served by any registry): app keys of the share platforms.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String> sKeys = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        sKeys.put("weixin", appId);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        sKeys.put("sina", appKey);
    }

    public static void setQQZone(String appId, String appKey) {
        sKeys.put("qq", appId);
    }

    public static String getKey(String platform) {
        return sKeys.get(platform);
    }
}
