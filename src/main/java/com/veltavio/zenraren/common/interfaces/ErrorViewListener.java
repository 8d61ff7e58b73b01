package com.veltavio.zenraren.common.interfaces;

import android.view.View;

import com.veltavio.zenraren.common.http.NetErrorInfo;

/**
 * Hears the error view. Screens answer under either pair of names (onClick or onRetry for the
 * retry tap, onClick with info or onError for the error details); each name leads to the other.
 */
public interface ErrorViewListener {

    /** The retry was tapped. */
    default void onRetry(View v) {
        onClick(v);
    }

    default void onClick(View v) {
    }

    /** The error details were asked for. */
    default void onError(View v, NetErrorInfo info) {
        onClick(v, info);
    }

    default void onClick(View v, NetErrorInfo info) {
    }
}
