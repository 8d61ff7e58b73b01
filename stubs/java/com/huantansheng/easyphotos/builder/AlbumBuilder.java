// Stand-in for EasyPhotos (picker UI not served by any registry): album options; start opens the album (PickerActivity).
package com.huantansheng.easyphotos.builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.PickerActivity;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.veltavio.PickerStyle;

import java.util.ArrayList;

public class AlbumBuilder {
    private final Activity activity;
    public final boolean showCamera;
    public final ImageEngine imageEngine;
    public String fileProviderAuthority;
    public boolean video = true;
    public int count = 1;
    public PickerStyle pickerStyle;
    public ArrayList<String> selectedPhotoPaths = new ArrayList<>();

    public AlbumBuilder(Activity activity, boolean showCamera, ImageEngine imageEngine) {
        this.activity = activity;
        this.showCamera = showCamera;
        this.imageEngine = imageEngine;
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
        return this;
    }

    public AlbumBuilder setVideo(boolean video) {
        this.video = video;
        return this;
    }

    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public AlbumBuilder setPickerStyle(PickerStyle style) {
        pickerStyle = style;
        return this;
    }

    public AlbumBuilder setSelectedPhotoPaths(ArrayList<String> paths) {
        selectedPhotoPaths = paths == null ? new ArrayList<String>() : paths;
        return this;
    }

    /**
     * Here start ignores showCamera, the image engine, the style and the file-provider authority,
     * and opens the system picker, where EasyPhotos opens its own album screen.
     */
    public void start(int requestCode) {
        Intent intent = new Intent(activity, PickerActivity.class).putExtra(PickerActivity.EXTRA_TYPE, video ? "*/*" : "image/*");
        intent.putExtra(PickerActivity.EXTRA_COUNT, count).putStringArrayListExtra(PickerActivity.EXTRA_SELECTED, selectedPhotoPaths);
        activity.startActivityForResult(intent, requestCode);
    }
}
