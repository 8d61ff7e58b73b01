// Stand-in for Matisse (picker UI not served by any registry): entry point; the result Intent carries the picked Uri (system picker) or items set by the caller.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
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

    /** the picked items: uris from EXTRA_RESULT_SELECTION, or the single data Uri */
    public static List<Item> obtainItemResult(Intent data) {
        List<Item> items = new ArrayList<>();
        if (data == null) return items;
        ArrayList<Uri> uris = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        if (uris == null && data.getData() != null) {
            uris = new ArrayList<>();
            uris.add(data.getData());
        }
        if (uris != null) {
            for (Uri uri : uris) {
                items.add(new Item(uri, data.getType(), 0, 0));
            }
        }
        return items;
    }
}
