package com.veltavio.zenraren.common.utils;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * Folders under the app's cache directory.
 */
public final class CacheDirUtils {

    private CacheDirUtils() {
    }

    /** The folder {@code name} under the cache directory, made if missing. */
    public static File getCacheDir(Context context, String name) {
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, name);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    public static File getDiskCacheDir(Context context, String name) {
        return getCacheDir(context, name);
    }

    /** Where the camera writes the next photo. */
    public static Uri getCameraUri() {
        File dir = getCacheDir(Utils.getApp(), "camera");
        return Uri.fromFile(new File(dir, "camera_" + System.currentTimeMillis() + ".jpg"));
    }
}
