/*
 * Forwards to ImageCache; getCachedFile stays null until prefetch's download is in the disk cache.
 */
package cn.evterix.library.widget.image;

import java.io.File;

/** See {@link ImageCache}. */
public final class ImageCacheHelper {
    private ImageCacheHelper() {
    }

    public static void prefetch(String url) {
        ImageCache.prefetch(url);
    }

    public static File getCachedFile(String url) {
        return ImageCache.getCacheFile(url);
    }
}
