package com.veltavio.zenraren.common.interfaces;

import android.view.View;

/** The loading state of a page. */
public interface LoadView {

    View getView();

    void show();

    void hide();

    boolean isShowing();
}
