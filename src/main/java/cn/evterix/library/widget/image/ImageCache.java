package cn.evterix.library.widget.image;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;

/**
 * Images kept as files in Fresco's disk cache: fetched ahead of need, then read as files (bubbles, effects,
 * watermarks).
 */
public final class ImageCache {
    private ImageCache() {
    }

    /** Starts downloading the image into the disk cache (nothing when it is there already). */
    public static void prefetch(String url) {
        if (url == null || url.isEmpty() || !Fresco.hasBeenInitialized()) return;
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), null);
    }

    /** The cached file of the image, or null while it is not downloaded. */
    public static File getCacheFile(String url) {
        if (url == null || url.isEmpty() || !Fresco.hasBeenInitialized()) return null;
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url), null);
        BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(key);
        if (resource == null) {
            resource = Fresco.getImagePipelineFactory().getSmallImageFileCache().getResource(key);
        }
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }
}
