/*
 * Loads the first frames of videos on one worker thread and posts each bitmap back to the main
 * thread, where the view's tag decides whether it is still wanted.
 */
package com.veltavio.zenraren.common.helper;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.evterix.library.widget.fresco.BaseDraweeView;

/**
 * Shows the first frame of local videos in a list, read off the main thread.
 */
public class VideoThumbnailLoader {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void loadThumbnail(final String videoPath, final BaseDraweeView view) {
        // The tag marks the latest path asked for this view; a recycled view asked again replaces
        // it.
        view.setTag(videoPath);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap frame = frameOf(videoPath);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A frame for a path the view no longer carries is dropped, so a slow
                        // older load cannot overwrite a newer one.
                        if (frame != null && videoPath.equals(view.getTag())) view.setImageBitmap(frame);
                    }
                });
            }
        });
    }

    private static Bitmap frameOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // already released
            }
        }
    }

    public void release() {
        // Pending reads are dropped, and a later loadThumbnail is rejected by the stopped
        // executor.
        executor.shutdownNow();
    }
}
