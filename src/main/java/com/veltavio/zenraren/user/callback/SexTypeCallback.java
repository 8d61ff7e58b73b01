package com.veltavio.zenraren.user.callback;

/**
 * The sex chosen in the sex dialog: "1" man, "2" woman.
 */
public interface SexTypeCallback {

    void onSexTypeSelected(String sexType);
}
