/*
 * Deletes the internal cache folder, and the external one when Android provides it, together with
 * everything inside both of them.
 */
package com.veltavio.zenraren.common.utils;

import android.content.Context;

/**
 * Empties the app's cache folders.
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    public static void clearCache(Context context) {
        FileUtils.deleteDir(context.getCacheDir());
        if (context.getExternalCacheDir() != null) FileUtils.deleteDir(context.getExternalCacheDir());
    }
}
