package cn.evterix.library.widget.bubble;

import cn.evterix.library.widget.image.ImageCache;

/** Fetches a chat bubble image ahead of the first message that uses it. */
public final class BubbleLoader {
    private BubbleLoader() {
    }

    public static void preload(String url) {
        ImageCache.prefetch(url);
    }
}
