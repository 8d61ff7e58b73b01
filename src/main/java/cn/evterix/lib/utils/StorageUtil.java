package cn.evterix.lib.utils;

import android.content.Context;

import java.io.File;

public final class StorageUtil {
    private StorageUtil() {
    }

    /** The path of folder dir in the app's storage (external when mounted), made when missing. */
    public static String getDirPath(Context context, String dir) {
        return FileUtils.getCacheDirectory(context, dir).getAbsolutePath() + File.separator;
    }
}
