// Stand-in for EasyPhotos (picker UI not served by any registry): the album's own screen, with no UI. It opens the
// system picker and hands the picked pictures back to the calling screen as files it can read, under RESULT_PATHS.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zhihu.matisse.internal.utils.PathUtils;

import java.util.ArrayList;

public class PickerActivity extends Activity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_COUNT = "count";
    public static final String EXTRA_SELECTED = "selected";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType(getIntent().getStringExtra(EXTRA_TYPE));
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_COUNT, 1) > 1);
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // the pictures already picked stay picked, and the new ones follow, up to the count
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        if (selected != null) paths.addAll(selected);
        int count = getIntent().getIntExtra(EXTRA_COUNT, 1);
        for (Uri uri : uris) {
            if (paths.size() >= count) break;
            String path = readablePath(uri);
            if (path != null && !paths.contains(path)) paths.add(path);
        }
        if (uris.isEmpty() || paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EasyPhotos.RESULT_PATHS, paths));
        }
        finish();
    }

    /** a file's own path, or a copy of a content Uri's bytes in the cache; null where it can't be read */
    private String readablePath(Uri uri) {
        return "file".equalsIgnoreCase(uri.getScheme()) ? uri.getPath() : PathUtils.copy(this, uri);
    }
}
