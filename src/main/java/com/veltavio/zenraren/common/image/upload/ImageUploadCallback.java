package com.veltavio.zenraren.common.image.upload;

import java.util.List;

/**
 * Hears an image upload. Each success name leads to the next, and each failure name to the
 * next, so a screen overrides whichever it answers to.
 */
public interface ImageUploadCallback {

    /** Uploaded: the storage bucket and the stored images. */
    default void onUploadSuccess(String bucket, List<UploadImageInfo> images) {
        onSuccess(bucket, images);
    }

    default void onSuccess(String bucket, List<UploadImageInfo> images) {
    }

    default void onUploadFailure() {
        onUploadFailed();
    }

    default void onUploadFailed() {
        onUploadFail();
    }

    default void onUploadFail() {
        onFailure();
    }

    default void onFailure() {
    }
}
