/*
 * Wraps a DiskLruCache that holds one string value per key, in a directory chosen when init runs.
 * Until init has opened the cache, each method skips the disk: reads return null, isTimeOut
 * returns true, and writes, flush and clear do nothing. IOExceptions are printed and swallowed,
 * never passed to callers.
 */
package cn.evterix.lib.okhttp.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.utils.OkStringUtils;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

final class HttpCache {

    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static HttpCache mInstance;

    private DiskLruCache mDiskLruCache;

    private HttpCache() {

    }

    public static HttpCache getInstance() {
        if (mInstance == null) {
            mInstance = new HttpCache();
        }
        return mInstance;
    }

    /**
     * 要在使用前执行init方法
     */
    public void init(String cacheName, long cacheSize) {
        // If open throws, mDiskLruCache keeps its earlier value, which is null on a first call.
        File file = getOwnCacheDirectory(OkHttpUtils.getInstance().getContext(), cacheName);
        try {
            // Uses app version 1 and one value per entry, so the value always sits at index 0.
            mDiskLruCache = DiskLruCache.open(file, 1, 1, cacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public File getOwnCacheDirectory(Context context, String cacheDir) {
        File file = null;
        // External storage is used only when the name is non-empty, storage is mounted and the
        // write permission is granted.
        if (OkStringUtils.isEmpty(cacheDir) == false) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && hasExternalStoragePermission(context)) {
                file = new File(Environment.getExternalStorageDirectory(), cacheDir);
            }
        }
        // This reads as file == null || (!exists && !mkdirs), so the app's internal cache
        // directory is used when no external path was chosen or it could not be created.
        if (file == null || !file.exists() && !file.mkdirs()) {
            file = context.getCacheDir();
        }
        return file;
    }

    private boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;

    }

    public void saveCacheData(String keyUrl, String json) {
        DiskLruCache.Editor editor = null;
        try {
            if (mDiskLruCache != null) {
                editor = mDiskLruCache.edit(keyUrl);
                editor.set(0, json);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the editor is aborted, so a half-written edit is not left open.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

    }

    public String getCacheData(String aKeyUrl) {
        String cacheData = null;
        try {
            if (mDiskLruCache != null) {
                // The snapshot is null when the key is absent; getString(0) reads its single
                // value.
                DiskLruCache.Snapshot c = mDiskLruCache.get(aKeyUrl);
                if (c != null)
                    cacheData = c.getString(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cacheData;
    }

    /**
     * @param seconds 过期时间（秒），如果为-1，则表示永远不过期
     */
    public boolean isTimeOut(String urlHex, long seconds) {
        boolean isTimeout = true;
        if (mDiskLruCache != null) {
            // Checks the clean file DiskLruCache keeps for value index 0 of the key, named key.0,
            // and treats its last-modified time as the write time.
            File file = new File(mDiskLruCache.getDirectory(), urlHex+".0");
            // The limit is in seconds. Example: a file modified at 10:00 with a
            // limit of 60 counts as timed out from 10:01.
            if (seconds > -1l) {
                // A missing file leaves isTimeout at true.
                if (file.exists()) {
                    long lastModified = file.lastModified();
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(lastModified);
                    cal.add(Calendar.SECOND, (int) seconds);
                    isTimeout = cal.before(Calendar.getInstance());
                }
            } else {
                // With a limit of -1 or less the entry never expires; it counts as timed out only
                // when its file is missing.
                isTimeout = !file.exists();
            }
        }
        return isTimeout;

    }

    public void flush() {
        try {
            if (mDiskLruCache != null)
                mDiskLruCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        try {
            if (mDiskLruCache != null) {
                // The field is nulled before deleting, so the other methods skip the disk while
                // the directory is removed. The cache then reopens empty with the same directory
                // and size limit. If delete or open throws, the field stays null until init runs
                // again.
                DiskLruCache cache = mDiskLruCache;
                File directory = cache.getDirectory();
                long maxSize = cache.getMaxSize();
                mDiskLruCache = null;
                cache.delete();
                mDiskLruCache = DiskLruCache.open(directory, 1, 1, maxSize);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
