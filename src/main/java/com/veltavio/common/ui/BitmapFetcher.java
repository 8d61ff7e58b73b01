/*
 * Loads an image URL through the Fresco image pipeline and hands a separate Bitmap copy to an
 * ImageCallback on the main thread. loadBitmap builds the request, and the subscriber runs on
 * whatever thread completes the data source. It copies the decoded bitmap there and queues the
 * copy on one background thread, which posts onSuccess to the main looper. Failure and
 * cancellation are reported directly on the subscriber's thread, without that hop.
 */
package com.veltavio.common.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import cn.evterix.lib.utils.StringUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BitmapFetcher {

    /**
     * Created on the first getInstance call. The constructor is also public, and each instance
     * owns its own single-thread executor.
     */
    private static BitmapFetcher instance = null;
    private ExecutorService executor;
    public static BitmapFetcher getInstance() {
        if (instance == null) {
            instance = new BitmapFetcher();
        }
        return instance;
    }

    public BitmapFetcher(){
        // A single worker thread, so queued deliveries run one after another in submission order.
        executor = Executors.newSingleThreadExecutor();
    }

    public final void loadBitmap(final String imageUrl, final ImageCallback<Bitmap> callback) {

        // A null or empty URL returns without calling the callback at all.
        if (!StringUtils.isEmpty(imageUrl)) {
            try {
                loadBitmapFromUri(Uri.parse(imageUrl), callback);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(Uri.parse(imageUrl), e);
            }

        }
    }


    private void loadBitmapFromUri(final Uri uri,final ImageCallback<Bitmap> callback) throws Exception {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource = com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getImagePipeline()
                .fetchDecodedImage(imageRequest, null);

        // CallerThreadExecutor runs these callbacks on the thread that delivers the result, which
        // need not be the main thread.
        dataSource.subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // A null callback, or a null or recycled bitmap, ends the load with no callback.
                if(callback != null && null != bitmap && !bitmap.isRecycled()){
                    // The pipeline releases the bitmap once this method returns, so it is copied
                    // here and not on the worker.
                    final Bitmap copy = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                    submitTask(new Callable() {
                        @Override
                        public Object call() throws Exception {

                            return copyBitmap();
                        }

                        public Bitmap copyBitmap() throws Exception {
                            // 复制一份bitmap后在主线程回调
                            final Bitmap bmp = copy;
                            // The copy is checked again on the worker, and one that has been
                            // recycled by then is not delivered.
                            if (null != bmp &&  !bmp.isRecycled()) {
                                deliverResult(bmp, uri, callback);
                            }

                            return bmp;
                        }
                    });
                }
            }

            @Override
            public void onCancellation(DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                super.onCancellation(dataSource);
                if(callback != null){
                    callback.onCancel(uri);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

                if(callback != null){
                    // The cause passed on is null when the data source is null.
                    Throwable throwable = dataSource != null? dataSource.getFailureCause() : null;
                    callback.onFailure(uri, throwable);
                }
            }
        }, com.facebook.common.executors.CallerThreadExecutor.getInstance());
    }

    private <T> Future<T> submitTask(Callable<T> c) {
        return executor.submit(c);
    }

    private <T> void deliverResult(final T result, final Uri uri,
                                   final ImageCallback<T> callback) {
        // Posting to the main looper means onSuccess runs on the UI thread, with one Runnable per
        // result.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onSuccess(uri, result);
            }
        });
    }
}
