/*
 * Listener told when a content view has loaded or has failed with a network error.
 */
package com.veltavio.common.callback;

import android.view.View;

import com.veltavio.base.http.NetErrorInfo;

public interface ViewRequestListener {
    void onViewLoaded(View contentView);
    void onViewError(View contentView, NetErrorInfo error);
}
