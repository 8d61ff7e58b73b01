package com.veltavio.zenraren.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Pictures from files and videos.
 */
public final class BitmapUtils {

    private static final int MAX_SIDE = 1280;

    private BitmapUtils() {
    }

    /** The picture at {@code path}, shrunk to at most 1280 pixels a side; null if unreadable. */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (side > MAX_SIDE * sample) sample *= 2;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The first frame of a video; null if it cannot be read. */
    public static Bitmap getVideoThumbnail(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // already released
            }
        }
    }

    /** The first frame of the newest video on the device; null when there is none. */
    public static Bitmap getLatestVideoThumbnail(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID}, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) return null;
            Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
            return getVideoThumbnail(context, uri);
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
