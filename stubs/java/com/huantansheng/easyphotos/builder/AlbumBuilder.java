// Stand-in for EasyPhotos (picker UI not served by any registry): album options; start opens the system image picker.
package com.huantansheng.easyphotos.builder;

import android.app.Activity;
import android.content.Intent;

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

    public void start(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(video ? "*/*" : "image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
