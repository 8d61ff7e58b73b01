package cn.evterix.library.widget.fresco.listener;

import android.view.View;

/**
 * A tap on a photo; x and y are where, as fractions (0..1) of the photo's width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
