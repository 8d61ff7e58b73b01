package com.veltavio.zenraren.common.utils;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes a file or a folder with all it holds. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) return true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) deleteDir(child);
        }
        return dir.delete();
    }
}
