/*
 * Uploads one video file to cloud storage in two steps. requestUploadToken posts the file name and
 * watermark flag to the token endpoint, and a non-empty token from the response starts uploadFile,
 * which puts the file under that same name. The name is fixed when the object is built, so the
 * token request and the put always use one key. Token errors, an empty token and a missing file
 * end in onFailure; a failed put ends in onUploadFailure, posted to the main looper.
 */
package com.veltavio.common.account;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.PostRequest;
import cn.evterix.lib.utils.RandomUtils;
import cn.evterix.lib.utils.SafeHandler;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.veltavio.common.config.UploadTokenApi;
import com.veltavio.base.utils.QiniuConfig;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoUploader {

    private String fileName;
    private String uploadToken;
    private UploadManager uploadManager;
    private UploadCallback callback;
    private File file;
    private SafeHandler mainHandler;
    private boolean addWatermark;//是否添加水印

    public VideoUploader(UploadCallback callback) {
        this.mainHandler = new SafeHandler(Looper.getMainLooper());
        this.addWatermark = false;
        this.uploadManager = QiniuConfig.createUploadManager();
        // A random number followed by the current millis, e.g. 42 and 123 give
        // pp_android_42123.mp4.
        this.fileName = "pp_android_" + RandomUtils.nextInt(100) + System.currentTimeMillis() + ".mp4";
        this.callback = callback;
    }

    /**
     * Without a file, uploadFile reports onFailure once a token arrives.
     */
    public VideoUploader(File file, UploadCallback callback) {
        this.mainHandler = new SafeHandler(Looper.getMainLooper());
        this.addWatermark = false;
        this.uploadManager = QiniuConfig.createUploadManager();
        this.file = file;
        this.fileName = "pp_android_" + RandomUtils.nextInt(100) + System.currentTimeMillis() + ".mp4";
        this.callback = callback;
    }


    public File getFile(){
        return file;
    }

    /**
     * @param addWatermark 是否添加水印
     */
    public void setAddWatermark(boolean addWatermark) {
        // Affects only requests built after this call, because postTokenRequest reads the flag
        // when it builds is_water, so call it before requestUploadToken.
        this.addWatermark = addWatermark;
    }

    /**
     * Starts the chain; depending on where it stops, the callback gets onFailure, onSuccess or
     * onUploadFailure.
     */
    public void requestUploadToken() {
        postTokenRequest(new BaseCallback<String>() {
            @Override
            public String parseResponse(boolean status, @NonNull IResponseInfo responseInfo) throws Exception {
                return parseToken(responseInfo);
            }

            @Override
            public void onSuccess(boolean status, @Nullable String data, @NonNull IResponseInfo responseInfo) {
                uploadToken = data;
                if (!TextUtils.isEmpty(uploadToken)) {
                    uploadFile();
                } else {
                    notifyFailure();
                }
            }

            @Override
            public void onFailure(boolean status, @NonNull IResponseInfo responseInfo) {
                notifyFailure();
            }
        });
    }

    /**
     * Reads token from the response data object; a missing object or a missing key gives an empty
     * string, which onSuccess treats as failure.
     */
    private String parseToken(IResponseInfo responseInfo) throws JSONException {
        String token = "";
        JSONObject responseData = responseInfo.getDataObject();
        if (null != responseData) {
            token = responseData.optString("token");
        }
        return token;
    }

    private void postTokenRequest(BaseCallback<String> callback) {
        // is_water is 1 when a watermark was requested, otherwise 0; type and source are fixed
        // values.
        PostRequest request = OkHttpUtils.post(UploadTokenApi.MEDIA_TOKEN_URL)
                .params("type", "pppro").params("file_name", fileName)
                .params("source", "1").params("is_water", addWatermark ? "1" : "0");

        request.execute(callback);
    }


    private void uploadFile() {
        boolean fileMissing = false;
        // A missing file is not put; the callback gets
        // onFailure.
        if (file == null || !file.exists()) {

            fileMissing = true;

        }
        if (fileMissing) {
            notifyFailure();
        } else {
            uploadManager.put(this.file, fileName, uploadToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // A null info, a status other than 200 or a null response body all count as
                    // failure. Only this branch is posted to the main looper; onSuccess runs on
                    // whatever thread the upload library calls complete on.
                    if (info == null || info.statusCode != 200 || response == null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onUploadFailure();
                                }
                            }
                        });
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess(key, info, response);
                    }
                }
            }, null);


        }
    }


    /**
     * Calls onFailure directly, without posting to mainHandler.
     */
    private void notifyFailure() {
        if (callback != null) {
            callback.onFailure();
        }
    }


    /**
     * onFailure covers token and preparation failures; onUploadFailure covers a failed put.
     */
    public interface UploadCallback {

        public void onFailure();

        public void onSuccess(String fileName, ResponseInfo info, JSONObject response);

        public void onUploadFailure();
    }
}
