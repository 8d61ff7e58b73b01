package com.veltavio.zenraren.common.interfaces;

/** Asked to load the page again. */
public interface ReloadListener {

    void onReload();
}
