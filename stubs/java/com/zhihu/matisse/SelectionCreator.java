// Stand-in for Matisse (picker UI not served by any registry): picker options; forResult opens the system picker for the chosen types.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public final class SelectionCreator {
    public interface OnVideoPreviewListener {
        void onPreview(Item item);
    }

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    public boolean capture;
    public boolean countable;
    public int maxSelectable = 1;
    public int minSelectable;
    public int orientation = -1;
    public float thumbnailScale = 0.5f;
    public int themeId;
    public ImageEngine imageEngine;
    public OnVideoPreviewListener previewListener;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator capture(boolean enable) {
        capture = enable;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int max) {
        maxSelectable = max;
        return this;
    }

    public SelectionCreator minSelectable(int min) {
        minSelectable = min;
        return this;
    }

    public SelectionCreator setOnVideoPreviewListener(OnVideoPreviewListener listener) {
        previewListener = listener;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    /**
     * Opens the system content picker, not Matisse's own gallery: besides the types, only
     * maxSelectable (one or many) takes effect.
     */
    public void forResult(int requestCode) {
        // A set that holds MP4 asks for videos only; any other set asks for images only.
        boolean video = mimeTypes.contains(MimeType.MP4);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(video ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        matisse.activity.startActivityForResult(intent, requestCode);
    }
}
