package com.veltavio.zenraren.user.listener;

import android.net.Uri;

/**
 * Receives an image picked for the profile: the avatar (isAvatar true) or a photo-wall picture.
 */
public interface AvatarSelectListener {

    void onImagePicked(Uri imagePath, boolean isAvatar);
}
