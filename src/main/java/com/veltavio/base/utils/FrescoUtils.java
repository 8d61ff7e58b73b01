/*
 * Wraps Fresco's image pipeline for three jobs: fetching a URL into the disk cache, finding the
 * cached file for that URL, and showing a local file in a SimpleDraweeView with rotation taken
 * from the image's orientation data. downloadImage and getDownloadedImage pair up through the same
 * encoded cache key built from the URL, so the second returns null until the first's prefetch has
 * landed in the main disk cache.
 */
package com.veltavio.base.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class FrescoUtils {
    /**
     * 下载图片
     *
     * @param url
     */
    public static void downloadImage(String url) {
        ImageRequest imageRequest = ImageRequest.fromUri(url);
        // Passing a null caller context and ignoring the returned data source means the fetch runs
        // with no progress or completion callback here.
        Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null);
    }

    /**
     * 获取下载的图片
     *
     * @param url
     * @return
     */
    public static File getDownloadedImage(String url) {
        ImageRequest imageRequest = ImageRequest.fromUri(url);
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        BinaryResource result = Fresco.getImagePipelineFactory().getMainFileCache().getResource(cacheKey);
        if (result == null)
            return null;
        // The cast relies on the main file cache handing back file-backed resources.
        return ((FileBinaryResource) result).getFile();
    }

    /**
     * 加载图片支持自动旋转
     * @param draweeView
     * @param imageUrl
     */
    public static void loadFileAutoRotate(SimpleDraweeView draweeView, String imageUrl) {
        // An empty path or a missing file returns without touching the view, so it keeps whatever
        // it showed before.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        File file = new File(imageUrl);
        if (!file.exists()) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(file)).setAutoRotateEnabled(true).build();
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setImageRequest(request);
        // Handing over the current controller lets Fresco reuse it for the new request instead of
        // building a fresh one.
        controller.setOldController(draweeView.getController());
        draweeView.setController(controller.build());
    }
}
