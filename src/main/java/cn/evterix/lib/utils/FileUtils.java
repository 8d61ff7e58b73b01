package cn.evterix.lib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * The folder dir under the external storage when it is mounted and writable, else under the app's cache folder;
     * made when missing.
     */
    public static File getCacheDirectory(Context context, String dir) {
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalCacheDir();
        }
        if (root == null) {
            root = context.getCacheDir();
        }
        File file = StringUtils.isEmpty(dir) ? root : new File(root, dir);
        if (!file.exists() && !file.mkdirs()) {
            return root;
        }
        return file;
    }
}
