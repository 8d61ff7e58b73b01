/*
 * Supplies a WebViewClient whose SSL error callback cancels the pending load every time, so a page
 * with a certificate error is never shown.
 */
package com.veltavio.common.widget;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class IgnoreSslErrorWebViewClient extends WebViewClient {
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // Invalid certificates are rejected rather than trusted
        handler.cancel();
    }
}
