package cn.evterix.lib.utils;

public final class UrlHelper {
    private UrlHelper() {
    }

    /** The path joined with the host, see {@link UrlUtils#join(String, String)}. */
    public static String withHost(String path, String host) {
        return UrlUtils.join(host, path);
    }
}
