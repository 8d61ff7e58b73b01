package cn.evterix.lib.utils;

/**
 * The URI an image is loaded from: full URLs as they are, local paths as file:// URIs.
 */
public final class ImageUrlUtils {
    private ImageUrlUtils() {
    }

    public static String getFullUrl(String url) {
        if (StringUtils.isEmpty(url) || StringUtils.isFullUrl(url)) {
            return url;
        }
        return url.startsWith("/") ? "file://" + url : url;
    }

    public static String getImageUrl(String url) {
        return getFullUrl(url);
    }
}
