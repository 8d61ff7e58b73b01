/*
 * Forwards bubble downloads and file lookups to ImageCache, so callers fetch ahead and read files
 * later.
 */
package cn.evterix.library.widget.bubble;

import java.io.File;

import cn.evterix.library.widget.image.ImageCache;

/** The chat bubble images, kept by {@link ImageCache}. */
public final class BubbleImageCache {
    private BubbleImageCache() {
    }

    public static void download(String url) {
        ImageCache.prefetch(url);
    }

    /**
     * Null until the download started by download(url) has reached the disk cache.
     */
    public static File getCachedFile(String url) {
        return ImageCache.getCacheFile(url);
    }
}
