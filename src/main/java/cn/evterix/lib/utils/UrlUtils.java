package cn.evterix.lib.utils;

import android.net.Uri;

/**
 * Joins a resource path from the server with its host. Callers pass (host, path) or (path, host): when only the
 * second is a full URL the two are taken as swapped; a path that is already a full URL is kept (of two full URLs,
 * the one naming a file is kept).
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** host + path with one slash between them; an empty path stays empty (with no host, a full URL naming a file is kept). */
    public static String join(String host, String path) {
        boolean hostFull = StringUtils.isFullUrl(host);
        boolean pathFull = StringUtils.isFullUrl(path);
        if (pathFull && !hostFull) {
            String t = host;
            host = path;
            path = t;
            pathFull = false;
        }
        if (StringUtils.isEmpty(path) || StringUtils.isEmpty(host)) {
            return StringUtils.isEmpty(path) && StringUtils.isFullUrl(host) && namesFile(host) ? host : path;
        }
        if (pathFull) {
            return namesFile(host) && !namesFile(path) ? host : path;
        }
        boolean hostSlash = host.endsWith("/");
        boolean pathSlash = path.startsWith("/");
        if (hostSlash && pathSlash) return host + path.substring(1);
        if (hostSlash || pathSlash) return host + path;
        return host + "/" + path;
    }

    private static boolean namesFile(String url) {
        String last = Uri.parse(url).getLastPathSegment();
        return last != null && last.contains(".");
    }

    public static String buildUrl(String host, String path) {
        return join(host, path);
    }

    public static String getFullUrl(String host, String path) {
        return join(host, path);
    }

    public static String formatUrl(String host, String path) {
        return join(host, path);
    }

    public static String completeHostUrl(String host, String path) {
        return join(host, path);
    }

    public static String getVideoUrl(String host, String path) {
        return join(host, path);
    }

    public static String joinHost(String host, String path) {
        return join(host, path);
    }

    public static String toFullUrl(String host, String path) {
        return join(host, path);
    }

    public static String buildAvatarUrl(String path, String host) {
        return join(host, path);
    }

    public static String buildCoverUrl(String path, String host) {
        return join(host, path);
    }

    public static String completeUrl(String path, String host) {
        return join(host, path);
    }

    public static String getAvatarUrl(String path, String host) {
        return join(host, path);
    }

    public static String getImageUrl(String path, String host) {
        return join(host, path);
    }

    public static String toImageUrl(String path, String host) {
        return join(host, path);
    }
}
