/*
 * Callbacks a screen provides for network work: a loading indicator, error and message display, a
 * loading-state toggle and a Context.
 */
package com.veltavio.common.callback;

import android.content.Context;

import com.veltavio.base.http.NetErrorInfo;

public interface NetworkView {
    void showLoading();

    void showError(NetErrorInfo error);

    void showMessage(String message);

    void setLoadingState(boolean enable);

    Context getContext();
}
