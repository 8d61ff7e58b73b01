/*
 * Adapts FileUploader's callback to UploadCallback. A successful upload forwards the stored name,
 * the ResponseInfo and the response JSON to onSuccess, and an error calls onFailure. The thread
 * the callbacks arrive on is decided by FileUploader.
 */
package com.veltavio.zenraren.common.utils;

import com.qiniu.android.http.ResponseInfo;
import com.veltavio.zenraren.common.helper.FileUploader;

import org.json.JSONObject;

import java.io.File;

/**
 * Uploads one media file (a recording) and reports the stored name.
 */
public final class UploadUtils {

    public interface UploadCallback {

        void onSuccess(String key, ResponseInfo info, JSONObject response);

        void onFailure();
    }

    private UploadUtils() {
    }

    /**
     * The callback is called without a null check, so callers must pass one; start begins the
     * upload as soon as the uploader is built.
     */
    public static void upload(File file, final UploadCallback callback) {
        new FileUploader(file, new FileUploader.UploadCallback() {
            @Override
            public void onUploadSuccess(String name, ResponseInfo info, JSONObject response) {
                callback.onSuccess(name, info, response);
            }

            @Override
            public void onUploadError() {
                callback.onFailure();
            }
        }).start();
    }
}
