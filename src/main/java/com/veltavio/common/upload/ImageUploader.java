/*
 * Uploads local images in two stages. startUpload asks the image-token endpoint for a token and
 * bucket sized to the path count, and on success uploadAll puts each file to Qiniu through one
 * UploadManager. The per-file completions share a results array, a remaining counter and a failure
 * flag under one lock, so each result lands at its original index and later completions after a
 * failure are ignored. Success and failure both reach the callback through a main-thread handler.
 * Set paths, watermark flag and callback before calling startUpload.
 */
package com.veltavio.common.upload;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.RandomUtils;
import cn.evterix.lib.utils.SafeHandler;

import com.veltavio.base.utils.QiniuConfig;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.veltavio.common.config.UploadTokenApi;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传一组图片：先向服务器取上传 token 与 bucket，再逐张上传到七牛，全部成功后按原顺序回调
 */
public class ImageUploader {
    private final Activity activity;
    private final SafeHandler mainHandler = new SafeHandler(Looper.getMainLooper());
    /**
     * The uploader's own copy of the paths. Both setters replace it wholesale, so later changes to
     * the caller's list have no effect.
     */
    private final List<String> imagePaths = new ArrayList<>();
    private UploadCallback uploadCallback;
    /**
     * Created lazily on the first upload and reused by later ones.
     */
    private UploadManager uploadManager;
    private boolean addWatermark;

    public ImageUploader(Activity activity) {
        this.activity = activity;
    }

    public void setImagePaths(List<String> paths) {
        imagePaths.clear();
        if (paths != null) {
            imagePaths.addAll(paths);
        }
    }

    public void setImagePath(String path) {
        imagePaths.clear();
        if (path != null) {
            imagePaths.add(path);
        }
    }

    /**
     * The token request carries the watermark flag, so this must be set before startUpload.
     */
    public void setAddWatermark(boolean addWatermark) {
        this.addWatermark = addWatermark;
    }

    public void setUploadCallback(UploadCallback callback) {
        this.uploadCallback = callback;
    }

    public void startUpload() {
        // An empty list still reports failure, posted to the main thread like any other failure.
        if (imagePaths.isEmpty()) {
            notifyFailure();
            return;
        }
        OkHttpUtils.post(UploadTokenApi.IMAGE_TOKEN_URL)
                .params("type", "pppro")
                .params("count", String.valueOf(imagePaths.size()))
                .params("is_water", addWatermark ? "1" : "0")
                .execute(new BaseCallback<String[]>() {
                    @Override
                    public String[] parseResponse(boolean isCache, @NonNull IResponseInfo responseInfo) throws Exception {
                        JSONObject data = responseInfo.getDataObject();
                        // A missing data object yields null, which onSuccess treats as failure.
                        // optString gives an empty string for an absent key.
                        return data == null ? null : new String[]{data.optString("token"), data.optString("bucket")};
                    }

                    @Override
                    public void onSuccess(boolean isCache, @Nullable String[] tokenAndBucket, @NonNull IResponseInfo responseInfo) {
                        // Only the token is required. An empty bucket still proceeds and is passed
                        // to the success callback as is.
                        if (tokenAndBucket == null || TextUtils.isEmpty(tokenAndBucket[0])) {
                            notifyFailure();
                        } else {
                            uploadAll(tokenAndBucket[0], tokenAndBucket[1]);
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                        notifyFailure();
                    }
                });
    }

    private void uploadAll(final String token, final String bucket) {
        if (uploadManager == null) {
            uploadManager = QiniuConfig.createUploadManager();
        }
        // One slot per path, so results keep the input order even though uploads finish in any
        // order.
        final UploadImageInfo[] results = new UploadImageInfo[imagePaths.size()];
        // Single-element arrays let the anonymous handlers change the counter and flag, which Java
        // forbids for captured plain locals.
        final int[] left = {imagePaths.size()};
        final boolean[] failed = {false};
        for (int i = 0; i < imagePaths.size(); i++) {
            final int index = i;
            final File file = new File(imagePaths.get(i));
            // A path that is not a regular file reports failure, and no further files are queued.
            if (!file.isFile()) {
                notifyFailure();
                return;
            }
            // The key is a fixed prefix, a random number below 100, the current millisecond time,
            // the loop index and the file suffix. The index keeps keys within one batch distinct
            // even when they share a millisecond.
            final String key = "pp_android_img_" + RandomUtils.nextInt(100) + System.currentTimeMillis() + "_" + i + suffixOf(file);
            uploadManager.put(file, key, token, new UpCompletionHandler() {
                @Override
                public void complete(String upKey, ResponseInfo info, JSONObject response) {
                    // Completions may arrive on other threads, so the shared arrays are touched
                    // only under this lock.
                    synchronized (results) {
                        // Once one upload has failed, every later completion returns here, so this
                        // path reports the failure only once.
                        if (failed[0]) {
                            return;
                        }
                        if (info == null || !info.isOK()) {
                            failed[0] = true;
                            notifyFailure();
                            return;
                        }
                        results[index] = describe(file, upKey);
                        // With 3 files, the third successful completion brings the counter to 0.
                        // It then copies the slots in index order and posts them with the bucket.
                        if (--left[0] == 0) {
                            final List<UploadImageInfo> list = new ArrayList<>();
                            for (UploadImageInfo r : results) {
                                list.add(r);
                            }
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (uploadCallback != null) {
                                        uploadCallback.onUploadSuccess(bucket, list);
                                    }
                                }
                            });
                        }
                    }
                }
            }, null);
        }
    }

    private static String suffixOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Keeps the dot: photo.png gives .png, and a name without a dot falls back to .jpg.
        return dot >= 0 ? name.substring(dot) : ".jpg";
    }

    private static UploadImageInfo describe(File file, String key) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image bounds, not the pixels, so describing a large image costs little
        // memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        UploadImageInfo info = new UploadImageInfo();
        info.setImgName(key);
        // BitmapFactory leaves outWidth and outHeight at -1 when decoding fails, and max turns
        // that into 0.
        info.setWidth(String.valueOf(Math.max(0, options.outWidth)));
        info.setHeight(String.valueOf(Math.max(0, options.outHeight)));
        return info;
    }

    private void notifyFailure() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The failure callback is dropped once the activity is finishing.
                if (uploadCallback != null && !activity.isFinishing()) {
                    uploadCallback.onUploadFailure();
                }
            }
        });
    }
}
