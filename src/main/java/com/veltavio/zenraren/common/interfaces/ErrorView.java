package com.veltavio.zenraren.common.interfaces;

import android.view.View;

import com.veltavio.zenraren.common.http.NetErrorInfo;

/** The failed-load state of a page, with a retry. */
public interface ErrorView {

    View getView();

    void show();

    void hide();

    void setErrorInfo(NetErrorInfo info);

    void setErrorViewListener(ErrorViewListener listener);
}
