// Stand-in for Matisse (picker UI not served by any registry): entry point; the result Intent carries the picked Uris (system picker) or items set by the caller.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    /** the picking app's context, to read the picked files */
    private static Context context;
    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        context = activity.getApplicationContext();
        return new Matisse(activity);
    }

    public SelectionCreator choose(java.util.Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** the picked paths: EXTRA_RESULT_SELECTION_PATH, or the single data Uri as text */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) return paths;
        ArrayList<String> given = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        if (given != null) {
            paths.addAll(given);
        } else if (data.getData() != null) {
            paths.add(data.getData().toString());
        }
        return paths;
    }

    /**
     * the picked items: uris from EXTRA_RESULT_SELECTION, or the system picker's (several picked, or the single data
     * Uri), with the picked file's size and duration; a picked Uri with no file path is handed on as a readable copy
     */
    public static List<Item> obtainItemResult(Intent data) {
        List<Item> items = new ArrayList<>();
        if (data == null) return items;
        ArrayList<Uri> uris = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        if (uris == null && data.getClipData() != null) {
            uris = new ArrayList<>();
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (uris == null && data.getData() != null) {
            uris = new ArrayList<>();
            uris.add(data.getData());
        }
        if (uris != null) {
            for (Uri uri : uris) {
                String path = context == null ? null : PathUtils.getPath(context, uri);
                if (path == null && context != null) path = PathUtils.copy(context, uri);
                items.add(new Item(path == null ? uri : Uri.fromFile(new File(path)), data.getType(),
                        path == null ? 0 : new File(path).length(), duration(uri)));
            }
        }
        return items;
    }

    /** the picked video's length in ms, where the host can read it, else 0 */
    private static long duration(Uri uri) {
        if (context == null) return 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
