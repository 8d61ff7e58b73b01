/*
 * Uploads one media file in two network steps: start asks the server for an upload token, then put
 * sends the file to Qiniu storage under a new key. Each failure, from a missing file to a rejected
 * upload, reaches the caller through onUploadFailed, and a success reports the stored key with the
 * storage's response.
 */
package com.veltavio.zenraren.common.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.veltavio.base.utils.QiniuConfig;
import com.veltavio.common.config.UploadTokenApi;

import org.json.JSONObject;

import java.io.File;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

/**
 * Uploads one media file (a video or a recording): an upload token from the server, then the file
 * to storage under a fresh name.
 */
public class FileUploader {

    /** Hears the upload; each failure name leads to the other. */
    public interface UploadCallback {

        /**
         * Gets the key as the storage reports it back, together with its response info and JSON
         * body.
         */
        void onUploadSuccess(String name, ResponseInfo info, JSONObject response);

        /**
         * Overriding either onUploadFailed or onUploadError is enough to hear failures, since the
         * first forwards to the second.
         */
        default void onUploadFailed() {
            onUploadError();
        }

        default void onUploadError() {
        }
    }

    private final File file;
    /**
     * Not checked for null: every path through start and put calls it, so it must be set.
     */
    private final UploadCallback callback;

    public FileUploader(File file, UploadCallback callback) {
        this.file = file;
        this.callback = callback;
    }

    public void start() {
        // A null file, a missing path or a directory fails at once, before any request goes out.
        if (file == null || !file.isFile()) {
            callback.onUploadFailed();
            return;
        }
        OkHttpUtils.post(UploadTokenApi.MEDIA_TOKEN_URL)
                .params("type", "media")
                .execute(new BaseCallback<String>() {
                    @Override
                    public String parseResponse(boolean isCache, @NonNull IResponseInfo responseInfo) throws Exception {
                        JSONObject data = responseInfo.getDataObject();
                        // optString gives "" when the token field is absent, which onSuccess
                        // treats the same as no token.
                        return data == null ? null : data.optString("token");
                    }

                    @Override
                    public void onSuccess(boolean isCache, @Nullable String token, @NonNull IResponseInfo responseInfo) {
                        if (TextUtils.isEmpty(token)) {
                            callback.onUploadFailed();
                        } else {
                            put(token);
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                        callback.onUploadFailed();
                    }
                });
    }

    private void put(String token) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only the extension from the last dot is kept: "clip.mp4" becomes
        // android_media_<millis>.mp4, and a name without a dot gets no extension at all.
        String key = "android_media_" + System.currentTimeMillis() + (dot >= 0 ? name.substring(dot) : "");
        QiniuConfig.createUploadManager().put(file, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String upKey, ResponseInfo info, JSONObject response) {
                // A null or non-OK response info counts as a failed upload.
                if (info != null && info.isOK()) {
                    callback.onUploadSuccess(upKey, info, response);
                } else {
                    callback.onUploadFailed();
                }
            }
        }, null);
    }
}
