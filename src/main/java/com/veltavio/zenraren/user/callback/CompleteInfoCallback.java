package com.veltavio.zenraren.user.callback;

/**
 * What the registration presenter tells the complete-info screen.
 */
public interface CompleteInfoCallback {

    /** The avatar is on the server under this name; registration can go on. */
    void onAvatarUploaded(String url);

    /** The account is registered and logged in. */
    void onRegisterSuccess();
}
