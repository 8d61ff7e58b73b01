package com.veltavio.zenraren.common.image.upload;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.veltavio.common.upload.UploadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the images a screen picked (optionally shrunk first) through the app's one image
 * uploader (an upload token from the server, then the files to storage), and reports the stored
 * images with their bucket.
 */
public class ImageUploader {

    private static final int MAX_SIDE = 1280;

    private final Activity activity;
    private final List<String> paths = new ArrayList<>();
    private ImageUploadCallback callback;
    private boolean compress;
    private boolean cancelled;

    public ImageUploader(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(ImageUploadCallback callback) {
        this.callback = callback;
    }

    public void setUploadCallback(ImageUploadCallback callback) {
        setCallback(callback);
    }

    /** Shrink images to at most 1280 pixels a side before upload. */
    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setCompressEnabled(boolean compress) {
        setCompress(compress);
    }

    public void setImagePath(String path) {
        paths.clear();
        if (!TextUtils.isEmpty(path)) paths.add(path);
    }

    public void setFilePath(String path) {
        setImagePath(path);
    }

    /** The paths to upload; entries equal to {@code placeholder} (the grid's add button) are left out. */
    public void setImagePaths(ArrayList<String> imagePaths, String placeholder) {
        paths.clear();
        for (String p : imagePaths) {
            if (!TextUtils.isEmpty(p) && !p.equals(placeholder)) paths.add(p);
        }
    }

    public void start() {
        cancelled = false;
        com.veltavio.common.upload.ImageUploader uploader = new com.veltavio.common.upload.ImageUploader(activity);
        List<String> toUpload = new ArrayList<>();
        for (String p : paths) toUpload.add(compress ? shrink(p) : p);
        uploader.setImagePaths(toUpload);
        uploader.setUploadCallback(new UploadCallback() {
            @Override
            public void onUploadSuccess(String bucket, List<com.veltavio.common.upload.UploadImageInfo> list) {
                if (cancelled || callback == null) return;
                List<UploadImageInfo> infos = new ArrayList<>();
                for (com.veltavio.common.upload.UploadImageInfo item : list) {
                    UploadImageInfo info = new UploadImageInfo();
                    info.setImgName(item.getImgName());
                    info.setWidth(item.getWidth());
                    info.setHeight(item.getHeight());
                    info.setBucket(bucket);
                    infos.add(info);
                }
                callback.onUploadSuccess(bucket, infos);
            }

            @Override
            public void onUploadFailure() {
                if (!cancelled && callback != null) callback.onUploadFailure();
            }
        });
        uploader.startUpload();
    }

    public void startUpload() {
        start();
    }

    public void upload() {
        start();
    }

    /** Where the screen's images are meant to go; every image goes through the one upload service. */
    public void setUploadUrl(String purposeUrl) {
    }

    /** Uploads for the given purpose; every image goes through the same upload service. */
    public void upload(String purposeUrl) {
        start();
    }

    /** The result of a running upload is no longer reported. */
    public void cancel() {
        cancelled = true;
    }

    private String shrink(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        if (side <= MAX_SIDE) return path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while ((side + sample - 1) / sample > MAX_SIDE) sample *= 2;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return path;
        File out = new File(activity.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            return out.getPath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}
