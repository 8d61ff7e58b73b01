/*
 * Provides a lazily opened SQLite handle to a region database file that is seeded by copying a raw
 * resource. The copy runs when the file does not exist yet or when the version stored in
 * SharedPrefs under "region_version" is below REQUIRED_REGION_VERSION, and a finished copy records
 * that version. RegionDao shares the same key and raises it after a sync, so a synced version at
 * or above the threshold prevents a recopy that would overwrite synced rows.
 */
package com.veltavio.common.region;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.LogUtils;
import com.veltavio.common.R;
import com.veltavio.common.ui.SharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RegionDbHelper {

    public static final int VERSION = 1;

    /**
     * Minimum stored data version; below it, the file is replaced from the bundled resource on the
     * next open.
     */
    private static final int REQUIRED_REGION_VERSION = 4;//地址库版本

    private static final String DB_NAME = "xjbregion.db";
    private final int bufferSize = 1024;
    private String databaseDir = "";
    private Context context;
    private SQLiteDatabase database;


    public RegionDbHelper(Context context) {
        this.context = context;
        // API 17 and later take the data directory from ApplicationInfo; older releases build the
        // path from the system data directory and the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            databaseDir = context.getApplicationInfo().dataDir + "/databases";
        } else {
            databaseDir = new StringBuffer().append("/data").append(Environment.getDataDirectory().getAbsolutePath())
                    .append("/").append(context.getPackageName()).append("/databases").toString();
        }
    }

    /**
     * RegionDao closes the handle after every query, so this usually reopens, and each reopen
     * rechecks the version; it returns null when opening failed.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            prepareDatabase();
        }
        return database;
    }

    private void prepareDatabase() {
        File file = new File(databaseDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.database = openDatabase(databaseDir, DB_NAME);
    }

    private SQLiteDatabase openDatabase(String dirStr, String fileName) {
        SQLiteDatabase db = null;
        try {
            File filePath = new File(databaseDir);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }

            String filePathString = dirStr + "/" + fileName;
            File dbFile = new File(filePathString);
            if (!dbFile.exists()) {
                // The empty file created here is overwritten by the copy that follows.
                dbFile.createNewFile();
                LogUtils.e("地址库新创建。。。。。");
                copyRegionData(filePathString);
            } else {//检查已有地址库版本
                int version = SharedPrefs.getDefault().getInt("region_version");
                if (version < REQUIRED_REGION_VERSION) {//已安装的地址库版本过低，重新导入
                    LogUtils.e("地址库升级了》。。。。。");
                    copyRegionData(filePathString);
                }
            }
            // Reached whether or not a copy was needed; any exception above leaves db null for the
            // caller.
            db = SQLiteDatabase.openOrCreateDatabase(filePathString, null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("地址库导入失败", e);
        }
        return db;
    }

    /**
     * Streams the resource in 1024-byte chunks and closes both streams through nested finally
     * blocks. The version is recorded only after a complete copy, so a failed copy leaves the old
     * value and is retried on the next open.
     */
    private void copyRegionData(String filePathString) throws IOException {
        InputStream inputStream = context.getResources().openRawResource(R.raw.region);
        try {
            FileOutputStream fos = new FileOutputStream(filePathString);
            try {
                byte[] buffer = new byte[bufferSize];
                int count;
                while ((count = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
            } finally {
                fos.close();
            }
        } finally {
            inputStream.close();
        }
        SharedPrefs.getDefault().putInt("region_version", REQUIRED_REGION_VERSION);//记录版本
    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }
}
