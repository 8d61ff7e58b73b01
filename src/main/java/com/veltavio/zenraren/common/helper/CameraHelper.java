package com.veltavio.zenraren.common.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.veltavio.common.crop.PictureCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a picture from the gallery for an avatar or a photo, crops it on
 * PictureCropActivity, and hands the cropped file back from the screen's activity results.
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

    /** Crops the picked picture, then passes on the crop's file; other results are not this helper's. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == REQUEST_PICK_IMAGE && data.getData() != null) {
            File source = new File(activity.getCacheDir(), "picked.jpg");
            if (copy(data.getData(), source)) {
                File output = new File(activity.getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
                PictureCropActivity.start(activity, Uri.fromFile(output), Uri.fromFile(source), pickingAvatar, PictureCropActivity.CROP_REQUEST_CODE);
            }
        } else if (requestCode == PictureCropActivity.CROP_REQUEST_CODE) {
            Uri output = data.getParcelableExtra(PictureCropActivity.KEY_SAVE_URI);
            if (output != null && callback != null) callback.onImagePicked(output, data.getBooleanExtra(PictureCropActivity.KEY_IS_AVATAR, pickingAvatar));
        }
    }

    /** The crop reads a file: the picked picture (a content uri from the gallery) is copied to one. */
    private boolean copy(Uri from, File to) {
        try (InputStream in = activity.getContentResolver().openInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }
}
