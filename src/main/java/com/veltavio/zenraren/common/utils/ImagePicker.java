package com.veltavio.zenraren.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zhihu.matisse.internal.utils.PathUtils;

/**
 * Opens the system gallery for a picture or a video, and reads the chosen file's path from the
 * result (a readable copy where the chosen Uri has no file path).
 */
public final class ImagePicker {

    private ImagePicker() {
    }

    public static void pickImage(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), requestCode);
    }

    public static void pick(Activity activity, int requestCode) {
        pickImage(activity, requestCode);
    }

    public static void start(Activity activity, int requestCode) {
        pickImage(activity, requestCode);
    }

    public static void pickVideo(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("video/*"), requestCode);
    }

    /** The chosen file's path, or null when nothing was chosen. */
    public static String getImagePath(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = null;
        try {
            cursor = com.blankj.utilcode.util.Utils.getApp().getContentResolver()
                    .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getString(0);
        } catch (RuntimeException e) {
            // not a media store item
        } finally {
            if (cursor != null) cursor.close();
        }
        // a picked file with no path of its own (a document or another app's Uri) is read through a copy
        return PathUtils.copy(com.blankj.utilcode.util.Utils.getApp(), uri);
    }

    public static String getResult(Intent data) {
        return getImagePath(data);
    }

    public static String getResultPath(Intent data) {
        return getImagePath(data);
    }
}
