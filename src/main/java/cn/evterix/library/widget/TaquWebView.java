package cn.evterix.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's web view: JavaScript and DOM storage on, pages fit the width, links handled by TaquWebViewClient.
 */
public class TaquWebView extends WebView {
    public TaquWebView(Context context) {
        this(context, null);
    }

    public TaquWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new TaquWebViewClient());
    }
}
