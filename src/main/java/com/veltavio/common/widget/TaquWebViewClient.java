package com.veltavio.common.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 应用内网页的 WebViewClient：http(s) 链接在本页打开，其它链接交给调用方处理
 */
public class TaquWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            view.loadUrl(url);
            return true;
        }
        return false;
    }
}
