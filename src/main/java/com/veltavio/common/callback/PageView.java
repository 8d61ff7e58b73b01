/*
 * Page contract generic over its root View type, with show, hide and network-error states, plus a
 * ViewRequestListener for load results.
 */
package com.veltavio.common.callback;

import android.view.View;

import com.veltavio.base.http.NetErrorInfo;

public interface PageView<T extends View> {
    void showContent();

    void showNetError(NetErrorInfo error);

    void setViewListener(ViewRequestListener listener);

    void hideContent();

    T getView();
}
