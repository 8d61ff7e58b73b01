package com.veltavio.zenraren.common.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Lets the user pick a picture from the gallery for an avatar or a photo, and hands the chosen
 * picture back from the screen's activity result.
 */
public class CameraHelper {

    /** Request code of the gallery pick. */
    public static final int REQUEST_PICK_IMAGE = 0x3101;

    /** Hears the picked picture; each name leads to the next. */
    public interface AvatarPickCallback {

        default void onImagePicked(Uri image, boolean isAvatar) {
            onAvatarPicked(image, isAvatar);
        }

        default void onAvatarPicked(Uri image, boolean isAvatar) {
            onImageSelected(image, isAvatar);
        }

        default void onImageSelected(Uri image, boolean isAvatar) {
        }
    }

    private final Activity activity;
    private final AvatarPickCallback callback;
    private boolean pickingAvatar = true;

    public CameraHelper(Activity activity, AvatarPickCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Picks an avatar. */
    public void pickImage() {
        pickImage(true);
    }

    public void pickImage(boolean isAvatar) {
        pickingAvatar = isAvatar;
        Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /** Picks a photo (not an avatar). */
    public void pickPhoto() {
        pickImage(false);
    }

    /** Passes on the picked picture; other results are not this helper's. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null) return;
        Uri image = data.getData();
        if (image != null && callback != null) callback.onImagePicked(image, pickingAvatar);
    }
}
