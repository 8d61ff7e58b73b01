/*
 * Builds media URLs from a path and a host that may come in either order. Every public method ends
 * in resolve, which first returns whichever argument is already a full address. Otherwise it
 * treats an absolute argument as the host and joins the other argument to it, and failing that it
 * takes the second argument as the host. The one-argument forms take the host from
 * CdnConfigHelper's image host. getStaticImageUrl builds on getFullUrl and adds a frame query only
 * for GIF addresses.
 */
package com.veltavio.zenraren.common.utils;

import android.text.TextUtils;

import com.veltavio.zenraren.common.helper.CdnConfigHelper;

/**
 * Joins the relative media paths the server sends with a CDN host. A full address (http/https
 * with a path after the host, not ending in "/") is kept as it is; the host may be given before or after the
 * path, as the callers do both.
 */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    private static boolean isAbsolute(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    private static boolean isFull(String s) {
        return isAbsolute(s) && !s.endsWith("/") && s.indexOf('/', s.indexOf("://") + 3) > 0;
    }

    /**
     * An empty path gives "". An empty host, or a path that is already absolute, returns the path
     * unchanged. Otherwise exactly one slash is kept at the seam: "h/" with "/a" gives "h/a", and
     * "h" with "a" gives "h/a".
     */
    private static String join(String host, String path) {
        if (TextUtils.isEmpty(path)) return "";
        if (TextUtils.isEmpty(host) || isAbsolute(path)) return path;
        boolean hostSlash = host.endsWith("/");
        boolean pathSlash = path.startsWith("/");
        if (hostSlash && pathSlash) return host + path.substring(1);
        if (!hostSlash && !pathSlash) return host + "/" + path;
        return host + path;
    }

    /** Either order of (path, host). */
    private static String resolve(String a, String b) {
        if (isFull(a)) return a;
        if (isFull(b)) return b;
        if (isAbsolute(a)) return join(a, b);
        return join(b, a);
    }

    public static String getFullUrl(String path) {
        return resolve(path, CdnConfigHelper.getInstance().getImageHost());
    }

    public static String getFullUrl(String path, String host) {
        return resolve(path, host);
    }

    public static String getImageUrl(String path) {
        return getFullUrl(path);
    }

    public static String getImageUrl(String path, String host) {
        return resolve(path, host);
    }

    public static String resolveImageUrl(String path) {
        return getFullUrl(path);
    }

    public static String resolveImageUrl(String path, String host) {
        return resolve(path, host);
    }

    public static String buildUrl(String path) {
        return getFullUrl(path);
    }

    public static String buildUrl(String path, String host) {
        return resolve(path, host);
    }

    public static String buildImageUrl(String path, String host) {
        return resolve(path, host);
    }

    public static String completeUrl(String path, String host) {
        return resolve(path, host);
    }

    public static String completeAvatarUrl(String path, String host) {
        return resolve(path, host);
    }

    public static String completeCoverUrl(String path, String host) {
        return resolve(path, host);
    }

    /**
     * The host is passed first here, which resolve accepts because it works out the order from the
     * values themselves.
     */
    public static String completeUrlWithHost(String host, String path) {
        return resolve(host, path);
    }

    public static String getFullCoverUrl(String path, String host) {
        return resolve(path, host);
    }

    public static String resolveCoverUrl(String path, String host) {
        return resolve(path, host);
    }

    public static String resolveRoomCoverUrl(String path, String host) {
        return resolve(path, host);
    }

    public static String resolveUrl(String a, String b) {
        return resolve(a, b);
    }

    public static String resolveUrlWithDomain(String path, String host) {
        return resolve(path, host);
    }

    public static String toFullAvatarUrl(String path, String host) {
        return resolve(path, host);
    }

    public static String toFullUrl(String path, String host) {
        return resolve(path, host);
    }

    /** The still image of an animated one: the first frame, asked of the image server. */
    public static String getStaticImageUrl(String url) {
        String full = getFullUrl(url);
        if (TextUtils.isEmpty(full) || !full.toLowerCase().contains(".gif")) return full;
        return full + (full.contains("?") ? "&" : "?") + "frame=0";
    }
}
