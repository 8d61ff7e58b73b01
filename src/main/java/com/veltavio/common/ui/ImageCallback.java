/*
 * Receives the outcome of a BitmapFetcher load, keyed by the request Uri; onSuccess arrives on the
 * main thread.
 */
package com.veltavio.common.ui;

import android.net.Uri;

public interface ImageCallback<T> {
    public void onSuccess(final Uri url, T object);

    public void onFailure(final Uri url, Throwable throwable);

    public void onCancel(final Uri url);
}
